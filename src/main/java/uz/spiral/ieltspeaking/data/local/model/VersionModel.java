/*
 * Plain public-field holder for a version code with a title and message text.
 */
package uz.spiral.ieltspeaking.data.local.model;

public class VersionModel {

    public int version_code;
    public String title;
    public String message;
}

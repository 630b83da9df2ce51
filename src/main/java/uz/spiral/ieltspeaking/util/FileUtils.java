/*
 * Checks whether a path or File exists, as either a file or a directory, the String form
 * delegating to the File form.
 */
package uz.spiral.ieltspeaking.util;

import java.io.File;

public class FileUtils {

    public static boolean fileExists(String filePath) {
        return fileExists(new File(filePath));
    }

    public static boolean fileExists(File file) {
        return file.exists();
    }
}

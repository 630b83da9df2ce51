package uz.spiral.ieltspeaking.commons;

/**
 * Checked exception with only the default constructor, so it carries no message.
 */
public class CustomException extends Exception {

    //you can write your own constructors etc
}

/*
 * Unchecked exception that can carry an optional message; callers need not declare it.
 */
package uz.spiral.ieltspeaking.commons;

public class CustomRuntimeException extends RuntimeException{
    public CustomRuntimeException() {}

    public CustomRuntimeException(String s) {
        super(s);
    }
}

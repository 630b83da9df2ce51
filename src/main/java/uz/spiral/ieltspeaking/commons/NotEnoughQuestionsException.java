/*
 * Checked exception, with or without a detail message, that callers must catch or declare.
 */
package uz.spiral.ieltspeaking.commons;

public class NotEnoughQuestionsException extends Exception {

    public NotEnoughQuestionsException(String detailMessage) {
        super(detailMessage);
    }

    public NotEnoughQuestionsException() {
        super();
    }
}

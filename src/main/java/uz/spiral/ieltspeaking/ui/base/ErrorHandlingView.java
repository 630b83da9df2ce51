/*
 * Lets a view show either a default error or a given message.
 */
package uz.spiral.ieltspeaking.ui.base;

public interface ErrorHandlingView extends MvpView {

    void showDefaultError();

    void showError(String message);
}

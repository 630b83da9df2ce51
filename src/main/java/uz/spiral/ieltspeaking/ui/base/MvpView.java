/*
 * Method-less marker type that bounds the view type presenters attach.
 */
package uz.spiral.ieltspeaking.ui.base;

public interface MvpView {
}

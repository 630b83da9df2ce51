package uz.spiral.ieltspeaking.ui.base;

/**
 * Presenter interface, indicating the MvpView type that wants to be attached with.
 */
public interface MvpPresenter<V extends MvpView> {

    /**
     * Binds the presenter to a view of its declared type.
     */
    void attachView(V mvpView);

    /**
     * Releases the view. The presenter itself stays usable.
     */
    void detachView();

    /**
     * Final cleanup, after which the presenter is not reused.
     */
    void destroy();
}

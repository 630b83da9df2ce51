package uz.spiral.ieltspeaking.ui.base;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base class that implements the Presenter interface and provides a base implementation for
 * attachView() and detachView(). It also handles keeping a reference to the mvpView that
 * can be accessed from the children classes by calling getView().
 */
public class BasePresenter<T extends MvpView> implements MvpPresenter<T> {

  /**
   * Kept until destroy(); detachView() only cancels subscriptions and leaves the view set.
   */
  private T view;
  private CompositeSubscription subscriptions;

  @Override
  public void attachView(T mvpView) {
    view = mvpView;
  }

  @Override
  public void destroy() {
    this.view = null;
  }

  public T getView() {
    return view;
  }

  public boolean isViewAttached(){
    return view != null;
  }

  public void unsubscribe() {
    // Does nothing until the first subscription is added.
    if (subscriptions != null) subscriptions.clear();
  }

  @Override
  public void detachView() {
    unsubscribe();
  }

  public void addSubscription(Subscription subscription) {
    // The container is created on the first addition.
    if (subscriptions == null) subscriptions = new CompositeSubscription();
    subscriptions.add(subscription);
  }

  public static class MvpViewNotAttachedException extends RuntimeException {
    public MvpViewNotAttachedException() {
      super("Please call Presenter.attachView(MvpView) before" + " requesting data to the Presenter");
    }
  }
}

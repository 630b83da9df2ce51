// Stand-in for the support library's SimpleItemAnimator: keeps the change-animation switch (rows are not animated).
package android.support.v7.widget;

public abstract class SimpleItemAnimator extends RecyclerView.ItemAnimator {
    private boolean supportsChangeAnimations = true;

    public void setSupportsChangeAnimations(boolean supportsChangeAnimations) { this.supportsChangeAnimations = supportsChangeAnimations; }
}

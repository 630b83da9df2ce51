// Stand-in for the FancyShowCaseView library's DismissListener.
package me.toptas.fancyshowcase;

public interface DismissListener {

    /** The showcase was not shown because its showOnce id was already shown. */
    default void onSkipped(String id) {
    }

    /** The user closed the showcase. */
    void onDismiss(String id);
}

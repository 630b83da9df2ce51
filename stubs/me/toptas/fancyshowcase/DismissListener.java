// Stand-in for the FancyShowCaseView library's DismissListener.
package me.toptas.fancyshowcase;

public interface DismissListener {

    /** onSkipped: the showcase was not shown because its showOnce id was already shown. */
    default void a(String id) {
    }

    /** onDismiss: the user closed the showcase. */
    void b(String id);
}

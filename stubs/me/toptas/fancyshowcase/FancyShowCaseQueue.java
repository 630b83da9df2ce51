// Stand-in for the FancyShowCaseView library's FancyShowCaseQueue.
package me.toptas.fancyshowcase;

import java.util.LinkedList;
import java.util.Queue;

/** Shows its showcases one after another, each once the one before has closed. */
public class FancyShowCaseQueue {

    private final Queue<FancyShowCaseView> queue = new LinkedList<>();

    public FancyShowCaseQueue add(FancyShowCaseView showCaseView) {
        queue.add(showCaseView);
        return this;
    }

    public void show() {
        FancyShowCaseView next = queue.poll();
        if (next != null) {
            next.onComplete = this::show;
            next.show();
        }
    }
}

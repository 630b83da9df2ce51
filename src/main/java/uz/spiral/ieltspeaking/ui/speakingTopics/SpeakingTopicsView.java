/*
 * Contract the presenter uses to reach the screen: showTopics with one category list per exam
 * part, or showError when there is nothing to show.
 */
package uz.spiral.ieltspeaking.ui.speakingTopics;

import java.util.ArrayList;
import java.util.List;

import uz.spiral.ieltspeaking.data.local.model.BaseCategoryModel;
import uz.spiral.ieltspeaking.ui.base.ErrorHandlingView;

public interface SpeakingTopicsView extends ErrorHandlingView {

    void showTopics(List<ArrayList<BaseCategoryModel>> topics);

    void showError();

}

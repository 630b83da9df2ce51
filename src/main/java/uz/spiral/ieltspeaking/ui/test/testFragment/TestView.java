/*
 * Callbacks through which TestPresenter hands the view either the loaded recordings or a load
 * error message.
 */
package uz.spiral.ieltspeaking.ui.test.testFragment;

import java.util.List;

import uz.spiral.ieltspeaking.data.local.model.RecordingsModel;
import uz.spiral.ieltspeaking.ui.base.MvpView;

public interface TestView extends MvpView {
    void showRecordings(List<RecordingsModel> tests);

    void showLoadError(String message);
}

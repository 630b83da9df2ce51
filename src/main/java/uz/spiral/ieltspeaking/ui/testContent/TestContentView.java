/*
 * Callbacks the presenter uses to report loading, renaming and deleting results to the recording
 * detail screen, on top of ErrorHandlingView.
 */
package uz.spiral.ieltspeaking.ui.testContent;

import uz.spiral.ieltspeaking.data.local.model.RecordingsModel;
import uz.spiral.ieltspeaking.data.local.model.TestModel;
import uz.spiral.ieltspeaking.ui.base.ErrorHandlingView;

public interface TestContentView extends ErrorHandlingView {
    void showNotFoundError();

    void showTest(TestModel test);

    void showError();

    void showRecordingUpdated(RecordingsModel recording, boolean success);

    void onTestDeleted();
}

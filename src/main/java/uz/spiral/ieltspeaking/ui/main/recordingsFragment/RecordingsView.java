/*
 * Callbacks the presenter uses to report a load as recordings, as empty or as an error, and to
 * open playback, plus calls to start test content and open a recording by id.
 */
package uz.spiral.ieltspeaking.ui.main.recordingsFragment;

import java.util.List;

import uz.spiral.ieltspeaking.data.local.model.RecordingsModel;
import uz.spiral.ieltspeaking.ui.base.MvpView;

public interface RecordingsView extends MvpView {

    void showRecordings(List<RecordingsModel> recordings);

    void showEmptyState();

    void showError();

    void openPlayback(RecordingsModel recordingsModel);

    void startTestContent(RecordingsModel recordingsModel);

    void openRecording(int id);

}

package uz.spiral.ieltspeaking.ui.test;

import java.util.ArrayList;

import uz.spiral.ieltspeaking.data.local.model.Audio;
import uz.spiral.ieltspeaking.data.local.model.RecordingsModel;
import uz.spiral.ieltspeaking.ui.base.ErrorHandlingView;

/** The view class for the test. */
public interface TestView extends ErrorHandlingView {

    /** Called when the test is aborted. */
    void onTestAborted();

    /** Called when recording fails. */
    void onRecordingError();

    /** Called when test is empty. */
    void onEmptyTest();

    /** Called when test is requested. */
    void onStartRequested();

    /** Called when the user has successfully recorded a test. */
    void onRecordingSaved(RecordingsModel recording);

    /** Called when the recording could not be saved. */
    void onRecordingSaveFailed();

    /**
     * Called with the loaded audios, which build the test fragment.
     */
    void onAudiosLoaded(ArrayList<Audio> audios);

    /**
     * Called when the test cannot be loaded.
     */
    void onTestLoadFailed(String message);

}

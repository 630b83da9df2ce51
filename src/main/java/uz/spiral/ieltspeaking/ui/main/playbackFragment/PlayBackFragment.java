/*
 * Plays a saved recording inside a dialog with a play/pause button, a seek bar and elapsed and
 * total time labels. onCreateDialog inflates a layout themed from the recording's test type, binds
 * the views, and setupPlayer prepares a MediaPlayer; onPrepared then sizes the seek bar, seeks to
 * the stored position and starts playback if startAutomatically is set. Every time shown, and the
 * seek bar in whole seconds, is the player's own position minus 6900 ms. While playing, a Handler
 * reruns progressUpdater every 100 ms; playing and repeating decide what the button does next, and
 * onSaveInstanceState carries position, play state and repeat state across recreation.
 */
package uz.spiral.ieltspeaking.ui.main.playbackFragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.DialogInterface;
import android.graphics.LightingColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;

import java.io.IOException;

import uz.spiral.ieltspeaking.R;
import uz.spiral.ieltspeaking.data.local.model.Category;
import uz.spiral.ieltspeaking.data.local.model.RecordingsModel;
import uz.spiral.ieltspeaking.persistence.PracticeMode;
import uz.spiral.ieltspeaking.util.FileUtils;
import uz.spiral.ieltspeaking.util.SpeakingUtils;
import uz.spiral.ieltspeaking.util.TimeUtils;

public class PlayBackFragment extends DialogFragment implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Created with no looper argument, so it posts to the looper of the thread that creates the
     * fragment, and progressUpdater runs there and touches views.
     */
    private Handler handler = new Handler();

    @BindView(R.id.seek_bar)
    SeekBar mSeekBar;

    @BindView(R.id.fab_play)
    FloatingActionButton mPlayButton;

    @BindView(R.id.current_progress_text_view)
    TextView mCurrentProgressTextView;
    @BindView(R.id.file_name_text_view)
    TextView mFileNameTextView;
    @BindView(R.id.file_length_text_view)
    TextView mFileLengthTextView;

    /**
     * Derived in onCreateDialog from the recording's test type; supplies the theme style and the
     * tint colour.
     */
    private Category category;

    private Unbinder unbinder;
    /**
     * Taken from the "recording_item" argument; gives the file path, title and test type code.
     */
    private RecordingsModel recording;
    /**
     * Created in setupPlayer and stopped, reset and released in onDestroy.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Set on completion so the next button press restarts from the start of the shown timeline;
     * play clears it.
     */
    private boolean repeating;
    /**
     * Milliseconds already shifted by 6900, e.g. a 66900 ms file gives 60000.
     */
    private long duration;
    /**
     * Shifted milliseconds to resume from: 0 on a fresh start, the saved value after recreation.
     */
    private int position;

    /**
     * True on a fresh start; after recreation, whether the player was playing when state was
     * saved.
     */
    private boolean startAutomatically;
    private boolean playing;

    /**
     * Example: with the player at 36900 ms the label shows formatMillis(30000) and the seek bar 30
     * seconds; the runnable reposts itself every 100 ms until removeCallbacks stops it.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            long currentPosition = mediaPlayer.getCurrentPosition();
            mCurrentProgressTextView.setText(TimeUtils.formatMillis(currentPosition - 6900L));
            mSeekBar.setProgress(((int) currentPosition - 6900) / 1000);
            handler.postDelayed(this, 100);
        }
    };

    /**
     * Private method to pause playing the audio
     */
    private void pausePlayback() {
        playing = false;
        mPlayButton.setImageResource(R.drawable.ic_play_white_border);
        // Callbacks are removed before pausing so no further tick updates the views for a paused
        // player.
        handler.removeCallbacks(progressUpdater);
        mediaPlayer.pause();
    }

    /**
     * Private method to start or continue a playing audio from the beginning or from the paused point
     */
    private void startPlayback() {
        playing = true;
        mPlayButton.setImageResource(R.drawable.ic_pause_white_border);
        // Resumes from the player's current position; unlike play it neither clears repeating nor
        // catches exceptions from start.
        mediaPlayer.start();
        scheduleProgressUpdate();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Stops ticks and forces the seek bar to its max, since the last tick can land up to 100
        // ms short of the end; repeating makes the next press seek back before playing.
        handler.removeCallbacks(progressUpdater);
        mPlayButton.setImageResource(R.drawable.ic_repeat);
        mSeekBar.setProgress((int) duration / 1000);
        playing = false;
        repeating = true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments set by newInstance; a fragment built without them has null
        // arguments and fails here.
        recording = getArguments().getParcelable("recording_item");
        // On recreation these fields keep their defaults here; setupPlayer reads the saved values
        // instead.
        if (savedInstanceState == null){
            startAutomatically = true;
            position = 0;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        category = SpeakingUtils.createCategory(PracticeMode.fromCode(recording.testType()));
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Inflating through a ContextThemeWrapper with the category's style gives the dialog's
        // views that test type's styling.
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(new ContextThemeWrapper(getActivity(), category.theme().getStyleId())).inflate(R.layout.fragment_playback, null);
        builder.setView(layout);
        // Binding must come before setupPlayer, which uses the seek bar, the title view and the
        // play button.
        unbinder = ButterKnife.bind(this, layout);
        setupPlayer(savedInstanceState);
        return builder.create();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (mediaPlayer != null) {
            // Ticks are removed first so progressUpdater cannot run against a released player.
            handler.removeCallbacks(progressUpdater);
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Only while attached to an activity is the dismissal passed on, and only to a parent
        // fragment that implements OnDismissListener.
        if (getActivity() != null) {
            Fragment parentFragment = getParentFragment();
            if (parentFragment instanceof DialogInterface.OnDismissListener) {
                ((DialogInterface.OnDismissListener) parentFragment).onDismiss(dialog);
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Example: a 66900 ms file gives duration 60000, a label of formatMillis(60000) and a seek
        // bar max of 60; a saved position of 12000 seeks to 18900.
        duration = mediaPlayer.getDuration() - 6900;
        mFileLengthTextView.setText(TimeUtils.formatMillis(duration));
        mCurrentProgressTextView.setText(TimeUtils.formatMillis(position));
        mSeekBar.setMax((int) duration / 1000);

        mediaPlayer.seekTo(position + 6900);

        if (startAutomatically) {
            play();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags move the player; progressUpdater's own setProgress calls arrive with
        // fromUser false and so cannot loop back into a seek. Example: progress 25 seeks to 31900.
        if (mediaPlayer != null && fromUser) {
            mediaPlayer.seekTo(progress * 1000 + 6900);
            scheduleProgressUpdate();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mediaPlayer != null) {
            // Stored in the same shifted form as position, e.g. a player at 20000 ms saves 13100;
            // these keys are read back in setupPlayer.
            outState.putInt("uz.spiral.ieltsspeaking.ui.main.playbackFragment.PLAYBACK_POSITION", mediaPlayer.getCurrentPosition() - 6900);
            outState.putBoolean("uz.spiral.ieltsspeaking.ui.main.playbackFragment.START_AUTO", mediaPlayer.isPlaying());
            outState.putBoolean("uz.spiral.ieltsspeaking.ui.main.playbackFragment.IS_REPEAT", repeating);
        }
    }

    @Override
    public void onStart() {
        // DialogFragment shows its dialog in super.onStart, so the window and the AlertDialog
        // buttons exist by the next lines.
        super.onStart();
        Dialog dialog = getDialog();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        AlertDialog d = (AlertDialog) getDialog();
        d.getButton(Dialog.BUTTON_POSITIVE).setEnabled(false);
        d.getButton(Dialog.BUTTON_NEGATIVE).setEnabled(false);
        d.getButton(Dialog.BUTTON_NEUTRAL).setEnabled(false);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops ticks while the thumb is held so the updater does not pull it away from the user's
        // finger.
        handler.removeCallbacks(progressUpdater);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        //seek bar tracking is stopped
    }

    @OnClick(R.id.fab_play)
    void playButton(View v) {
        // Three cases: playing pauses; stopped after completion seeks to 6900, the shown 0:00, and
        // calls play, which clears repeating; otherwise startPlayback resumes where the player is.
        if (!playing) {
            if (repeating) {
                mediaPlayer.seekTo(6900);
                play();
            } else {
                startPlayback();
            }
        }else{
            pausePlayback();
        }

    }

    public static PlayBackFragment newInstance(RecordingsModel recordingsModel) {
        PlayBackFragment fragment = new PlayBackFragment();
        Bundle args = new Bundle();
        // The key must match the one onCreate reads.
        args.putParcelable("recording_item", recordingsModel);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Starts updating the progress of audio playing in the seek bar
     */
    public void scheduleProgressUpdate(){
        // Removing first keeps at most one pending updater, so repeated calls do not stack
        // parallel 100 ms loops; the first tick comes after 50 ms.
        handler.removeCallbacks(progressUpdater);
        handler.postDelayed(progressUpdater, 50);
    }


    /**
     * Private method to setup and configure the MediaPlayer
     * @param saveInstanceState the saved state to restore, or null
     */
    private void setupPlayer(Bundle saveInstanceState) {
        int colorPrimary = ContextCompat.getColor(getActivity(), category.theme().getPrimaryDarkColor());
        // The theme's primary dark colour multiplies the progress drawable and tints the thumb
        // through a lighting filter.
        LightingColorFilter filter = new LightingColorFilter(colorPrimary, colorPrimary);
        mSeekBar.getProgressDrawable().setColorFilter(new PorterDuffColorFilter(colorPrimary, PorterDuff.Mode.MULTIPLY));
        mSeekBar.getThumb().setColorFilter(filter);

        mFileNameTextView.setText(recording.title());

        mediaPlayer = new MediaPlayer();
        // Listeners are attached before prepare so completion and preparation reach this fragment.
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(this);

        // A missing file only shows a toast; the player then has no data source and onPrepared is
        // not reached through this path.
        if (FileUtils.fileExists(recording.filePath())) {
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(recording.filePath());

                if (saveInstanceState != null) {
                    position = saveInstanceState.getInt("uz.spiral.ieltsspeaking.ui.main.playbackFragment.PLAYBACK_POSITION");
                    startAutomatically = saveInstanceState.getBoolean("uz.spiral.ieltsspeaking.ui.main.playbackFragment.START_AUTO");
                    repeating = saveInstanceState.getBoolean("uz.spiral.ieltsspeaking.ui.main.playbackFragment.IS_REPEAT");
                    // A recording saved after completion restarts from 0 with the repeat icon,
                    // whatever position was saved.
                    if (repeating) {
                        mPlayButton.setImageResource(R.drawable.ic_repeat);
                        position = 0;
                    }
                }

                mediaPlayer.prepare();
            } catch (IOException e) {
                // A failed prepare is logged and shown as a toast, like a missing file.
                e.printStackTrace();
                Crashlytics.logException(e);
                Toast.makeText(getActivity(), R.string.audio_read_error, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(), R.string.the_file_has_been_deleted, Toast.LENGTH_SHORT).show();
        }
        // Attached last, whether or not the file was found and prepared.
        mSeekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * Starts playing the audio file
     */
    public void play(){
        // Flags are set before start, so even a failed start leaves playing true and repeating
        // false.
        playing = true;
        repeating = false;
        try {
            // If start throws either caught exception, it is printed and sent to Crashlytics, and
            // the icon change and progress updates after it are skipped.
            mediaPlayer.start();
            mPlayButton.setImageResource(R.drawable.ic_pause_white_border);
            scheduleProgressUpdate();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }
}

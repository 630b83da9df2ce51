/*
 * Shows saved recordings as RecyclerView rows with a title, an elapsed duration, a formatted date
 * and, when the test type resolves, an icon, a colored part label and a colored circle. The view
 * fields are filled through ButterKnife. Row clicks open a recording by id, while a long press or
 * the context button passes the whole model to the RecordingsView listener. The list is replaced
 * through setRecordings, which does not notify the RecyclerView.
 */
package uz.spiral.ieltspeaking.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;

import uz.spiral.ieltspeaking.R;
import uz.spiral.ieltspeaking.data.local.model.RecordingsModel;
import uz.spiral.ieltspeaking.data.local.model.Theme;
import uz.spiral.ieltspeaking.persistence.PracticeMode;
import uz.spiral.ieltspeaking.ui.main.recordingsFragment.RecordingsView;
import uz.spiral.ieltspeaking.util.DateFormatter;
import uz.spiral.ieltspeaking.util.SpeakingUtils;
import uz.spiral.ieltspeaking.widget.TextViewLato;

public class RecordingsAdapter extends RecyclerView.Adapter<RecordingsAdapter.RecyclerViewHolder> {

    Context context;
    private RecordingsView listener;
    private List<RecordingsModel> recordings;
    /**
     * theme and testType are overwritten on every bind, so they only hold the last row bound.
     */
    Theme theme;
    PracticeMode testType;

    public RecordingsAdapter(Context context) {
        this.context = context;
        recordings = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return recordings.size();
    }

    public void setListener(RecordingsView listener) {
        this.listener = listener;
    }

    public void setRecordings(List<RecordingsModel> recordings) {
        // Keeps the caller's list without notifying, so the caller has to refresh the adapter
        // afterwards.
        this.recordings = recordings;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.open_recordings_sample, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {

        /**
         Set values
         */
        holder.title.setText(SpeakingUtils.fromHtmlCompat(recordings.get(position).title()));
        // formatElapsedTime reads its argument as seconds, so 75 becomes "01:15" before it is
        // placed into the string resource.
        holder.duration.setText(context.getString(R.string.record_playing_duration,
                DateUtils.formatElapsedTime(recordings.get(position).durationLength())));
        holder.date.setText(context.getString(R.string.date, DateFormatter.formatDate(recordings.get(position).recordedTime())));

        try {
            // The stored code is mapped to a PracticeMode, and that mode chooses the theme, icon
            // and title below.
            testType = PracticeMode.fromCode(recordings.get(position).testType());
            theme = SpeakingUtils.getExamTheme(testType);

            /**
             Update icon and color
             */
            holder.recordingIcon.setImageResource(SpeakingUtils.getExamIconRes(testType));
            holder.textTestPart.setText(SpeakingUtils.getExamTitle(context, testType).toUpperCase());
            holder.textTestPart.setTextColor(ContextCompat.getColor(context, theme.getPrimaryColor()));
            holder.circleView.setColorFilter(ContextCompat.getColor(context, theme.getPrimaryColor()));
            // Visibility is set back explicitly because a recycled holder may still be hidden from
            // an earlier bind that failed.
            holder.textTestPart.setVisibility(View.VISIBLE);
            holder.circleView.setVisibility(View.VISIBLE);
        } catch (NullPointerException ex) {
            // If anything in the block above throws a NullPointerException, the row keeps its
            // texts but hides the part label and circle until a later bind succeeds, and the
            // exception goes to Crashlytics.
            holder.textTestPart.setVisibility(View.GONE);
            holder.circleView.setVisibility(View.GONE);
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }

        // The handlers capture the position from bind time. A tap opens the recording by id, while
        // a long press or the context button passes the whole model to startTestContent.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.openRecording(recordings.get(position).id());
            }
        });

        holder.container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.startTestContent(recordings.get(position));
                return true;
            }
        });

        holder.threeButtons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.startTestContent(recordings.get(position));
            }
        });
    }

    /**
     * The fields are package-visible so that the generated ViewBinding class can assign them
     * during ButterKnife.bind.
     */
    class RecyclerViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.recording_image)
        ImageView recordingIcon;
        @BindView(R.id.record_title)
        TextView title;
        @BindView(R.id.record_duration)
        TextView duration;
        @BindView(R.id.record_date)
        TextView date;
        @BindView(R.id.container)
        RelativeLayout container;
        @BindView(R.id.btn_context)
        ImageView threeButtons;
        @BindView(R.id.circle_view)
        ImageView circleView;
        @BindView(R.id.testPart)
        TextViewLato textTestPart;

        public RecyclerViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}

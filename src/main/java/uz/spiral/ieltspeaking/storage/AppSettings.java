package uz.spiral.ieltspeaking.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import uz.spiral.ieltspeaking.R;

/**
 * Reads user settings from the default SharedPreferences. Keys and defaults come from string
 * resources, so numeric settings are stored and read as strings.
 */
public class AppSettings {

    private final SharedPreferences preferences;

    // Keys for settings
    private final String testDurationKey;
    private final String partOneTimeKey;
    private final String partTwoTimeKey;
    private final String partThreeTimeKey;
    private final String recordingCountKey;
    private final String autoPlayKey;
    private final String darkThemeKey;
    private final String vibrationKey;
    private final String soundKey;
    private final String fontSizeKey;
    private final String questionTimeKey;

    // Default setting for settings
    private final String testDurationDefault;
    private final String partOneTimeDefault;
    private final String partTwoTimeDefault;
    private final String partThreeTimeDefault;
    private final String recordingCountDefault;
    private final String fontSizeDefault;
    private final String questionTimeDefault;
    private final boolean autoPlayDefault;
    private final boolean darkThemeDefault;
    private final boolean vibrationDefault;
    private final boolean soundDefault;

    /**
     * All resource lookups happen once here; a missing resource ID throws
     * Resources.NotFoundException at construction.
     */
    public AppSettings(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        soundKey = context.getString(R.string.pref_sound_key);
        // Boolean.parseBoolean yields true only for "true", ignoring case; any other text gives
        // false.
        soundDefault = Boolean.parseBoolean(context.getString(R.string.pref_sound_default));

        partTwoTimeKey = context.getString(R.string.pref_part_two_time_key);
        partOneTimeKey = context.getString(R.string.pref_part_one_time_key);

        autoPlayKey = context.getString(R.string.pref_auto_play_key);
        autoPlayDefault = Boolean.parseBoolean(context.getString(R.string.pref_auto_play_default));

        recordingCountKey = context.getString(R.string.pref_recording_count_key);

        testDurationKey = context.getString(R.string.pref_test_duration_key);

        darkThemeKey = context.getString(R.string.pref_dark_theme_key);
        darkThemeDefault = Boolean.parseBoolean(
                context.getString(R.string.pref_dark_theme_default));

        vibrationKey = context.getString(R.string.pref_vibration_key);
        vibrationDefault = Boolean.parseBoolean(context.getString(R.string.pref_vibration_default));

        partThreeTimeKey = context.getString(R.string.pref_part_three_time_key);

        fontSizeKey = context.getString(R.string.pref_font_size_key);
        fontSizeDefault = context.getString(R.string.pref_font_size_default);

        questionTimeKey = context.getString(R.string.pref_question_time_key);
        questionTimeDefault = context.getString(R.string.pref_question_time_default);

        // Default values for the remaining settings
        partOneTimeDefault = context.getString(R.string.pref_part_one_time_default);
        partTwoTimeDefault = context.getString(R.string.pref_part_two_time_default);
        testDurationDefault = context.getString(R.string.pref_test_duration_default);
        recordingCountDefault = context.getString(R.string.pref_recording_count_default);
        partThreeTimeDefault = context.getString(R.string.pref_part_three_time_default);
    }

    /**
     * @return silence limit in ms before the student has spoken a while
     */
    public int getShortSilenceLimit() {
        // The string is parsed on every call; a non-numeric value throws NumberFormatException,
        // and a non-string value stored under the key throws ClassCastException.
        return Integer.valueOf(preferences.getString(questionTimeKey, questionTimeDefault));
    }

    /**
     * @return number of questions asked on each part one topic
     */
    public int getPartOneQuestionsCount() {
        return Integer.valueOf(preferences.getString(partOneTimeKey, partOneTimeDefault));
    }

    /**
     * @return number of part one topics
     */
    public int getPartOneCategoriesCount() {
        return Integer.valueOf(preferences.getString(partTwoTimeKey, partTwoTimeDefault));
    }

    /**
     * @return number of part three questions
     */
    public int getPartThreeQuestionsCount() {
        return Integer.valueOf(preferences.getString(partThreeTimeKey, partThreeTimeDefault));
    }

    /**
     * @return part two speaking time in seconds
     */
    public int getPartTwoSpeakingTime() {
        return Integer.valueOf(preferences.getString(recordingCountKey, recordingCountDefault));
    }

    /**
     * @return part two preparation time in seconds
     */
    public int getPartTwoPreparationTime() {
        return Integer.valueOf(preferences.getString(testDurationKey, testDurationDefault));
    }

    /**
     * @return silence limit in ms once the student has spoken a while
     */
    public int getLongSilenceLimit() {
        return Integer.valueOf(preferences.getString(fontSizeKey, fontSizeDefault));
    }

    /**
     * @return whether part one starts with a topic that fits the profile
     */
    public boolean isProfileTopicsFirst() {
        // This key must be stored as a boolean; a string value here throws ClassCastException.
        return preferences.getBoolean(autoPlayKey, autoPlayDefault);
    }

    /**
     * @return whether the test may be paused
     */
    public boolean isPauseAllowed() {
        return preferences.getBoolean(darkThemeKey, darkThemeDefault);
    }

    /**
     * @return whether a question may be skipped
     */
    public boolean isSkipAllowed() {
        return preferences.getBoolean(vibrationKey, vibrationDefault);
    }

    /**
     * @return whether the examiner's introductions are played
     */
    public boolean isIntroductionsEnabled() {
        return preferences.getBoolean(soundKey, soundDefault);
    }
}

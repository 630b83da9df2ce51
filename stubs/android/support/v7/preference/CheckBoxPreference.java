// Stand-in for preference-v7's CheckBoxPreference: a handle on the framework CheckBoxPreference.
package android.support.v7.preference;

public class CheckBoxPreference extends Preference {
    private final android.preference.CheckBoxPreference checkBox;

    public CheckBoxPreference(android.preference.CheckBoxPreference checkBox) {
        super(checkBox);
        this.checkBox = checkBox;
    }

    public boolean isChecked() { return checkBox.isChecked(); }
}

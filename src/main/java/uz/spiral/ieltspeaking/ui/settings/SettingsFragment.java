/*
 * Builds the general preference screen and wires two preferences by click: the deadline reminder
 * checkbox shows an explanatory dialog when it is on, and the profile entry opens a dialog whose
 * choice is written to a private SharedPreferences file. The preferences object and one shared
 * editor are set up in onCreatePreferencesFix and reused by the click listeners, so those
 * listeners rely on that method having run first.
 */
package uz.spiral.ieltspeaking.ui.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.Preference;
import android.widget.RadioGroup;

import com.takisoft.fix.support.v7.preference.PreferenceFragmentCompat;

import uz.spiral.ieltspeaking.R;
import uz.spiral.ieltspeaking.util.DialogHelper;

public class SettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;

    @Override
    public void onCreatePreferencesFix(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.pref_general, rootKey);
        // Opened in private mode; the profile dialog reads its current values from here and
        // commits the choice back through preferencesEditor.
        preferences = getActivity().getSharedPreferences("ielts_speaking_pref_file", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();

        // The XML must define a preference under this key, since findPreference returns null
        // otherwise.
        Preference remindDeadlinePref = findPreference(getString(R.string.pref_deadline_reminder_key));
        remindDeadlinePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                if (preference instanceof CheckBoxPreference) {
                    CheckBoxPreference chkPref = (CheckBoxPreference) preference;
                    // Shown only when isChecked() is true at click time, so turning the reminder
                    // off shows nothing.
                    if (chkPref.isChecked())
                        DialogHelper.createMessageDialog(getActivity(), getString(R.string.notification), getString(R.string.deadline_message)).show();
                }

                // Returning false leaves the click unconsumed, so any further handling by the
                // preference screen still runs.
                return false;
            }
        });

        Preference editProfilePref = findPreference(getString(R.string.pref_profile_key));
        editProfilePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The dialog is seeded with the stored status and second profile value, falling
                // back to the student and female constants when nothing is stored yet.
                AlertDialog alertDialog = DialogHelper.createProfileDialog(getActivity(),
                        preferences.getString("uz.spiral.ieltsspeaking.data.local.PROFILE_STATUS", "uz.spiral.ieltsspeaking.data.local.STUDENT_PROFILE"),
                        preferences.getString("uz.spiral.ieltsspeaking.data.local.PROFILE_GENRE", "uz.spiral.ieltsspeaking.data.local.FEMALE_PROFILE"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                RadioGroup rg = (RadioGroup) ((AlertDialog) dialog).findViewById(R.id.student_worker_group);
                                // get selected radio button from radioGroup
                                int selectedId = rg.getCheckedRadioButtonId();

                                // Maps the checked radio button to a status constant; an unmatched
                                // id, such as -1 when none is checked, writes nothing, yet the
                                // commit below still runs.
                                switch (selectedId) {
                                    case R.id.non_student_worker_rb:
                                        preferencesEditor.putString("uz.spiral.ieltsspeaking.data.local.PROFILE_STATUS", "uz.spiral.ieltsspeaking.data.local.NON_STUDENT_WORKER_PROFILE");
                                        break;

                                    case R.id.student_rb:
                                        preferencesEditor.putString("uz.spiral.ieltsspeaking.data.local.PROFILE_STATUS", "uz.spiral.ieltsspeaking.data.local.STUDENT_PROFILE");
                                        break;

                                    case R.id.worker_rb:
                                        preferencesEditor.putString("uz.spiral.ieltsspeaking.data.local.PROFILE_STATUS", "uz.spiral.ieltsspeaking.data.local.WORKER_PROFILE");
                                        break;
                                }

                                // commit blocks until the write is done, unlike apply.
                                preferencesEditor.commit();
                            }
                        });

                alertDialog.show();

                return false;
            }
        });
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }
}

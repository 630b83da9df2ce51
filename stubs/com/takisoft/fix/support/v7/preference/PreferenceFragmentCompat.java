// Stand-in for takisoft's PreferenceFragmentCompat: the framework PreferenceFragment, calling onCreatePreferencesFix and handing out preference-v7 handles.
package com.takisoft.fix.support.v7.preference;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.Preference;

public abstract class PreferenceFragmentCompat extends PreferenceFragment {
    private static final String ARG_PREFERENCE_ROOT = "android.support.v7.preference.PreferenceFragmentCompat.PREFERENCE_ROOT";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreatePreferencesFix(savedInstanceState, getArguments() == null ? null : getArguments().getString(ARG_PREFERENCE_ROOT));
    }

    public abstract void onCreatePreferencesFix(Bundle savedInstanceState, String rootKey);

    /** Inflates the XML; a rootKey shows only the PreferenceScreen with that key. */
    public void setPreferencesFromResource(int preferencesResId, String rootKey) {
        addPreferencesFromResource(preferencesResId);
        if (rootKey != null) {
            android.preference.Preference root = getPreferenceScreen().findPreference(rootKey);
            if (!(root instanceof PreferenceScreen)) {
                throw new IllegalArgumentException("Preference object with key " + rootKey + " is not a PreferenceScreen");
            }
            setPreferenceScreen((PreferenceScreen) root);
        }
    }

    /** Returns null when no preference has the key. */
    public Preference findPreference(String key) {
        android.preference.Preference p = super.findPreference(key);
        if (p == null) return null;
        // Each call wraps the framework preference in a new handle, so two calls never give the
        // same object. The library's findPreference returns the preference from the tree itself.
        return p instanceof android.preference.CheckBoxPreference
                ? new CheckBoxPreference((android.preference.CheckBoxPreference) p) : new Preference(p);
    }
}

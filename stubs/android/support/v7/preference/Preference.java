// Stand-in for preference-v7's Preference: a handle on the framework Preference that the takisoft fragment found.
package android.support.v7.preference;

public class Preference {
    public interface OnPreferenceClickListener {
        boolean onPreferenceClick(Preference preference);
    }

    private final android.preference.Preference preference;

    /**
     * Wraps a framework preference; the support class is built from a Context instead.
     */
    public Preference(android.preference.Preference preference) { this.preference = preference; }

    public void setOnPreferenceClickListener(final OnPreferenceClickListener listener) {
        preference.setOnPreferenceClickListener(listener == null ? null : new android.preference.Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(android.preference.Preference p) { return listener.onPreferenceClick(Preference.this); }
        });
    }
}

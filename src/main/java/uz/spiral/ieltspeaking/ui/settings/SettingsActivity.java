/*
 * Hosts the settings screen: newIntent builds the launch intent, and onCreate puts a
 * SettingsActivityFragment into the window's content area on first creation only.
 */
package uz.spiral.ieltspeaking.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

public class SettingsActivity extends AppCompatActivity {
    public static Intent newIntent(Context context) {
        return new Intent(context, SettingsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(android.R.id.content);
        // On recreation the fragment manager restores the fragment that was already added, so
        // adding it again would stack a second copy over it.
        if (savedInstanceState == null) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(android.R.id.content, SettingsActivityFragment.newInstance());
            transaction.commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

// Stand-in for the support library's AppCompatActivity: a framework Activity whose support action bar is the framework one.
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {
    public void setSupportActionBar(Toolbar toolbar) { setActionBar(toolbar); }

    public ActionBar getSupportActionBar() { return getActionBar(); }

    public FragmentManager getSupportFragmentManager() { return new FragmentManager(getFragmentManager()); }
}

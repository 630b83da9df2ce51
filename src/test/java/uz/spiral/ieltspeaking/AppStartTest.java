/*
 * Starts the app the way the launcher would. It resolves the launcher activity for the app's own
 * package, builds it and sets it up, then polls the shared-preferences flag that marks the
 * question bank as imported. Once the flag is set, it checks the main screen's tab labels and its
 * count of category cards. Last, it renders the decor view into a PNG under target.
 */
package uz.spiral.ieltspeaking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Starts the app as Android does (manifest's application, then its launcher activity); `mvn test -Dtest=AppStartTest` also writes target/main-screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherShowsTwoTabsAndFiveCategoryCards() throws Exception {
        // Restricting the intent to this package keeps resolveActivity to this app's own launcher
        // entry; the class is then loaded by the name the manifest gives, so the test follows
        // whichever activity the manifest marks.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // views have sizes by the time the screenshot is drawn.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        assertTrue(activity.getApplication() instanceof IeltsSpeakingApplication);

        // The first-run import of the question bank runs off the main thread.
        SharedPreferences flags = activity.getSharedPreferences("ielts_speaking_pref_file", Context.MODE_PRIVATE);
        // Up to 200 rounds of 50 ms, about ten seconds. Each round idles the main looper so that
        // work posted back by the background import runs before the flag is read again.
        for (int i = 0; i < 200 && !flags.getBoolean("uz.spiral.ieltsspeaking.data.local.IS_DATABASE_POPULATED", false); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(flags.getBoolean("uz.spiral.ieltsspeaking.data.local.IS_DATABASE_POPULATED", false));

        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals(activity.getString(R.string.questions), tabs.getTabAt(0).getText().toString());
        assertEquals(activity.getString(R.string.recordings), tabs.getTabAt(1).getText().toString());
        RecyclerView cards = activity.findViewById(R.id.categories_list_recycler_view);
        assertEquals(5, cards.getChildCount());

        View root = activity.getWindow().getDecorView();
        // Native graphics mode makes draw paint real pixels into this bitmap, which is the size of
        // the decor view.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

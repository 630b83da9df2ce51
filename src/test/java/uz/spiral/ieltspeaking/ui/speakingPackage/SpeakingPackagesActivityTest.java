/*
 * Drives the packages screen through Robolectric, opening it from the main screen's more menu. The
 * tests read tab 0 as downloaded packages, tab 1 as free and tab 2 as premium, and exercise info,
 * purchase, download, cancel, checksum and unzip failures, and playback. A confirmed download only
 * records a service intent. run then builds and starts DownloadService from that intent until it
 * stops itself, and results are read back from toasts, rows and a fresh LocalDataRepository. The
 * stubs.sample system property and the BillingClient test purchases are shared across tests; some
 * tests set them and tearDown resets both. Network state is set on the shadow ConnectivityManager,
 * and a CONNECTIVITY_ACTION broadcast makes the screen notice it.
 */
package uz.spiral.ieltspeaking.ui.speakingPackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import com.android.billingclient.api.BillingClient;

import uz.spiral.ieltspeaking.R;
import uz.spiral.ieltspeaking.data.local.database.LocalDataRepository;
import uz.spiral.ieltspeaking.data.local.database.LocalDataRepositoryFactory;
import uz.spiral.ieltspeaking.data.local.database.entity.PackageEntity;
import uz.spiral.ieltspeaking.data.local.model.Audio;
import uz.spiral.ieltspeaking.persistence.ExamStage;
import uz.spiral.ieltspeaking.services.DownloadService;
import uz.spiral.ieltspeaking.services.TestService;
import uz.spiral.ieltspeaking.ui.main.MainActivity;

/** The packages screen, opened from the main menu, on the stand-ins' sample (stubs/sample). */
@RunWith(RobolectricTestRunner.class)
public class SpeakingPackagesActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so tests can walk the screen through pause, stop, restart and destroy.
     */
    private ActivityController<SpeakingPackagesActivity> controller;
    private SpeakingPackagesActivity activity;

    @After
    public void tearDown() {
        // Clears the test purchases and the sample property, so that a purchase or a temporary
        // sample set by one test never leaks into the next.
        BillingClient.setTestPurchases();
        System.clearProperty("stubs.sample");
    }

    /** Runs the main looper, with real time for the app's own threads, until done. */
    private static void await(Callable<Boolean> done) throws Exception {
        // Up to 500 polls 20 ms apart, about 10 seconds. The sleep gives the app's background
        // threads real time, and idling delivers their results on the main looper.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.call());
    }

    /** Taps the main screen's more menu item and returns the intent it starts. */
    private Intent moreQuestions() throws Exception {
        // Built without a launcher intent; the database-populated flag must be true before the
        // more menu is used.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> app.getSharedPreferences("ielts_speaking_pref_file", Context.MODE_PRIVATE)
                .getBoolean("uz.spiral.ieltsspeaking.data.local.IS_DATABASE_POPULATED", false));
        main.findViewById(R.id.more_button).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.more_app));
        // Only the intent is returned, so the caller can change the network or the sample before
        // building the packages screen from it.
        return shadowOf(main).getNextStartedActivity();
    }

    private void show(Intent intent) {
        // setup runs create, start and resume; the idle afterwards runs what the screen posted,
        // such as its list load.
        controller = Robolectric.buildActivity(SpeakingPackagesActivity.class, intent).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void open() throws Exception {
        show(moreQuestions());
    }

    private View tab(int position) {
        // Pages are found by the tag a FragmentPagerAdapter gives them: android:switcher: plus the
        // pager id and the position. A page not yet created makes this throw a
        // NullPointerException.
        return activity.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position).getView();
    }

    private View row(int tab, int position) {
        RecyclerView list = tab(tab).findViewById(R.id.recycler_view);
        // Gives null, and so a NullPointerException, if the row at that position has not been laid
        // out.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Opens a row's actions and taps one of them. */
    private void tap(int tab, int action) {
        // Clicking the row shows its actions. The row is looked up again after the idle, so the
        // action click reaches the view bound at that time.
        row(tab, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        row(tab, 0).findViewById(action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog dialog() {
        // The latest dialog shown anywhere in the test, not only on this screen.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static void press(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Arguments are the detailed state, Wi-Fi type, subtype 0, available, and connected equal
        // to online. The screen sees the change only after a CONNECTIVITY_ACTION broadcast, which
        // the tests send themselves.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, online));
    }

    /** Taps Download on the free package's contents and returns the service intent that asks for. */
    private Intent downloadFree() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        open();
        // Row 0 of tab 1 is the free package; its action asks for confirmation in a dialog that
        // lists the package contents.
        tap(1, R.id.action_button);
        assertTrue(shadowOf(dialog()).getMessage().toString().contains("Part 1: Weekends"));
        press(dialog());
        // Robolectric records the start without running the service; run does that.
        return shadowOf(activity).getNextStartedService();
    }

    /** Runs the service as the system does for the intent, until it stops itself. */
    private static DownloadService run(Intent intent) throws Exception {
        // Starts with flags 0 and start id 1. The service works on its own threads, so await waits
        // for stopSelf, and a last idle delivers to the screen what the service posted.
        DownloadService service = Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1).get();
        await(() -> shadowOf(service).isStoppedBySelf());
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    private static LocalDataRepository repository() {
        // A new repository from the factory on each call, reading the database the app writes.
        return LocalDataRepositoryFactory.create(() -> RuntimeEnvironment.getApplication()).get();
    }

    private static boolean imported(String topic) {
        for (PackageEntity category : repository().getPartOneCategoryList())
            if (topic.equals(category.title)) return true;
        return false;
    }

    /** Serves a copy of the sample whose free package has this zip and listed checksum. */
    private void sampleWithFreeZip(byte[] zip, String checkSum) throws Exception {
        // Lays out a temp directory like stubs/sample: the zip under storage/packages,
        // billing.json copied unchanged, and database.json with the fixed string replaced by
        // checkSum wherever it occurs.
        File dir = Files.createTempDirectory("sample").toFile();
        File packages = new File(dir, "storage/packages");
        packages.mkdirs();
        Files.write(new File(packages, "free_questions_pack.zip").toPath(), zip);
        Files.copy(new File("stubs/sample/billing.json").toPath(), new File(dir, "billing.json").toPath());
        String database = new String(Files.readAllBytes(new File("stubs/sample/database.json").toPath()), "UTF-8");
        Files.write(new File(dir, "database.json").toPath(),
                database.replace("e79c39572f5544b857677f29d0a127f7", checkSum).getBytes("UTF-8"));
        // Must run before the screen opens, since the screen reads the sample location from this
        // property.
        System.setProperty("stubs.sample", dir.getPath());
    }

    private void downloadFails(String message) throws Exception {
        // A failing download must end in the given toast, with the package neither marked
        // downloaded nor its Weekends topic imported.
        run(downloadFree());
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isPackageDownloaded("free_questions_pack"));
        assertFalse(imported("Weekends"));
    }

    @Test
    public void opensWithDownloadedFreeAndPricedPremiumTabs() throws Exception {
        open();
        // The progress bar is gone once the list has loaded, and with nothing downloaded tab 0
        // shows only its empty message.
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(activity.getString(R.string.downloaded_packages_message), text(tab(0), R.id.center_text));
        assertEquals("Free sample pack", text(row(1, 0), R.id.package_title_text));
        assertEquals("Premium pack", text(row(2, 0), R.id.package_title_text));
        assertEquals("$1.99", text(row(2, 0), R.id.price_text));
    }

    @Test
    public void unreadableListShowsItsError() throws Exception {
        // Taken while the default sample is still in place; only the screen opened afterwards
        // reads the broken list.
        Intent intent = moreQuestions();
        File dir = Files.createTempDirectory("sample").toFile();
        // A package entry that is an empty object, which the screen must report as unavailable
        // with a toast.
        Files.write(new File(dir, "database.json").toPath(), "{\"packages\": {\"a\": {}}}".getBytes("UTF-8"));
        System.setProperty("stubs.sample", dir.getPath());
        show(intent);
        assertEquals(activity.getString(R.string.error_packages_unavailable), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void offlineShowsErrorThenReloadsWhenOnline() throws Exception {
        Intent intent = moreQuestions();
        // Offline before the screen is built, so its first load fails and no page for tab 1 is
        // created.
        setOnline(false);
        show(intent);
        assertEquals(activity.getString(R.string.error_check_connection), ShadowToast.getTextOfLatestToast());
        assertNull(activity.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":1"));

        setOnline(true);
        // Only this broadcast makes the screen notice that the network is back and load again.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Free sample pack", text(row(1, 0), R.id.package_title_text));
    }

    @Test
    public void aLeftScreenNoLongerAnswersTheReturningNetwork() throws Exception {
        Intent intent = moreQuestions();
        setOnline(false);
        show(intent);
        // The first screen is fully destroyed before a second one opens on the same intent.
        controller.pause().stop().destroy();
        show(intent);

        setOnline(true);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Free sample pack", text(row(1, 0), R.id.package_title_text));
        // Both screens were created offline. Counting this log line under the tag TAG shows that
        // only the live screen answered the returning network, so the count is 1 and not 2.
        int answers = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TAG"))
            if (item.msg.equals("SpeakingPackagesActivity onNetworkAvailable queryPurchases")) answers++;
        assertEquals(1, answers);
    }

    @Test
    public void infoShowsTitleAndFullContent() throws Exception {
        open();
        // badge_text is the row's info action; its dialog holds the package title and the full
        // description.
        tap(1, R.id.badge_text);
        assertEquals("Free sample pack", shadowOf(dialog()).getTitle().toString());
        assertEquals("A small free pack: one Part 1 topic, one Part 2 card and its Part 3 discussion.",
                shadowOf(dialog()).getMessage().toString());
    }

    @Test
    public void unpaidPremiumShowsTheFailureAndStartsNoDownload() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        open();
        // No test purchase is set, so the premium action ends in the canceled-purchase toast and
        // starts no service.
        tap(2, R.id.action_button);
        assertEquals("Purchase is canceled", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedService());
    }

    @Test
    public void purchasedPremiumIsDownloadable() throws Exception {
        // Marks the premium package as bought, so its action leads to the download confirmation.
        BillingClient.setTestPurchases("premium_questions_pack");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        open();
        tap(2, R.id.action_button);
        press(dialog());
        Intent service = shadowOf(activity).getNextStartedService();
        // The service learns which package to fetch from this extra.
        assertEquals("premium_questions_pack", service.getStringExtra("uz.spiral.ieltsspeaking.services.PACKAGE_ID"));
    }

    @Test
    public void downloadImportsTheFreePackage() throws Exception {
        Intent intent = downloadFree();
        // Taken now, while the latest dialog is the progress one; a completed first download opens
        // the profile dialog after it.
        TextView progress = dialog().findViewById(R.id.txt_progress);
        DownloadService service = run(intent);
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        // Full progress, a foreground notification and the success toast together show that the
        // service ran to its end.
        assertEquals("100/100", progress.getText().toString());
        assertEquals("Download completed successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(imported("Weekends"));
        // Once imported, the package moves to tab 0, and tab 1, now empty, shows
        // all_packages_message.
        assertEquals("Free sample pack", text(row(0, 0), R.id.package_title_text));
        assertEquals(activity.getString(R.string.all_packages_message), text(tab(1), R.id.center_text));
    }

    @Test
    public void downloadEndingWhileAwayClosesItsDialogOnReturn() throws Exception {
        Intent intent = downloadFree();
        AlertDialog progress = dialog();
        // Paused and stopped so the download ends while the screen is in the background.
        controller.pause().stop();
        run(intent);
        // On return, the screen must close the progress dialog and clear its downloading state by
        // itself.
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(progress.isShowing());
        assertFalse(activity.isDownloading());
        assertEquals("Free sample pack", text(row(0, 0), R.id.package_title_text));
    }

    @Test
    public void firstDownloadAsksForTheProfileAndStoresIt() throws Exception {
        run(downloadFree());
        // After the first completed download, the latest dialog is the profile choice rather than
        // the progress one.
        AlertDialog profile = dialog();
        ((RadioButton) profile.findViewById(R.id.worker_rb)).setChecked(true);
        press(profile);
        assertEquals("uz.spiral.ieltsspeaking.data.local.WORKER_PROFILE", activity.getProfileStatus());
    }

    @Test
    public void cancelStopsTheDownload() throws Exception {
        Intent intent = downloadFree();
        // Created but not started through the controller, so the test controls when onStartCommand
        // runs.
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, intent).create();
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, DownloadService.class);
        // Reports DownloadService as running, so the screen treats the cancel as stopping a live
        // service.
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        // The tap is handled while the fetch that the start command queues is still waiting.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Called directly, this queues the fetch; runOneTask then runs only the next queued main
        // looper task.
        service.get().onStartCommand(intent, 0, 1);
        shadowOf(Looper.getMainLooper()).runOneTask();
        // The screen must have asked to stop the service. Destroying the service and idling then
        // lets the cancel message reach the screen.
        assertEquals(DownloadService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Canceled while downloading.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isPackageDownloaded("free_questions_pack"));
        assertFalse(imported("Weekends"));
    }

    @Test
    public void downloadedAudioIsDecryptedForPlayback() throws Exception {
        run(downloadFree());
        // Every media source reports a 500 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                // Sleeps as long as the samples would take at 22050 per second, so 2205 samples
                // take 100 ms, and reports all of them as read.
                SystemClock.sleep(size * 1000L / 22050);
                return size;
            }
        });
        ArrayList<Audio> audios = new ArrayList<>();
        // A playlist of one audio: the Weekends category's intro speech path.
        for (PackageEntity category : repository().getPartOneCategoryList())
            if ("Weekends".equals(category.title)) audios.add(new Audio(category.startSpeechPath, ExamStage.PART_ONE_CATEGORY_INTRO, ""));
        ServiceController<TestService> test = Robolectric.buildService(TestService.class,
                TestService.createIntent(app, audios, "package", 0)).create().startCommand(0, 1);
        // The test waits for the service to write this cache file, then checks the file's first
        // bytes.
        File played = new File(app.getCacheDir(), "ielts_temp_audio.mp3");
        await(played::isFile);
        byte[] bytes = Files.readAllBytes(played.toPath());
        // Stops the service once the bytes are read.
        test.destroy();
        // An MPEG audio frame starts with eleven set bits.
        assertEquals(0xff, bytes[0] & 0xff);
        assertEquals(0xe0, bytes[1] & 0xe0);
    }

    @Test
    public void wrongChecksumImportsNothing() throws Exception {
        // The real zip is served with its listed checksum replaced by the given string; the
        // download must fail with the checksum toast.
        sampleWithFreeZip(Files.readAllBytes(new File("stubs/sample/storage/packages/free_questions_pack.zip").toPath()),
                "00000000000000000000000000000000");
        downloadFails("There was an error while downloading file. Chuck sum is not correct.");
    }

    @Test
    public void brokenZipImportsNothing() throws Exception {
        byte[] zip = Files.readAllBytes(new File("stubs/sample/storage/packages/free_questions_pack.zip").toPath());
        // Half the zip is kept and its own MD5 is listed, so the checksum check passes and the
        // failure comes from unzipping.
        byte[] broken = java.util.Arrays.copyOf(zip, zip.length / 2);
        // BigInteger(1, ...) reads the digest as a positive number, and %032x left-pads it with
        // zeros to 32 hex digits.
        sampleWithFreeZip(broken, String.format("%032x", new java.math.BigInteger(1,
                java.security.MessageDigest.getInstance("MD5").digest(broken))));
        downloadFails("There was an error while unzipping file");
    }

    @Test
    public void downloadLogsItsPackage() throws Exception {
        run(downloadFree());
        boolean logged = false;
        // Any DOWNLOAD_START line under the FirebaseAnalytics tag that names the package is
        // enough.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics"))
            logged |= item.msg.startsWith("DOWNLOAD_START") && item.msg.contains("free_questions_pack");
        assertTrue(logged);
    }

    @Test
    public void packageWithItsAudioInAFolderImports() throws Exception {
        // Written the way many zip tools write it: no entry of its own for the folder.
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipInputStream in = new java.util.zip.ZipInputStream(Files.newInputStream(
                new File("stubs/sample/storage/packages/free_questions_pack.zip").toPath()));
             java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(bytes)) {
            // Rebuilds the zip: JSON entries keep their names and every other entry moves under
            // audio/. Each _path value written with one space after the colon gains the audio/
            // prefix, so "question_path": "a" becomes "question_path": "audio/a".
            for (java.util.zip.ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                // Reads only the current entry's data.
                byte[] data = in.readAllBytes();
                boolean json = entry.getName().endsWith(".json");
                out.putNextEntry(new java.util.zip.ZipEntry(json ? entry.getName() : "audio/" + entry.getName()));
                out.write(json ? new String(data, "UTF-8").replace("_path\": \"", "_path\": \"audio/").getBytes("UTF-8") : data);
            }
        }
        byte[] zip = bytes.toByteArray();
        // The new zip's own MD5 is listed, so the download passes the checksum check and reaches
        // the import.
        sampleWithFreeZip(zip, String.format("%032x", new java.math.BigInteger(1,
                java.security.MessageDigest.getInstance("MD5").digest(zip))));
        run(downloadFree());
        assertEquals("Download completed successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(imported("Weekends"));
    }
}

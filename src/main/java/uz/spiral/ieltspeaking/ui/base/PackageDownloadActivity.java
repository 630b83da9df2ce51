/*
 * Base screen that downloads content packages through DownloadService and shows progress in a
 * dialog the user cannot dismiss. showPackageContents and confirmDownload lead to
 * startDownloadService, which sets isDownloading, starts the service and opens the progress
 * dialog. A local receiver updates the bar and closes the dialog on success or error, then calls
 * the subclass's onDownloadFinished. isDownloading and downloadingPackageId pass through the
 * saved-state bundle across rotation, and onResume settles a download whose end broadcast was
 * missed. On create, and again when connectivity returns after registerNetworkReceiver, the screen
 * signs in to Firebase anonymously if no user exists.
 */
package uz.spiral.ieltspeaking.ui.base;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import javax.inject.Inject;

import rx.Subscription;

import uz.spiral.ieltspeaking.IeltsSpeakingApplication;
import uz.spiral.ieltspeaking.R;
import uz.spiral.ieltspeaking.data.local.model.PackageModel;
import uz.spiral.ieltspeaking.network.ConnectionState;
import uz.spiral.ieltspeaking.network.NetworkChangeReceiver;
import uz.spiral.ieltspeaking.services.DownloadService;
import uz.spiral.ieltspeaking.storage.PreferenceHelper;
import uz.spiral.ieltspeaking.ui.main.MainActivity;
import uz.spiral.ieltspeaking.util.DeviceUtils;
import uz.spiral.ieltspeaking.util.DialogHelper;
import uz.spiral.ieltspeaking.util.EventBus;
import uz.spiral.ieltspeaking.util.NetworkUtils;
import uz.spiral.ieltspeaking.util.RxUtils;
import uz.spiral.ieltspeaking.util.ServiceUtils;
import uz.spiral.ieltspeaking.util.ToastUtils;

public abstract class PackageDownloadActivity extends MvpActivity {

    /**
     * Filled by BaseActivityMembersInjector; until then it is null, and every preference helper
     * below would throw.
     */
    @Inject
    PreferenceHelper preferences;

    // ui related variables
    protected AlertDialog progressDialog;

    private FirebaseAuth firebaseAuth;
    /**
     * Cached Firebase user; stays null until a sign-in succeeds, and the network callback retries
     * sign-in while it is null.
     */
    private FirebaseUser currentUser;
    /**
     * Non-null exactly while the connectivity receiver and its event subscription are registered,
     * which also guards against registering twice.
     */
    private NetworkChangeReceiver networkReceiver;
    private Subscription networkSubscription;

    /**
     * True from starting the service until success, error, cancel or the onResume check clears it;
     * onDestroy cancels the download if it is still true and the screen is not just being
     * recreated.
     */
    private boolean isDownloading; // for screen rotation
    /**
     * Set only by showDownloadProgress and handed to onDownloadFinished; null if this instance
     * never showed a progress dialog.
     */
    private String downloadingPackageId; // for screen rotation

    /**
     * Views inside the progress dialog, replaced each time the dialog is built.
     */
    private ProgressBar progressBar;
    private TextView progressText;
    /**
     * Kept so onDestroy can close it if it is still open.
     */
    private AlertDialog profileDialog;

    /**
     * Receives DownloadService broadcasts. It is registered only between onResume and onPause;
     * onResume closes a download that ended unseen while paused.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts arriving while the app is not in the foreground are dropped; onResume
            // settles the outcome once the service has stopped.
            if (IeltsSpeakingApplication.isAppInForeground()) {
                if (intent.getAction() != null) {
                    switch (intent.getAction()) {
                        // Clears the flag and dialog, shows the service's message and reports
                        // failure for the package id this screen holds.
                        case "uz.spiral.ieltsspeaking.services.ACTION_ERROR":
                            dismissProgressDialog();
                            isDownloading = false;
                            Toast.makeText(PackageDownloadActivity.this, intent.getStringExtra("uz.spiral.ieltsspeaking.services.ACTION_ERROR_MESSAGE_EXTRA"), Toast.LENGTH_SHORT).show();
                            onDownloadFinished(false, downloadingPackageId);
                            break;
                        case "uz.spiral.ieltsspeaking.services.ACTION_SUCCESS_END":
                            isDownloading = false;
                            dismissProgressDialog();
                            // A successful download removes the stored file-not-found key.
                            clearFileNotFoundKey();

                            Toast.makeText(PackageDownloadActivity.this, "Download completed successfully", Toast.LENGTH_SHORT).show();
                            // The profile dialog appears once, after the first successful
                            // download, because opening it stores the flag read here.
                            if (!hasProfileDialogShown()) {
                                showProfileDialog();
                            }
                            onDownloadFinished(true, downloadingPackageId);
                            break;
                        case "uz.spiral.ieltsspeaking.services.ACTION_PROGRESS":
                            // Ignores progress that arrives before any dialog was built in this
                            // instance.
                            if (progressDialog != null && progressBar != null) {
                                // A missing extra reads as 0; a value of 42 shows as 42/100.
                                int progress = intent.getIntExtra("uz.spiral.ieltsspeaking.services.ACTION_PROGRESS_EXTRA", 0);
                                progressBar.setProgress(progress);
                                progressText.setText(progress + "/100");
                            }
                            break;
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A running download is restored afterwards from the bundle in onRestoreInstanceState.
        isDownloading = false;
        firebaseAuth = FirebaseAuth.getInstance();
        // Offline, sign-in waits for the network callback, which runs only if
        // registerNetworkReceiver was called.
        if (NetworkUtils.isNetworkAvailable(this))
            ensureSignedIn();
    }

    @Override
    protected void onDestroy() {
        // Releases the connectivity receiver first so no callback reaches a finishing screen.
        unregisterNetworkReceiver();
        // On rotation the download keeps running for the recreated screen; on a real finish the
        // service is stopped and failure is reported.
        if (!isChangingConfigurations() && isDownloading) {
            cancelDownload();
        }
        // Open dialogs are closed so they do not outlive the window they belong to.
        dismissProgressDialog();
        dismissProfileDialog();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        ((IeltsSpeakingApplication) getApplication()).onActivityPaused(this);
        // No download broadcasts are received while paused; onResume reconciles what was missed.
        unregisterDownloadReceiver();
        super.onPause();
    }

    private void dismissProgressDialog() {
        // Does nothing when no dialog was built or it is already closed.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    private void dismissProfileDialog() {
        if (profileDialog != null && profileDialog.isShowing())
            profileDialog.dismiss();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A missing key reads as false.
        isDownloading = savedInstanceState.getBoolean("uz.spiral.ieltsspeaking.ui.base.IS_DOWNLOADING_STATE");

        if (isDownloading) {
            // Rebuilds the progress dialog for the running download; if the bundle lacks an id,
            // the string resource becomes downloadingPackageId.
            String downloadingPackageId = savedInstanceState.getString("uz.spiral.ieltsspeaking.ui.base.DOWNLOADING_PACKAGE_ID", getString(R.string.main_subj_com_upper));
            showDownloadProgress(downloadingPackageId);
        }
    }

    @Override
    protected void onResume() {
        ((IeltsSpeakingApplication) getApplication()).onActivityResumed(this);
        // Registered before the check below so broadcasts sent from now on are received.
        registerDownloadReceiver();
        // A download that ended while the screen was paused sent its end broadcast unseen, so its
        // dialog is closed here and the outcome is read from the stored download flag.
        if (isDownloading && !ServiceUtils.isServiceRunning(this, DownloadService.class)) {
            isDownloading = false;
            dismissProgressDialog();
            // Success is read from the package_<skuId> preference, so it reports true only when
            // that flag is set.
            onDownloadFinished(isPackageDownloaded(downloadingPackageId), downloadingPackageId);
        }
        super.onResume();
    }

    private void registerDownloadReceiver() {
        // Matches only the three actions the receiver switches on, through the in-process
        // broadcast manager.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("uz.spiral.ieltsspeaking.services.ACTION_ERROR");
        intentFilter.addAction("uz.spiral.ieltsspeaking.services.ACTION_SUCCESS_END");
        intentFilter.addAction("uz.spiral.ieltsspeaking.services.ACTION_PROGRESS");
        LocalBroadcastManager.getInstance(this).registerReceiver(downloadReceiver, intentFilter);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both values are written even when idle; onRestoreInstanceState reads the id only when
        // the flag is true.
        outState.putBoolean("uz.spiral.ieltsspeaking.ui.base.IS_DOWNLOADING_STATE", isDownloading);
        outState.putString("uz.spiral.ieltsspeaking.ui.base.DOWNLOADING_PACKAGE_ID", downloadingPackageId);
    }

    private void showProfileDialog() {
        // Pre-selects the stored status and genre; the positive callback stores the status
        // matching the checked radio button.
        profileDialog = DialogHelper.createProfileDialog(this,
                getProfileStatus(),
                getProfileGenre(),
                (dialog, which) -> {
                    AlertDialog alertDialog = (AlertDialog) dialog;
                    RadioGroup rg = alertDialog.findViewById(R.id.student_worker_group);
                    // If no button is checked, or the id matches none below, nothing is saved.
                    switch (rg.getCheckedRadioButtonId()) {
                        case R.id.student_rb:
                            savePreference("uz.spiral.ieltsspeaking.data.local.PROFILE_STATUS", "uz.spiral.ieltsspeaking.data.local.STUDENT_PROFILE");
                            break;
                        case R.id.non_student_worker_rb:
                            savePreference("uz.spiral.ieltsspeaking.data.local.PROFILE_STATUS", "uz.spiral.ieltsspeaking.data.local.NON_STUDENT_WORKER_PROFILE");
                            break;
                        case R.id.worker_rb:
                            savePreference("uz.spiral.ieltsspeaking.data.local.PROFILE_STATUS", "uz.spiral.ieltsspeaking.data.local.WORKER_PROFILE");
                            break;
                    }
                });
        profileDialog.show();
        // Marked as shown once it opens, so closing it without choosing still keeps it from
        // appearing again.
        markProfileDialogShown();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void showDownloadProgress(String packageId) {
        // Every later onDownloadFinished call for this download reports this id.
        this.downloadingPackageId = packageId;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.download_progress_dialog, null);
        progressBar = view.findViewById(R.id.progress_bar);
        TextView title = view.findViewById(R.id.txt_title);
        progressText = view.findViewById(R.id.txt_progress);
        title.setText(getString(R.string.topics_downloading));
        builder.setTitle(getString(R.string.just_a_moment));

        builder.setView(view);
        // Back presses and outside taps cannot close it; only Cancel or code here does.
        builder.setCancelable(false);
        builder.setPositiveButton("Cancel", (dialog, which) -> cancelDownload());
        progressDialog = builder.create();
        progressDialog.show();
    }

    private void cancelDownload() {
        // Failure is reported before the service is stopped, so the subclass hears of the cancel
        // even when the service has already ended.
        isDownloading = false;
        onDownloadFinished(false, downloadingPackageId);
        if (ServiceUtils.isServiceRunning(this, DownloadService.class)) {
            stopService(new Intent(this, DownloadService.class));
        }
    }

    protected void showPackageContents(PackageModel packageModel) {
        StringBuilder sb = new StringBuilder();
        // Lists one item per line with a trailing newline. Each item must be a String, or reading it
        // throws.
        for (int i = 0; i < packageModel.getPackageContent().size(); i++) {
            sb.append(packageModel.getPackageContent().get(i));
            sb.append("\n");
        }
        // Download goes through confirmDownload, so an owned package asks again before reloading;
        // Cancel gets no listener.
        DialogHelper.createTwoButtonDialog(this,
                packageModel.getPackage_title(),
                sb.toString(),
                getString(R.string.download),
                getString(R.string.cancel),
                (dialog, which) -> {
                    confirmDownload(packageModel);
                },
                null)
                .show();
    }

    protected void confirmDownload(PackageModel packageModel) {
        // Ownership comes from the package_<skuId> preference; sku abc uses the key package_abc.
        if (isPackageDownloaded(packageModel.getSkuId())) {
            // A destroyed activity shows no dialog, and the download is then not started.
            if (!isDestroyed()) {
                DialogHelper.createTwoButtonDialog(
                        this,
                        "Already have it...",
                        "You already have these speaking topics. Do you want to reload them?",
                        getString(R.string.yes),
                        getString(R.string.cancel),
                        (dialog, which) -> startDownloadService(packageModel),
                        null)
                        .show();
            }
        } else {
            startDownloadService(packageModel);
        }
    }

    private void unregisterDownloadReceiver() {
        // An IllegalArgumentException from unregistering is logged to Crashlytics rather than
        // rethrown.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadReceiver);
        } catch (IllegalArgumentException e) {
            Crashlytics.logException(e);
        }
    }

    private void ensureSignedIn() {
        // Reuses an existing Firebase user, otherwise starts an anonymous sign-in.
        currentUser = firebaseAuth.getCurrentUser();
        if (currentUser == null) {
            try {
                // Listeners bound to this activity are removed when it stops, so a sign-in
                // finishing later is not seen here.
                firebaseAuth.signInAnonymously()
                        .addOnFailureListener(this, exception -> {
                            exception.printStackTrace();
                            Crashlytics.logException(exception);
                        })
                        .addOnCompleteListener(this, task -> {
                            if (task.isSuccessful()) {
                                // Caching the user stops the network callback from signing in
                                // again.
                                currentUser = firebaseAuth.getCurrentUser();
                                logUserToCrashlytics(currentUser);
                            } else {
                                Exception exception = task.getException();
                                Crashlytics.logException(exception);
                            }
                        });
            } catch (NullPointerException e) {
                Crashlytics.logException(e);
                ToastUtils.showToast(PackageDownloadActivity.this, R.string.firebase_auth_failure);
            }
        } else {
            logUserToCrashlytics(currentUser);
        }
    }

    private void logUserToCrashlytics(FirebaseUser user) {
        // Tags crash reports with id, email and name; an anonymous user's email and name may be
        // null.
        Crashlytics.setUserIdentifier(user.getUid());
        Crashlytics.setUserEmail(user.getEmail());
        Crashlytics.setUserName(user.getDisplayName());
    }

    public boolean isPackageDownloaded(String skuId) {
        // A missing key counts as not downloaded.
        String key = "package_" + skuId;
        return preferences.getBoolean(key, false);
    }

    public void savePreference(String key, String value) {
        preferences.putString(key, value);
    }

    private void startDownloadService(PackageModel packageModel) {
        // Offline, only an error shows and isDownloading stays unchanged.
        if (NetworkUtils.isNetworkAvailable(this)) {
            isDownloading = true;
            String className;
            // Exact class comparison: only MainActivity itself gets the main marker; every other
            // class, including a MainActivity subclass, gets the package marker.
            if (this.getClass() == MainActivity.class) {
                className = "uz.spiral.ieltsspeaking.services.MAIN_CLASS";
            } else {
                className = "uz.spiral.ieltsspeaking.services.PACKAGE_CLASS";
            }
            String skuId = packageModel.getSkuId();

            Intent intent = DownloadService.createIntent(
                    PackageDownloadActivity.this,
                    skuId,
                    packageModel.getUrl(),
                    packageModel.getCheck_sum(),
                    packageModel.getFile_size(),
                    className);
            // From Oreo, starting from the background needs startForegroundService, which obliges
            // the service to call startForeground soon.
            if (DeviceUtils.isOreoOrLater())
                startForegroundService(intent);
            else
                startService(intent);

            // The dialog opens after the service starts and records the sku id as
            // downloadingPackageId.
            showDownloadProgress(skuId);
        } else {
            showErrorResId(R.string.error_no_internet_available);
        }
    }

    /*
     *  Network receiver
     */

    protected abstract void onConnectionRestored();

    /**
     * Called on success, error, cancel and when onResume settles a missed end; skuId is null for a
     * broadcast about a download this instance never showed.
     */
    protected abstract void onDownloadFinished(boolean isSuccessful, String skuId);

    protected void registerNetworkReceiver() {
        // Repeated calls do nothing while a receiver is registered.
        if (networkReceiver == null) {
            networkReceiver = new NetworkChangeReceiver();
            registerReceiver(
                    networkReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            // Only connected events act: a missing user triggers sign-in, then
            // onConnectionRestored runs; disconnects are ignored.
            networkSubscription = EventBus.getInstance()
                    .observe(ConnectionState.class)
                    .subscribe(connectionState -> {
                        if (connectionState.isConnected()) {
                            if (currentUser == null)
                                ensureSignedIn();

                            onConnectionRestored();
                        }
                    });
        }
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    public String getProfileGenre() {
        // Defaults to the female profile value; this class reads the genre but never writes it.
        return preferences.getString("uz.spiral.ieltsspeaking.data.local.PROFILE_GENRE", "uz.spiral.ieltsspeaking.data.local.FEMALE_PROFILE");
    }

    public boolean hasProfileDialogShown() {
        return preferences.getBoolean("uz.spiral.ieltsspeaking.data.local.HAS_PROFILE_DIALOG_SHOWN", false);
    }

    public void markProfileDialogShown() {
        preferences.putBoolean("uz.spiral.ieltsspeaking.data.local.HAS_PROFILE_DIALOG_SHOWN", true);
    }

    public String getProfileStatus() {
        // Defaults to the student status; the profile dialog's choice overwrites it.
        return preferences.getString("uz.spiral.ieltsspeaking.data.local.PROFILE_STATUS", "uz.spiral.ieltsspeaking.data.local.STUDENT_PROFILE");
    }

    public void clearFileNotFoundKey() {
        preferences.remove("uz.spiral.ieltsspeaking.data.local.PREF_KEY_FILE_NOT_FOUND");
    }

    protected void unregisterNetworkReceiver() {
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            // Reset so registerNetworkReceiver can register again.
            networkReceiver = null;
            // The subscription is disposed only with the receiver, because registerNetworkReceiver
            // creates both together.
            RxUtils.disposeIfNeeded(networkSubscription);
        }
    }
}

/*
 * Runs as a foreground service that downloads a question-package archive from Firebase Storage
 * into a temp file, checks its checksum, unzips it into the cache directory and imports the
 * contained JSON into the local database on an IO thread. Callers build the start intent with
 * createIntent; onStartCommand reads its extras, shows the progress notification and calls
 * startDownload, whose listeners drive every later step. Progress, success and error go out as
 * local broadcasts, and a successful import also marks the package as downloaded in preferences.
 * The shared flags finished and canceled tell onDestroy and the failure listener whether a
 * download was still running when the service stopped.
 */
package uz.spiral.ieltspeaking.services;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApiNotAvailableException;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseNetworkException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.FirebaseAuthException;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageException;
import com.google.firebase.storage.StorageReference;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import uz.spiral.ieltspeaking.IeltsSpeakingApplication;
import uz.spiral.ieltspeaking.R;
import uz.spiral.ieltspeaking.data.local.database.LocalDataRepository;
import uz.spiral.ieltspeaking.analytics.AnalyticsHelper;
import uz.spiral.ieltspeaking.storage.FileHelper;
import uz.spiral.ieltspeaking.storage.PreferenceHelper;
import uz.spiral.ieltspeaking.persistence.StoragePaths;
import uz.spiral.ieltspeaking.ui.main.MainActivity;
import uz.spiral.ieltspeaking.ui.speakingPackage.SpeakingPackagesActivity;
import uz.spiral.ieltspeaking.util.DeviceUtils;
import uz.spiral.ieltspeaking.util.FileChecksum;
import uz.spiral.ieltspeaking.util.RxUtils;
import uz.spiral.ieltspeaking.util.SpeakingUtils;
import uz.spiral.ieltspeaking.util.ZipExtractor;

public class DownloadService extends Service {
    /**
     * Extra keys written by createIntent and read back in onStartCommand, so both sides must use
     * these same constants.
     */
    public static final String INTENT_PACKAGE_URL_EXTRA = "uz.spiral.ieltsspeaking.services.PACKAGE_URL";
    public static final String INTENT_PACKAGE_ID_EXTRA = "uz.spiral.ieltsspeaking.services.PACKAGE_ID";
    public static final String INTENT_PACKAGE_FILE_CHECK_SUM_EXTRA = "uz.spiral.ieltsspeaking.services.PACKAGE_FILE_CHECK_SUM";
    public static final String INTENT_PACKAGE_SIZE_EXTRA = "uz.spiral.ieltsspeaking.services.PACKAGE_SIZE";
    public static final String INTENT_CLASS_EXTRA = "uz.spiral.ieltsspeaking.services.CLASS_EXTRA";
    /**
     * The notification compares the target-class extra against this value: it opens MainActivity
     * on a match and SpeakingPackagesActivity for anything else.
     */
    public static final String INTENT_CLASS_EXTRA_CALLING_MAIN = "uz.spiral.ieltsspeaking.services.MAIN_CLASS";
    private static final String ACTION_PROGRESS = "uz.spiral.ieltsspeaking.services.ACTION_PROGRESS";
    /**
     * Progress broadcasts carry the integer percentage computed in onProgress under this key.
     */
    public static final String ACTION_PROGRESS_EXTRA = "uz.spiral.ieltsspeaking.services.ACTION_PROGRESS_EXTRA";
    public static final String ACTION_SUCCESS_END = "uz.spiral.ieltsspeaking.services.ACTION_SUCCESS_END";
    /**
     * The success broadcast carries the package id under this key.
     */
    public static final String ACTION_SUCCESS_END_EXTRA = "uz.spiral.ieltsspeaking.services.ACTION_SUCCESS_END_EXTRA";
    private static final String ACTION_ERROR = "uz.spiral.ieltsspeaking.services.ACTION_ERROR";
    /**
     * Error broadcasts carry a human-readable message under this key, as passed to reportError.
     */
    public static final String ACTION_ERROR_MESSAGE_EXTRA = "uz.spiral.ieltsspeaking.services.ACTION_ERROR_MESSAGE_EXTRA";

    /**
     * These helpers are filled in by the app component's inject call in onCreate and are used from
     * onStartCommand on.
     */
    FileHelper packageStorage;
    PreferenceHelper preferences;
    LocalDataRepository questionDatabase;
    AnalyticsHelper downloadTracker;

    String packageUrl;
    String packageId;

    String checksum;
    /**
     * Both the success and failure listeners set this, so onDestroy cancels the task only while
     * the transfer is still in flight.
     */
    boolean finished;
    /**
     * Set only in onDestroy, just before cancelling, so the resulting failure callback reports a
     * cancellation instead of mapping the exception.
     */
    boolean canceled;
    /**
     * Temp archive created in startDownload and deleted in onDestroy whatever the outcome.
     */
    File zipFile;
    Subscription subscription;
    /**
     * File names relative to the cache directory; deleteExtractedFiles uses them to clean up after
     * a failed read or import.
     */
    ArrayList<String> extractedFiles;

    /**
     * Name of the JSON entry found among the extracted files; it is deleted after a successful
     * import.
     */
    private String jsonFileName;

    /**
     * Decides which activity the notification opens when tapped.
     */
    String targetClassName;

    private StorageReference storageRef;
    private FileDownloadTask downloadTask;
    LocalBroadcastManager broadcastManager;

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound, so binding returns no interface.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Injection has to happen here, before onStartCommand uses downloadTracker and the
        // listeners use the other helpers.
        IeltsSpeakingApplication.get(this)
                .getAppComponent()
                .inject(this);

        // Root reference; startDownload resolves the package path as a child of it.
        storageRef = FirebaseStorage.getInstance().getReference();
        broadcastManager = LocalBroadcastManager.getInstance(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // canceled is set before cancel() so the failure listener that follows sees it.
        if (!finished && downloadTask != null) {
            this.canceled = true;
            downloadTask.cancel();
        }
        // The archive is no longer needed, whatever the outcome.
        if (zipFile != null)
            zipFile.delete();

        // Takes the service out of the foreground and removes its notification.
        stopForeground(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // A null intent or a missing size extra throws NullPointerException from here, which
            // the catch below turns into an error broadcast; other missing extras simply stay
            // null.
            this.packageUrl = intent.getStringExtra(INTENT_PACKAGE_URL_EXTRA);
            this.packageId = intent.getStringExtra(INTENT_PACKAGE_ID_EXTRA);
            // The parsed size is not used further.
            float downloadSize = Float.valueOf(intent.getStringExtra(INTENT_PACKAGE_SIZE_EXTRA));
            this.checksum = intent.getStringExtra(INTENT_PACKAGE_FILE_CHECK_SUM_EXTRA);
            this.targetClassName = intent.getStringExtra(INTENT_CLASS_EXTRA);
        } catch (NullPointerException exception) {
            exception.printStackTrace();
            Crashlytics.logException(exception);
            // reportError stops the service; the foreground notification has not been started at
            // this point.
            reportError(getString(R.string.error_invalid_package));
            return START_NOT_STICKY;
        }

        downloadTracker.logDownloadStart(packageId);

        // Starts in the foreground with an indeterminate progress bar under a fixed notification
        // id; buildNotification calls equals on targetClassName, so that extra must be present.
        startForeground(1011, buildNotification(0, 0, true));
        startDownload();

        // If the system kills the service, it is not restarted.
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Swiping the app away from recents stops the service, and onDestroy then cancels any
        // unfinished download.
        stopSelf();
    }

    private void startDownload() {
        // packageUrl is treated as a storage path relative to the bucket root.
        StorageReference packageRef = this.storageRef.child(packageUrl);
        try {
            // If the temp file cannot be created, nothing is downloaded and the error is reported.
            this.zipFile = File.createTempFile("speaking_questions_package", ".zip");
        } catch (IOException ioException) {
            ioException.printStackTrace();
            Crashlytics.logException(ioException);
            reportError(getString(R.string.error_download));
            return;
        }
        this.downloadTask = packageRef.getFile(this.zipFile);
        this.downloadTask.addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                // Marked first so that stopping the service during validation or import does not
                // try to cancel a completed task.
                finished = true;

                // The archive is verified before anything is written to the cache directory.
                if (isChecksumValid()) {
                    if (!packageStorage.isDirectory(StoragePaths.CACHE_DIRECTORY)) {
                        packageStorage.createDataDir();
                    }

                    ZipExtractor extractor = new ZipExtractor(zipFile.getAbsolutePath(),
                            StoragePaths.CACHE_DIRECTORY);
                    // extract() returning false means unzipping failed, so extractedFiles stays
                    // unset and no cleanup of extracted files is attempted.
                    if (extractor.extract()) {
                        extractedFiles = extractor.getExtractedFiles();

                        try {
                            // A blank result means no JSON entry was found; the throw below sends
                            // that case to the same cleanup as read errors.
                            jsonFileName = SpeakingUtils.findJsonEntry(extractedFiles);

                            if (SpeakingUtils.isBlank(jsonFileName))
                                throw new Exception("json file doesn't exist");

                            String jsonString = packageStorage.readFile(StoragePaths.CACHE_DIRECTORY + jsonFileName);
                            importQuestions(jsonString);
                        } catch (Exception exception) {
                            deleteExtractedFiles();
                            Crashlytics.logException(exception);
                            reportError("There was an error while reading json file");
                        }
                    } else
                        reportError("There was an error while unzipping file");
                } else
                    reportError("There was an error while downloading file. Chuck sum is not correct.");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                finished = true;

                if (canceled)
                    reportError("Canceled while downloading.");
                else
                    handleDownloadError(e);

                Crashlytics.logException(e);
            }
        }).addOnProgressListener(new OnProgressListener<FileDownloadTask.TaskSnapshot>() {
            @Override
            public void onProgress(FileDownloadTask.TaskSnapshot taskSnapshot) {
                // Computed in long arithmetic before the cast, e.g. 512 of 2048 bytes gives 51200
                // / 2048 = 25.
                int progress = (int) ((100 * taskSnapshot.getBytesTransferred()) / taskSnapshot.getTotalByteCount());

                broadcastManager.sendBroadcast(new Intent(ACTION_PROGRESS)
                        .putExtra(ACTION_PROGRESS_EXTRA, progress));
            }
        });
    }

    /**
     * Broadcasts the message, logs the failure for analytics, then stops the service, whose
     * onDestroy deletes the archive.
     */
    private void reportError(String message) {
        broadcastManager.sendBroadcast(new Intent(ACTION_ERROR)
                .putExtra(ACTION_ERROR_MESSAGE_EXTRA, message));
        downloadTracker.logDownloadFail(packageId);

        stopSelf();
    }

    /**
     * Relies on extractedFiles being set, which happens only after a successful extraction.
     */
    private void deleteExtractedFiles() {
        for (String fileName : extractedFiles) {
            packageStorage.deleteFile(StoragePaths.CACHE_DIRECTORY + fileName);
        }
    }

    /**
     * The size is passed as a string and parsed as a float in onStartCommand; pass
     * INTENT_CLASS_EXTRA_CALLING_MAIN as targetClass to have the notification open MainActivity.
     */
    public static Intent createIntent(Context context, String packageId, String downloadUrl,
                                      String checkSum, String size, String targetClass) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra(INTENT_PACKAGE_ID_EXTRA, packageId);
        intent.putExtra(INTENT_PACKAGE_URL_EXTRA, downloadUrl);
        intent.putExtra(INTENT_PACKAGE_FILE_CHECK_SUM_EXTRA, checkSum);
        intent.putExtra(INTENT_PACKAGE_SIZE_EXTRA, size);
        intent.putExtra(INTENT_CLASS_EXTRA, targetClass);

        return intent;
    }

    @TargetApi(Build.VERSION_CODES.O)
    private String createNotificationChannel() {
        String channelId = getString(R.string.notification_channel_id);
        NotificationManager notificationManager = (NotificationManager) getSystemService
                (Context.NOTIFICATION_SERVICE);
        String channelName = getString(R.string.notification_channel_name);
        notificationManager.createNotificationChannel(new NotificationChannel
                (channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT));

        return channelId;
    }

    /**
     * Maps Firebase exception types to user messages; the branches are checked in order, so the
     * first matching type decides the message.
     */
    private void handleDownloadError(Exception exception) {
        if (exception instanceof FirebaseAuthException) {
            reportError("Failed while downloading. Make sure you have Google Play Services " +
                    "updated.");
        } else if (exception instanceof FirebaseException) {
            if (exception instanceof FirebaseTooManyRequestsException) {
                reportError("Service is not available, please try again later.");
            } else if (exception instanceof FirebaseNetworkException ||
                    exception.getMessage().equals("An internal error has occured. [ <<Network Error>> ]")) {
                reportError("Failed while connecting, check your Internet connection");
            } else if (exception instanceof FirebaseApiNotAvailableException) {
                reportError("Service is not available, please try again later.");
            } else if (exception instanceof StorageException) {
                reportError("Server currently under maintenance, please try again later.");
            }
        }
    }

    private void importQuestions(final String json) {
        // Disposes any earlier import subscription before starting a new one.
        RxUtils.disposeIfNeeded(subscription);
        // defer postpones importJson until subscription, so the call runs on the IO scheduler
        // while results arrive on the main thread.
        subscription = Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                return questionDatabase.importJson(json, false);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(Boolean isSuccessful) {
                        if (isSuccessful) {
                            packageStorage.deleteFile(StoragePaths.CACHE_DIRECTORY + jsonFileName);

                            // Records the package as installed under "package_" plus its id and
                            // stores the download time in milliseconds under a second key.
                            preferences.putBoolean("package_" + packageId, true);
                            preferences.putLong("package_download_time_" + packageId,
                                    System.currentTimeMillis());

                            broadcastManager.sendBroadcast(new Intent(ACTION_SUCCESS_END)
                                    .putExtra(ACTION_SUCCESS_END_EXTRA, packageId));
                            downloadTracker.logDownloadEnd(packageId);

                            stopSelf();
                        } else {
                            // stopSelf inside reportError only schedules the shutdown, so the
                            // cleanup on the next line still runs within this callback.
                            reportError("There was an error while inserting data into database");
                            deleteExtractedFiles();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        reportError("There was an error while inserting data into database");
                        deleteExtractedFiles();
                        Crashlytics.logException(throwable);
                    }
                });
    }

    private boolean isChecksumValid() {
        // Compares the expected checksum from the intent with the downloaded archive.
        return FileChecksum.verifyChecksum(checksum, this.zipFile);
    }

    public Notification buildNotification(int progress, int max, boolean indeterminate) {
        Intent intent;
        if (this.targetClassName.equals(INTENT_CLASS_EXTRA_CALLING_MAIN))
            intent = new Intent(this, MainActivity.class);
        else
            intent = new Intent(this, SpeakingPackagesActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses the same pending intent and updates it on
        // each build.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder notificationBuilder;
        // From Oreo on, a notification needs a channel, so one is created before building.
        if (DeviceUtils.isOreoOrLater()) {
            notificationBuilder = new Notification.Builder(this, createNotificationChannel());
        } else {
            notificationBuilder = new Notification.Builder(this);
        }

        Notification notification = notificationBuilder
                .setSmallIcon(R.drawable.ic_download)
                .setProgress(progress, max, indeterminate)
                .setContentTitle(getResources().getString(R.string.notification_download_title))
                .setContentText(getResources().getString(R.string.notification_download_description))
                .setContentIntent(pendingIntent).build();

        return notification;
    }
}

/*
 * Holds MainActivity's state and background work: the launch counter and flags in
 * PreferenceHelper, a one-time import of bundled JSON into the local repository, social-page ids
 * from Firebase Remote Config, and an update check against the Realtime Database "version" node.
 * Results reach the screen through MainView. The activity decides when each check runs, and the
 * presenter decides whether it acts, using preference keys under a common prefix.
 */
package uz.spiral.ieltspeaking.ui.main;

import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.database.Query;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

import uz.spiral.ieltspeaking.R;
import uz.spiral.ieltspeaking.di.DependencyHolder;
import uz.spiral.ieltspeaking.storage.PreferenceHelper;
import uz.spiral.ieltspeaking.data.local.database.LocalDataRepository;
import uz.spiral.ieltspeaking.data.local.model.VersionModel;
import uz.spiral.ieltspeaking.ui.base.BasePresenter;

public class MainPresenter extends BasePresenter<MainView> {

    private PreferenceHelper dataManager;

    private DatabaseReference firebaseDatabase;

    private com.google.firebase.remoteconfig.FirebaseRemoteConfig remoteConfig;

    private LocalDataRepository database;

    private String facebookId;
    private String instagramId;

    /**
     * The constructor reads the ids at once from the defaults or the last activated values, then
     * starts a fetch. The getters return those earlier values until the fetch succeeds and the ids
     * are read again.
     */
    public MainPresenter(DependencyHolder appComponent) {
        dataManager = appComponent.getPreferences();
        database = appComponent.getDatabase();

        firebaseDatabase = FirebaseDatabase.getInstance().getReference();
        remoteConfig = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance();

        com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings configSettings = new com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        remoteConfig.setConfigSettings(configSettings);
        remoteConfig.setDefaults(R.xml.remote_config_defaults);

        facebookId = remoteConfig.getString("facebook_id");
        instagramId = remoteConfig.getString("instagram_id");

        // 43200 seconds is 12 hours: cached values younger than this are reused instead of asking
        // the server.
        long cacheExpiration = 43200L; // Cache is up to 12hours

        remoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {

                if (task.isSuccessful()) {
                    // activateFetched makes the fetched values the ones getString returns; a
                    // failed fetch leaves the earlier ids in place.
                    remoteConfig.activateFetched();
                    facebookId = remoteConfig.getString("facebook_id");
                    instagramId = remoteConfig.getString("instagram_id");
                }
            }
        });

    }

    public boolean hasSocialLinks() {
        // True only when both ids are non-empty; otherwise the activity hides its social menu
        // item.
        return !TextUtils.isEmpty(facebookId) && !TextUtils.isEmpty(instagramId);
    }

    public String getFacebookId() {
        return facebookId;
    }

    public String getInstagramId() {
        return instagramId;
    }

    public int getRateAppCounter() {
        // Reads 0 until the first launch has been counted.
        return dataManager.getInt("uz.spiral.ieltsspeaking.data.local.RATE_APP_COUNTER", 0);
    }

    public void incrementRateAppCounter() {
        dataManager.putInt("uz.spiral.ieltsspeaking.data.local.RATE_APP_COUNTER", getRateAppCounter() + 1);
    }

    public boolean canRateApp() {
        // Rating stays allowed until disableRateApp stores false.
        return dataManager.getBoolean("uz.spiral.ieltsspeaking.data.local.CAN_RATE_APP", true);
    }

    public boolean isDisclaimerShown() {
        return dataManager.getBoolean("uz.spiral.ieltsspeaking.data.local.IS_DISCLAIMER_DIALOG_SHOWN", false);
    }

    public void disableRateApp() {
        dataManager.putBoolean("uz.spiral.ieltsspeaking.data.local.CAN_RATE_APP", false);
    }

    public void checkDatabase() {
        if (!dataManager.getBoolean("uz.spiral.ieltsspeaking.data.local.IS_DATABASE_POPULATED", false)) {
            // defer holds back clearAll and importRawJson until subscription, so both run on the
            // io scheduler rather than on the calling thread. clearAll runs first, so a repeat
            // after a failed import does not start on top of partial data.
            addSubscription(Observable.defer(new Func0<Observable<Boolean>>() {
                @Override
                public Observable<Boolean> call() {
                    database.clearAll();
                    return database.importRawJson();
                }
            })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onError(Throwable throwable) {
                            Crashlytics.logException(throwable);
                            if (isViewAttached()) {
                                getView().showErrorToast();
                            }
                        }

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onNext(Boolean done) {
                            // Only a true result sets the populated flag. A false result or an
                            // error leaves it unset, so the import runs again on the next
                            // checkDatabase call.
                            if (done) {
                                dataManager.putBoolean("uz.spiral.ieltsspeaking.data.local.IS_DATABASE_POPULATED", true);
                                getView().showDisclaimer();
                            } else {
                                if (isViewAttached()) {
                                    getView().showErrorToast();
                                }
                            }
                        }
                    })
            );
        } else {
            getView().showDisclaimer();
        }
    }

    public void resetRateAppCounter() {
        dataManager.putInt("uz.spiral.ieltsspeaking.data.local.RATE_APP_COUNTER", 0);
    }

    public void setDisclaimerShown() {
        dataManager.putBoolean("uz.spiral.ieltsspeaking.data.local.IS_DISCLAIMER_DIALOG_SHOWN", true);
    }

    /**
     * The key carries the version: for example, version 42 writes CAN_SHOW_UPDATE_DIALOG_42, so a
     * later version reads a new key that defaults to true.
     */
    public void disableUpdateDialog(int version) {
        dataManager.putBoolean("uz.spiral.ieltsspeaking.data.local.CAN_SHOW_UPDATE_DIALOG_" + version, false);
    }

    private void markUpdateDialogShown() {
        dataManager.putLong("uz.spiral.ieltsspeaking.data.local.UPDATE_AVAILABLE_DIALOG_DURATION", System.currentTimeMillis());
    }

    public void checkForUpdate(final int currentVersion) {
        // The first call only records the current time, so the first query happens on a call at
        // least three days later.
        if (!dataManager.contains("uz.spiral.ieltsspeaking.data.local.UPDATE_AVAILABLE_DIALOG_DURATION")) {
            markUpdateDialogShown();
        } else {
            final long time = System.currentTimeMillis() - dataManager.getLong("uz.spiral.ieltsspeaking.data.local.UPDATE_AVAILABLE_DIALOG_DURATION", 0);
            // 3*24*60*60*1000 = 259,200,000 ms, which fits in an int.
            if (time >= 3 * 24 * 60 * 60 * 1000) { // 3 days
                Query versionRef = firebaseDatabase.child("version");

                // The timestamp is stored before the query, so the next attempt waits another
                // three days whether or not this query succeeds.
                markUpdateDialogShown();

                versionRef.addListenerForSingleValueEvent(new ValueEventListener() {

                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Any exception while reading or comparing the snapshot, such as a missing
                        // node giving a null model, is logged and no dialog is shown.
                        try {
                            final VersionModel versionModel = dataSnapshot.getValue(VersionModel.class);
                            // The dialog needs a strictly higher remote version_code, a
                            // per-version flag that has not been cleared, and an attached view.
                            if (versionModel.version_code > currentVersion) {
                                if (dataManager.getBoolean("uz.spiral.ieltsspeaking.data.local.CAN_SHOW_UPDATE_DIALOG_" + versionModel.version_code, true)) {
                                    if (isViewAttached()) {
                                        getView().showUpdateDialog(versionModel);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Crashlytics.logException(e);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {

                    }
                });
            }
        }
    }

}

/*
 * Bundles the preference, settings, file and database helpers so they can be passed around as one
 * object. All four are set once by the constructor, and the getters return those same references.
 * The class creates nothing itself and checks nothing for null, so a null argument comes back from
 * its getter.
 */
package uz.spiral.ieltspeaking.di;

import uz.spiral.ieltspeaking.data.local.database.LocalDataRepository;
import uz.spiral.ieltspeaking.storage.AppSettings;
import uz.spiral.ieltspeaking.storage.FileHelper;
import uz.spiral.ieltspeaking.storage.PreferenceHelper;

/**
 * Holds the preference, settings, file and database helpers.
 */
public class DependencyHolder {

    private final PreferenceHelper preferences;
    private final FileHelper fileHelper;
    private LocalDataRepository database;
    private AppSettings settings;

    public DependencyHolder(PreferenceHelper preferences, AppSettings settings, FileHelper fileHelper,
                            LocalDataRepository database) {
        this.preferences = preferences;
        this.settings = settings;
        this.fileHelper = fileHelper;
        this.database = database;
    }

    public FileHelper getFileHelper() {
        return fileHelper;
    }

    public PreferenceHelper getPreferences() {
        return preferences;
    }

    public LocalDataRepository getDatabase() {
        return database;
    }

    public AppSettings getSettings() {
        return settings;
    }
}

/*
 * Wraps java.io.File and Android media calls for the app's file work: existence and directory
 * checks, deleting, renaming recordings, creating directories, reading text and reading an audio
 * file's duration. Recording renames and the recordings directory resolve against
 * StoragePaths.EXAMINER_DIRECTORY, and the data directory against StoragePaths.CACHE_DIRECTORY. No
 * method keeps state between calls, and failures show up as false returns or thrown exceptions.
 */
package uz.spiral.ieltspeaking.storage;

import android.media.MediaMetadataRetriever;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

import uz.spiral.ieltspeaking.persistence.StoragePaths;

public class FileHelper {

    public FileHelper() {
        String filesDir = Environment.getExternalStorageDirectory().getAbsolutePath() + StoragePaths.CACHE_DIRECTORY;
        new File(filesDir);
    }

    public boolean fileExists(File file) {
        return file.exists();
    }

    /**
     * Returns the duration metadata in milliseconds, and a missing duration makes Long.parseLong
     * throw. The finally block releases the retriever and closes the stream either way.
     */
    public long getAudioDuration(String audioFilePath) throws Exception {

        FileInputStream inputStream = new FileInputStream(new File(audioFilePath));
        MediaMetadataRetriever m = new MediaMetadataRetriever();
        try {
            m.setDataSource(inputStream.getFD());
            String durationStr = m.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

            return Long.parseLong(durationStr);
        } finally {
            m.release();
            inputStream.close();
        }
    }

    public String readFile(String path) throws Exception {
        File fileRead = new File(path);
        FileInputStream fileInputStream = new FileInputStream(fileRead);
        String file = readStream(fileInputStream);
        fileInputStream.close();
        return file;
    }

    public boolean isDirectory(String dirPath) {
        File file = new File(dirPath);
        if (fileExists(file)) {
            return file.isDirectory();
        }
        return false;
    }

    public boolean pathExists(String path) {
        File file = new File(path);
        return fileExists(file);
    }

    /**
     * Both names are bare file names without the .mp3 suffix, which is added here. Returns false
     * if the old file is missing or renameTo fails.
     */
    public boolean renameRecording(String oldName, String newName) {

        File oldFile = new File(StoragePaths.EXAMINER_DIRECTORY, oldName + ".mp3");
        if (fileExists(oldFile)) {
            File newFile = new File(StoragePaths.EXAMINER_DIRECTORY, newName + ".mp3");
            return oldFile.renameTo(newFile);
        }

        return false;
    }

    public boolean deleteFile(String path) {
        File file = new File(path);
        return fileExists(file) && file.delete();
    }

    /**
     * mkdirs returns false when the directory already exists, so false alone does not mean the
     * directory is absent.
     */
    public boolean createRecordingsDir() {

        File directory = new File(StoragePaths.EXAMINER_DIRECTORY);
        return directory.mkdirs();
    }

    public boolean createDataDir() {

        File directory = new File(StoragePaths.CACHE_DIRECTORY);
        return directory.mkdirs();
    }

    /**
     * readLine strips each line ending and one "\n" is added back, so "a\r\nb" comes out as
     * "a\nb\n" and an empty stream gives an empty string. Closing the reader also closes inStream.
     */
    public String readStream(InputStream inStream) throws Exception {
        BufferedReader bReader = new BufferedReader(new InputStreamReader(inStream));
        StringBuilder stringBuilder = new StringBuilder();

        String strLine;
        while ((strLine = bReader.readLine()) != null) {
            stringBuilder.append(strLine).append("\n");
        }
        bReader.close();
        return stringBuilder.toString();
    }
}

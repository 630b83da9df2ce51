/*
 * Builds two fixed directory paths once, when the interface is loaded: an examiner folder and an
 * app cache folder. Each sits under external storage when that call returns non-null, otherwise
 * under the system root directory. Both end with a slash, so file names can be appended directly.
 */
package uz.spiral.ieltspeaking.persistence;

import android.os.Environment;

public interface StoragePaths {
  String EXAMINER_DIRECTORY = Environment.getExternalStorageDirectory() != null
      ? Environment.getExternalStorageDirectory().getPath() + "/IeltsSpeakingExaminer/"
      : Environment.getRootDirectory().getPath() + "/IeltsSpeakingExaminer/";
  String CACHE_DIRECTORY = Environment.getExternalStorageDirectory() != null
      ? Environment.getExternalStorageDirectory().getPath()
      + "/Android/data/uz.spiral.ieltspeaking/cache/"
      : Environment.getRootDirectory().getPath() + "/Android/data/uz.spiral.ieltspeaking/cache/";
}

/*
 * Stateless Dagger factory held as a single enum constant, whose get call returns a new FileHelper
 * each time.
 */
package uz.spiral.ieltspeaking.storage;

/**
 * Provider for {@link FileHelper}.
 */
public enum FileHelperFactory implements dagger.internal.Factory<FileHelper> {
  INSTANCE;

  public static dagger.internal.Factory<FileHelper> getInstance() {
    return INSTANCE;
  }

  @Override
  public FileHelper get() {
    return new FileHelper();
  }
}

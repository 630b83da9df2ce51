package uz.spiral.ieltspeaking.storage;

/**
 * Provider for {@link FileHelper}.
 */
public enum FileHelperFactory implements c.c.b_2<FileHelper> {
  /**
   * FileHelper holds no state here, so one constant serves; every get() still returns a new
   * FileHelper.
   */
  INSTANCE;

  public static c.c.b_2<FileHelper> getInstance() {
    return INSTANCE;
  }

  @Override
  public FileHelper get() {
    return new FileHelper();
  }
}

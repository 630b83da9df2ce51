package uz.spiral.ieltspeaking.data.local.model;

/**
 * Each constant passes six ints in constructor order: primary, primary dark, window background,
 * primary text, accent, and style.
 */
public enum Theme {
  main(
        2131099748
      , 2131099751
      , 2131099750
      , 2131099753
      , 2131099749
      , 2131820750
  ),

  blue(
          2131099822
        , 2131099823
        , 2131099821
        , 2131099824
        , 2131099820
        , 2131820754
  ),

  teal(
          2131099842
        , 2131099843
        , 2131099841
        , 2131099844
        , 2131099840
        , 2131820766
  ),

  purple(
          2131099832
        , 2131099833
        , 2131099831
        , 2131099834
        , 2131099830
        , 2131820761
  ),

  red(
          2131099837
        , 2131099838
        , 2131099836
        , 2131099839
        , 2131099835
        , 2131820762
  ),

  lightGreen(
          2131099827
        , 2131099828
        , 2131099826
        , 2131099829
        , 2131099825
        , 2131820757
  );

  private final int mColorPrimaryId;
  private final int mColorPrimaryDarkId;
  private final int mWindowBackgroundColorId;
  private final int mTextColorPrimaryId;
  private final int mAccentColorId;
  private final int mStyleId;

  /**
   * Argument order matters. Swapping two values swaps which getter returns them, and the compiler
   * does not catch it.
   */
  Theme(int mColorPrimaryId, int mColorPrimaryDarkId, int mWindowBackgroundColorId, int mTextColorPrimaryId, int mAccentColorId, int mStyleId) {
    this.mColorPrimaryId = mColorPrimaryId;
    this.mColorPrimaryDarkId = mColorPrimaryDarkId;
    this.mWindowBackgroundColorId = mWindowBackgroundColorId;
    this.mTextColorPrimaryId = mTextColorPrimaryId;
    this.mAccentColorId = mAccentColorId;
    this.mStyleId = mStyleId;
  }

  public int getAccentColor() {
    return mAccentColorId;
  }

  public int getPrimaryColor() {
    return mColorPrimaryId;
  }

  public int getPrimaryDarkColor() {
    return mColorPrimaryDarkId;
  }

  public int getStyleId() {
    return mStyleId;
  }

  public int getTextPrimaryColor() {
    return mTextColorPrimaryId;
  }

  public int getWindowBackgroundColor() {
    return mWindowBackgroundColorId;
  }
}

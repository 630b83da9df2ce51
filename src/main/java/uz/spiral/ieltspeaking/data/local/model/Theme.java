/*
 * Enumerates the app's selectable colour themes, each bundling Android resource ids for primary,
 * primary-dark, window background, primary text and accent colours, plus a matching style. The
 * stored values are resource ids, not colour values, so callers must resolve them through
 * Resources before drawing. A new theme needs all six ids, given in the constructor's order.
 */
package uz.spiral.ieltspeaking.data.local.model;

import uz.spiral.ieltspeaking.R;

public enum Theme {
  main(
        R.color.main_primary
      , R.color.main_primary_dark
      , R.color.main_window_background
      , R.color.main_text_primary
      , R.color.main_accent
      , R.style.AppTheme
  ),

  blue(
          R.color.blue_primary
        , R.color.blue_primary_dark
        , R.color.blue_window_background
        , R.color.blue_text_primary
        , R.color.blue_accent
        , R.style.AppTheme_Blue
  ),

  teal(
          R.color.teal_primary
        , R.color.teal_primary_dark
        , R.color.teal_window_background
        , R.color.teal_text_primary
        , R.color.teal_accent
        , R.style.AppTheme_Teal
  ),

  purple(
          R.color.purple_primary
        , R.color.purple_primary_dark
        , R.color.purple_window_background
        , R.color.purple_text_primary
        , R.color.purple_accent
        , R.style.AppTheme_Purple
  ),

  red(
          R.color.red_primary
        , R.color.red_primary_dark
        , R.color.red_window_background
        , R.color.red_text_primary
        , R.color.red_accent
        , R.style.AppTheme_Red
  ),

  lightGreen(
          R.color.light_green_primary
        , R.color.light_green_primary_dark
        , R.color.light_green_window_background
        , R.color.light_green_text_primary
        , R.color.light_green_accent
        , R.style.AppTheme_LightGreen
  );

  /**
   * Each field holds an R.color id except mStyleId, which holds an R.style id.
   */
  private final int mColorPrimaryId;
  private final int mColorPrimaryDarkId;
  private final int mWindowBackgroundColorId;
  private final int mTextColorPrimaryId;
  private final int mAccentColorId;
  private final int mStyleId;

  /**
   * Argument order is primary, primary dark, window background, text primary, accent, style, and
   * every constant above follows it; swapping two positions compiles but mismatches the colours.
   */
  Theme(int mColorPrimaryId, int mColorPrimaryDarkId, int mWindowBackgroundColorId, int mTextColorPrimaryId, int mAccentColorId, int mStyleId) {
    this.mColorPrimaryId = mColorPrimaryId;
    this.mColorPrimaryDarkId = mColorPrimaryDarkId;
    this.mWindowBackgroundColorId = mWindowBackgroundColorId;
    this.mTextColorPrimaryId = mTextColorPrimaryId;
    this.mAccentColorId = mAccentColorId;
    this.mStyleId = mStyleId;
  }

  /**
   * Like the other getters, this returns the stored resource id; despite the Color name, it is not
   * an ARGB value.
   */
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

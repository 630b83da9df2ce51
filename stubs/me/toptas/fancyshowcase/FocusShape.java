// Stand-in for the FancyShowCaseView library's FocusShape.
package me.toptas.fancyshowcase;

public enum FocusShape {
    CIRCLE, ROUNDED_RECTANGLE
}

/*
 * Uses reflection to reach the PopupMenu's private mPopup helper and call its
 * setForceShowIcon(true), so menu items show their icons. If the field or method is not found or
 * the call fails, the error is logged to Crashlytics and the menu is left as it was.
 */
package uz.spiral.ieltspeaking.util;

import android.widget.PopupMenu;

import com.crashlytics.android.Crashlytics;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import uz.spiral.ieltspeaking.persistence.EscapeProguard;

public class PopUpMenuHelper implements EscapeProguard {

    public static void forceEnableMenuIcon(PopupMenu popupMenu) {
        try {
            for (Field field : popupMenu.getClass().getDeclaredFields()) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    // The method is looked up on the helper's runtime class; getMethod finds only
                    // public methods.
                    Class<?> cls = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = cls.getMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    // Stops after the first field named mPopup.
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }
}

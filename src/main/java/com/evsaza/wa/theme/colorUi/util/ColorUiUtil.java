/*
 * Walks a view tree depth-first and applies a theme to each view that implements ColorUiInterface.
 */
package com.evsaza.wa.theme.colorUi.util;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.evsaza.wa.theme.colorUi.ColorUiInterface;

public class ColorUiUtil {

    /**
     * Calls setTheme on rootView and on every view below it that implements ColorUiInterface.
     */
    public static void changeTheme(View rootView, Resources.Theme theme) {
        // A ViewGroup can implement the interface too, so both checks run and a parent is themed
        // before its children.
        if (rootView instanceof ColorUiInterface) {
            ((ColorUiInterface) rootView).setTheme(theme);
        }
        if (rootView instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) rootView;
            for (int i = 0; i < group.getChildCount(); i++) {
                changeTheme(group.getChildAt(i), theme);
            }
        }
    }
}

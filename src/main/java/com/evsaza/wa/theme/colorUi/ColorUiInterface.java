/*
 * Contract for views that can re-apply a theme and return themselves.
 */
package com.evsaza.wa.theme.colorUi;

import android.content.res.Resources;
import android.view.View;

public interface ColorUiInterface {
    void setTheme(Resources.Theme theme);
    View getView();
}

/*
 * Picks the first screen by whether the "token" preference is empty or missing (both count as no
 * token), then finishes at once so back does not return here.
 */
package com.evsaza.wa.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.evsaza.wa.base.BaseActivity;
import com.evsaza.wa.ui.UIHelper;
import com.evsaza.wa.utils.SharedPreferences;

/**
 * Launcher: a stored token opens the main screen, otherwise the phone login screen.
 */
public class SplashActivity extends BaseActivity {

    /**
     * No layout is set, since the activity finishes right after routing.
     */
    @Override
    protected void loadViewLayout() {

    }

    @Override
    protected void bindViews() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        if (TextUtils.isEmpty(SharedPreferences.getInstance().getString("token", ""))) {
            UIHelper.showLoginActivity(this);
        } else {
            UIHelper.showMainActivity(this, "");
        }
        finish();
    }

    @Override
    protected void setListener() {

    }
}

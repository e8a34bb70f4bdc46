package com.evsaza.wa.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.evsaza.wa.common.AppManager;

/**
 * Runs the four hooks in order on create and keeps the activity in AppManager's stack while it
 * lives.
 */
public abstract class BaseActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        loadViewLayout();
        bindViews();
        processLogic(savedInstanceState);
        setListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
    }

    protected abstract void loadViewLayout();

    protected abstract void bindViews();

    protected abstract void processLogic(Bundle savedInstanceState);

    protected abstract void setListener();

    /**
     * No swipe-back layout is in use, so there is nothing to turn off.
     */
    public void setEnableSwipe(boolean enable) {
    }
}

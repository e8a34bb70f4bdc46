/*
 * A Service with no work of its own; onBind returns null, so clients cannot bind to it.
 */
package com.evsaza.wa.presenter.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class MainService extends Service {
    public MainService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

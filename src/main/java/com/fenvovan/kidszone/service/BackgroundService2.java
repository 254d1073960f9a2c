package com.fenvovan.kidszone.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.fenvovan.kidszone.Parent;

/** Started by Parent's screen receiver; runs in the foreground with Parent.not_collapse ("Status Bar Protection"). */
public class BackgroundService2 extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(2, Parent.not_collapse);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

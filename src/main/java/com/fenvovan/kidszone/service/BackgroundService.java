package com.fenvovan.kidszone.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.fenvovan.kidszone.Parent;

/** Started by Parent's screen receiver; runs in the foreground with Parent.not ("Watch Master Running"). */
public class BackgroundService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(1, Parent.not);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

package com.fenvovan.kidszone;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** Helpers the screens share: the app's preferences, the network check and the alert box. */
public class Method {
    public SharedPreferences pref;
    private final Activity activity;

    public Method(Activity activity) {
        this.activity = activity;
        pref = activity.getSharedPreferences("kidszone", Context.MODE_PRIVATE);
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** type 1 a failure, 2 a success, 3 (or any other) a notice. */
    public void alertBox(String message, int type) {
        int kind = type == 1 ? SweetAlertDialog.ERROR_TYPE
                : type == 2 ? SweetAlertDialog.SUCCESS_TYPE : SweetAlertDialog.NORMAL_TYPE;
        String title = type == 1 ? "Failed" : type == 2 ? "Success" : "Notice";
        new SweetAlertDialog(activity, kind).setTitleText(title).setContentText(message).show();
    }
}

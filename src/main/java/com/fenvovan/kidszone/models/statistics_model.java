package com.fenvovan.kidszone.models;

import android.graphics.drawable.Drawable;

/** How often a child opened an app (or category) on date_open ("MM-dd-yyyy"). */
public class statistics_model {
    private String kid_id, app_name, date_open, P_ID;
    private Drawable app_icon;
    public String times_opened;

    public statistics_model() {
    }

    public statistics_model(String kid_id, String app_name, Drawable app_icon, String times_opened, String date_open, String P_ID) {
        this.kid_id = kid_id;
        this.app_name = app_name;
        this.app_icon = app_icon;
        this.times_opened = times_opened;
        this.date_open = date_open;
        this.P_ID = P_ID;
    }

    public String getApp_name() { return app_name; }
    public Drawable getApp_icon() { return app_icon; }
    public String getTimes_opened() { return times_opened; }
    public String getDate_open() { return date_open; }
    public String getP_ID() { return P_ID; }

    /** True for an entry made with no values. */
    public boolean isEmpty() { return app_name == null; }
}

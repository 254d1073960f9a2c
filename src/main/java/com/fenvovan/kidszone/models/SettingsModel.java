/*
 * Immutable holder of one settings row. DataBaseHelper.getSettings builds it from the settings
 * table and turns each of the two flag columns into true only when it holds 1.
 */
package com.fenvovan.kidszone.models;

/** The parent's device settings, as Parent.init() applies them. */
public class SettingsModel {
    private String MasterPassword;
    private boolean lock_notification_bar, fullscreen_mode;
    /**
     * Stored and read back as a plain int, unlike the two boolean flags, so its value is not
     * limited to 0 and 1.
     */
    private int lock_volume_botton;

    public SettingsModel(String MasterPassword, boolean lock_notification_bar, int lock_volume_botton, boolean fullscreen_mode) {
        this.MasterPassword = MasterPassword;
        this.lock_notification_bar = lock_notification_bar;
        this.lock_volume_botton = lock_volume_botton;
        this.fullscreen_mode = fullscreen_mode;
    }

    public String getMasterPassword() { return MasterPassword; }
    public boolean getlock_notification_bar() { return lock_notification_bar; }
    public int getlock_volume_botton() { return lock_volume_botton; }
    public boolean getfullscreen_mode() { return fullscreen_mode; }
}

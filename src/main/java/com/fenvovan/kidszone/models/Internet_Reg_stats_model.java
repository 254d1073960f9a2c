/*
 * Carries the single registration row that DataBaseHelper.addIsRegInternet stores and
 * getInternet_reg_stats reads back, with all three values as strings.
 */
package com.fenvovan.kidszone.models;

/** Whether the parent was registered online, and whether a child was added offline. */
public class Internet_Reg_stats_model {
    private String has_reg, times, child_offline;

    public Internet_Reg_stats_model() {
    }

    public Internet_Reg_stats_model(String has_reg, String times) {
        this.has_reg = has_reg;
        this.times = times;
    }

    /**
     * The two-value constructor leaves child_offline null, and addIsRegInternet then stores it as
     * NULL.
     */
    public Internet_Reg_stats_model(String has_reg, String times, String child_offline) {
        this(has_reg, times);
        this.child_offline = child_offline;
    }

    public String getHas_reg() { return has_reg; }
    public String getTimes() { return times; }
    public String getChild_offline() { return child_offline; }
}

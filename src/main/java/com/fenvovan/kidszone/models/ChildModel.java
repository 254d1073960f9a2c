/*
 * Holds one child's profile, whole-week times and access type, plus the reward and content
 * restriction. The full constructor sets everything except the last two, which always start at "0"
 * and "11" and change only through their setters. The shorter constructor fills the times with
 * "00", both day flags with false, and the Uri with null. ChildAdapter skips the picture for a
 * null Uri.
 */
package com.fenvovan.kidszone.models;

import android.net.Uri;

/** A child of the parent: profile, whole-week rule, reward and content restriction. */
public class ChildModel {
    /**
     * The times are kept as strings, so they are not checked or converted here.
     */
    private String name, icon, gender, dob, pass, p_email, access_type, kid_id, start_time, end_time;
    /**
     * Neither flag has a setter, so each stays as it was given at construction.
     */
    private boolean wholeweek, singleday;
    private Uri url;
    /**
     * Both defaults hold for both constructors, since neither takes these values.
     */
    private String reward_earned = "0", Content_Restriction = "11";

    public ChildModel(String name, String icon, String gender, String dob, String pass, String p_email,
                      String access_type, String kid_id, String start_time, String end_time,
                      boolean wholeweek, boolean singleday, Uri url) {
        this.name = name;
        this.icon = icon;
        this.gender = gender;
        this.dob = dob;
        this.pass = pass;
        this.p_email = p_email;
        this.access_type = access_type;
        this.kid_id = kid_id;
        this.start_time = start_time;
        this.end_time = end_time;
        this.wholeweek = wholeweek;
        this.singleday = singleday;
        this.url = url;
    }

    /** A child with a picked photo (icon is its path): times "00", both day flags false. */
    public ChildModel(String name, String icon, String gender, String dob, String pass, String p_email,
                      String access_type, String kid_id) {
        // The null Uri means ChildAdapter does not set a picture for a child made this way.
        this(name, icon, gender, dob, pass, p_email, access_type, kid_id, "00", "00", false, false, null);
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getGender() { return gender; }
    public void setGender(String gender) { this.gender = gender; }
    public String getDob() { return dob; }
    public void setDob(String dob) { this.dob = dob; }
    public String getPass() { return pass; }
    public void setPass(String pass) { this.pass = pass; }
    public String getP_email() { return p_email; }
    public String getAccess_type() { return access_type; }
    public void setAccess_type(String access_type) { this.access_type = access_type; }
    public String getKid_id() { return kid_id; }
    public String getStart_time() { return start_time; }
    public void setStart_time(String start_time) { this.start_time = start_time; }
    public String getEnd_time() { return end_time; }
    public void setEnd_time(String end_time) { this.end_time = end_time; }
    public boolean getWholeweek() { return wholeweek; }
    public boolean getSingleday() { return singleday; }
    public Uri getUrl() { return url; }
    public String getReward_earned() { return reward_earned; }
    public void setReward_earned(String reward_earned) { this.reward_earned = reward_earned; }
    public String getContent_Restriction() { return Content_Restriction; }
    public void setContent_Restriction(String content_Restriction) { Content_Restriction = content_Restriction; }
}

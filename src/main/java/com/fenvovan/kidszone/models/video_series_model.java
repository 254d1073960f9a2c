/*
 * Holds one video's six values as strings. Only title, pix_url and video_url can be read back,
 * through the getters below.
 */
package com.fenvovan.kidszone.models;

/** A video of a category or playlist, as the video service lists it. */
public class video_series_model {
    private String title, descr, pix_url, channame, position, video_url;

    /**
     * The no-argument form leaves all six fields null, so each getter returns null.
     */
    public video_series_model() {
    }

    public video_series_model(String title, String descr, String pix_url, String channame, String position, String video_url) {
        this.title = title;
        this.descr = descr;
        this.pix_url = pix_url;
        this.channame = channame;
        this.position = position;
        this.video_url = video_url;
    }

    public String getTitle() { return title; }
    public String getPix_url() { return pix_url; }
    public String getVideo_url() { return video_url; }
}

package com.fenvovan.kidszone.models;

/** A video category of the kids' home. */
public class video_cat_model {
    private String title, pix_url;

    public String getTitle() { return title; }
    public String getPix_url() { return pix_url; }
}

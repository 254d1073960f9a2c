package com.fenvovan.kidszone.models;

/** A video of the TV and stories grids. */
public class video_story_model {
    private String title, pix_url, video_url;

    public String getTitle() { return title; }
    public String getPix_url() { return pix_url; }
    public String getVideo_url() { return video_url; }
}

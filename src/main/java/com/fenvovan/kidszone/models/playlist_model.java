package com.fenvovan.kidszone.models;

/** A playlist of the video service (Video_views lists them; Video_series plays one). */
public class playlist_model {
    private String playlist_id, playlist_name, poster;

    public String getPlaylist_id() { return playlist_id; }
    public String getPlaylist_name() { return playlist_name; }
    public String getPoster() { return poster; }
}

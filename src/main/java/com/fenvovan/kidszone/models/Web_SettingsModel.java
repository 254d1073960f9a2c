package com.fenvovan.kidszone.models;

/** One blacklist entry of a child (id is the kid id, CID the entry's own id). */
public class Web_SettingsModel {
    private String name, url, keyword, id, CID, p_email;

    public Web_SettingsModel(String name, String url, String keyword, String id, String CID, String p_email) {
        this.name = name;
        this.url = url;
        this.keyword = keyword;
        this.id = id;
        this.CID = CID;
        this.p_email = p_email;
    }

    public String getname() { return name; }
    public String geturl() { return url; }
    public String getKeyword() { return keyword; }
    public String getId() { return id; }
    public String getCID() { return CID; }
    public String getP_email() { return p_email; }
}

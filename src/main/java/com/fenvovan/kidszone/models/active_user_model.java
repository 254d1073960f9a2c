package com.fenvovan.kidszone.models;

/** The child signed in on the kids' side. */
public class active_user_model {
    private String kid_id;

    public active_user_model(String kid_id) {
        this.kid_id = kid_id;
    }
}

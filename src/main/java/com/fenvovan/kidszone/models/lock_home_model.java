package com.fenvovan.kidszone.models;

/** Held by Parent.lock_home; the app reads none of its members. */
public class lock_home_model {
}

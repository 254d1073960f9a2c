package com.fenvovan.kidszone.models;

/** Item type of a Parent list; the app reads none of its members. */
public class categories_model {
}

/*
 * Saturday's access rule for a child; DataBaseHelper.getSaturday builds one from each
 * saturday-table row.
 */
package com.fenvovan.kidszone.models;

public class sat_model extends Day_model {
    public sat_model(String start_time, String end_time, String kid_id, String access_type) {
        super(start_time, end_time, kid_id, access_type);
    }
}

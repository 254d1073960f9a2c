/*
 * Monday's access rule for a child; DataBaseHelper.getMonday builds one from each monday-table
 * row.
 */
package com.fenvovan.kidszone.models;

public class mon_model extends Day_model {
    public mon_model(String start_time, String end_time, String kid_id, String access_type) {
        super(start_time, end_time, kid_id, access_type);
    }
}

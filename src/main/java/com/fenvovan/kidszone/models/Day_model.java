/*
 * Holds one child's rule for one weekday as strings: start time, end time, the child's id and the
 * access type.
 */
package com.fenvovan.kidszone.models;

/** One child's rule for one weekday: start and end time and the access type. */
public class Day_model {
    private String start_time, end_time, kid_id, access_type;

    public Day_model(String start_time, String end_time, String kid_id, String access_type) {
        this.start_time = start_time;
        this.end_time = end_time;
        this.kid_id = kid_id;
        this.access_type = access_type;
    }

    public String getStart_time() { return start_time; }
    public void setStart_time(String start_time) { this.start_time = start_time; }
    public String getEnd_time() { return end_time; }
    public void setEnd_time(String end_time) { this.end_time = end_time; }
    /**
     * kid_id has no setter, so the rule stays tied to the child it was created for.
     */
    public String getKid_id() { return kid_id; }
    public String getAccess_type() { return access_type; }
    public void setAccess_type(String access_type) { this.access_type = access_type; }
}

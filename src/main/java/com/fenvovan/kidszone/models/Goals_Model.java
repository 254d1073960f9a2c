/*
 * Holds one child's goal as plain strings. DataBaseHelper.editGoal reads every getter into the
 * goals column of the same name, and only spent and reward_earned can be changed after creation.
 */
package com.fenvovan.kidszone.models;

/** An educational goal (task) of a child, with the minutes spent and the reward earned. */
public class Goals_Model {
    /**
     * The class has only the default constructor, so every field starts null.
     */
    private String kid, p_email, taskname, alotted_time, Active_day, status, spent, learn_first, reward_earned;

    public String getKid() { return kid; }
    public String getP_email() { return p_email; }
    public String getTaskname() { return taskname; }
    public String getAlotted_time() { return alotted_time; }
    public String getActive_day() { return Active_day; }
    public String getStatus() { return status; }
    public String getSpent() { return spent; }
    public void setSpent(String spent) { this.spent = spent; }
    public String getLearn_first() { return learn_first; }
    public String getReward_earned() { return reward_earned; }
    public void setReward_earned(String reward_earned) { this.reward_earned = reward_earned; }
}

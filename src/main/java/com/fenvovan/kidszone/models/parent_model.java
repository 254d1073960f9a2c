/*
 * Holds the parent row that DataBaseHelper.addParent stores and getParent reads back, with the
 * columns in the order pname, p_email, p_pass, first, token.
 */
package com.fenvovan.kidszone.models;

/** The registered parent; first is "true" until the first-time guide has ended. */
public class parent_model {
    private String pname, p_email, p_pass, first, token;

    public parent_model(String pname, String p_email, String p_pass, String first, String token) {
        this.pname = pname;
        this.p_email = p_email;
        this.p_pass = p_pass;
        this.first = first;
        this.token = token;
    }

    public String getPname() { return pname; }
    public String getP_email() { return p_email; }
    public String getP_pass() { return p_pass; }
    public String getFirst() { return first; }
    public String getToken() { return token; }
    /**
     * Changes only this object; DataBaseHelper.addToken has to update the stored row separately.
     */
    public void setToken(String token) { this.token = token; }
}

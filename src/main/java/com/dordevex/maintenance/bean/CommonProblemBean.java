/*
 * Mutable title and body pair, filled by callers through setters. Getters return null for anything
 * not yet set, and nothing is validated.
 */
package com.dordevex.maintenance.bean;

/**
 * One title and text pair of the guide and agreement lists. Filled in the app, not by the server.
 */
public class CommonProblemBean {

    private String mTitle;
    private String mContent;

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getmContent() {
        return mContent;
    }

    public void setmContent(String mContent) {
        this.mContent = mContent;
    }
}

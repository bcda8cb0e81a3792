package com.ss.android.appcenter.ui.bean;

/** The content of a self-introduction post (JSON): department, leader and experience. */
public class SelfIntroductionContent {
    private String department;
    private String leader;
    private String exprience;

    public String getDepartment() {
        return department;
    }

    public String getLeader() {
        return leader;
    }

    public String getExprience() {
        return exprience;
    }
}

/*
 * Row model for the invitee picker that adds namePy, meeting status, a select-all marker, chat
 * membership, an index letter and a version-support flag to ChatterSelectBean. Its natural order
 * sorts by namePy ignoring case, puts entries whose namePy is exactly "#" after the letters, and
 * falls back to id when names tie, so equal names still order deterministically.
 */
package com.ss.android.lark.videochat.selectinvitee.model.bean;

import android.support.annotation.NonNull;

import com.ss.android.lark.groupchat.bean.ChatterSelectBean;
import com.ss.android.lark.videochat.entity.ChatterMeetingStatus;

public class InviteSelectBean extends ChatterSelectBean implements Comparable<InviteSelectBean> {
    private String namePy;
    private ChatterMeetingStatus meetingStatus;
    /**
     * Marks a select-all row, which LocationLetterParser counts for positions but gives no letter.
     */
    private boolean selectAllFlag = false;
    private boolean isChatMember = false;
    private char letter;
    private boolean isVersionSupport = true;

    public void setMeetingStatus(ChatterMeetingStatus meetingStatus) {
        this.meetingStatus = meetingStatus;
    }

    public ChatterMeetingStatus getMeetingStatus() {
        return meetingStatus;
    }

    public void setNamePy(String namePy) {
        this.namePy = namePy;
    }

    public String getNamePy() {
        return namePy;
    }

    public void setSelectAllFlag(boolean selectAllFlag) {
        this.selectAllFlag = selectAllFlag;
    }

    public boolean getSelectAllFlag() {
        return selectAllFlag;
    }

    public void setIsChatMember(boolean isChatMember){
        this.isChatMember = isChatMember;
    }

    public boolean getIsChatMember(){
        return this.isChatMember;
    }

    public char getLetter() {
        return letter;
    }

    public void setLetter(char letter) {
        this.letter = letter;
    }

    public boolean isVersionSupport() {
        return isVersionSupport;
    }

    public void setVersionSupport(boolean versionSupport) {
        isVersionSupport = versionSupport;
    }

    /**
     * Both beans need a non-null namePy, because equals is called on it. "#" is swapped for "}",
     * which compareToIgnoreCase ranks after every letter because it compares lowercased chars and
     * '}' is above 'z'. For example, "#" against "zhang" compares "}" with "zhang" and returns a
     * positive number, so "#" entries sort last.
     */
    @Override
    public int compareTo(@NonNull InviteSelectBean another) {
        String left = this.getNamePy();
        if (left.equals("#")) {
            left = "}";
        }
        String right = another.getNamePy();
        if (right.equals("#")) {
            right = "}";
        }
        if (left.compareToIgnoreCase(right) == 0) {
            return getId().compareTo(another.getId());
        } else {
            return left.compareToIgnoreCase(right);
        }
    }
}

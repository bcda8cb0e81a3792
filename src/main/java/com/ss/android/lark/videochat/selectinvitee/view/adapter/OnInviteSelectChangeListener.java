package com.ss.android.lark.videochat.selectinvitee.view.adapter;

import com.ss.android.lark.videochat.selectinvitee.model.bean.InviteSelectBean;

/**
 * Hears of invitees being picked or unpicked in the invite lists, and tells the lists whether more
 * may be picked.
 */
public interface OnInviteSelectChangeListener {
    void onSelectChanged(InviteSelectBean bean, boolean selected);

    /** As many invitees as a call may have are picked: no more may be. */
    boolean isReachMaxCount();
}

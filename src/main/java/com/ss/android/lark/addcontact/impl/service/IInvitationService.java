/*
 * Holds the result types of the invitation calls: an invite outcome pairing a success flag with
 * the user it concerns, and area code lists (all codes and the hot subset), both starting empty.
 */
package com.ss.android.lark.addcontact.impl.service;

import com.ss.android.lark.addcontact.MobileCode;
import com.ss.android.lark.addcontact.UserBrief;

import java.util.ArrayList;

public interface IInvitationService {

    class SendUserInvitation {
        public boolean success;
        public UserBrief user;


        public SendUserInvitation(boolean success, UserBrief user) {
            this.success = success;
            this.user = user;
        }
    }

    class MobileCodeInfos {
        public ArrayList<MobileCode> mobileCodes = new ArrayList<>();
        public ArrayList<MobileCode> hotCodes = new ArrayList<>();
    }
}

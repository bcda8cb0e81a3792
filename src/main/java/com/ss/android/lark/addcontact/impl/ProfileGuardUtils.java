/*
 * Opens a contact's profile from a chatter id: the chatter is loaded through the chat module's
 * chatter service on an IO scheduler, then the result goes to a consumer that routes to the
 * profile screen.
 */
package com.ss.android.lark.addcontact.impl;

import android.content.Context;

import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.utils.rxjava.RxScheduledExecutor;

public class ProfileGuardUtils {
    public static void openContactProfile(final String chatterId, final Context context) {
        // The lookup runs through execInIO so the chatter service is not called on the caller's
        // thread.
        RxScheduledExecutor.execInIO(new RxScheduledExecutor.Producer() {
            @Override
            public Object produce() {
                return loadChatter();
            }

            public Chatter loadChatter() {
                return LarkModuleManager.getModule(IChatModule.class).getChatterService()
                        .getChatterById(chatterId);
            }
        }, new RxScheduledExecutor.Consumer() {
            @Override
            public void consume(Object data) {
                openProfile((Chatter) data);
            }

            public void openProfile(Chatter chatter) {
                // Nothing opens if no chatter was found for the id.
                if (chatter == null) {
                    return;
                }
                // Bot chatters never get a profile screen.
                if (chatter.isBot()) {
                    return;
                }
                // contact_from_type is always 0 from this path.
                EasyRouter.build("/contacts/profile")
                        .withObject("contact_info", chatter)
                        .withInt("contact_from_type", 0)
                        .open(context);
            }
        });
    }
}

/*
 * Picks, for a given message, at most one of three first-time guide popups (read state, mention,
 * mention-all pin) and anchors it to the last item of a chat list. checkForShowTip refreshes the
 * three pending flags from the guide module and scans the message text for mentions. It then posts
 * a delayed runnable that calls the chosen action's showTip. The actions share the static
 * RecyclerView, the pending flags and tipShowing. Dismissing the popup reaches finishTip, which
 * records the guide as done and clears this state. attachRecyclerView must run before checks, and
 * detachRecyclerView turns runnables already posted into no-ops.
 */
package com.ss.android.lark.chatwindow.view.firsttip;

import android.support.annotation.MainThread;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;

import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.message.content.PostContent;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.chat.utils.MessageUtils;
import com.ss.android.lark.guide.module.IGuideModule;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.statistics.pin.ChatPinHitPoint;
import com.ss.android.lark.utils.AtRecognizer;
import com.ss.android.util.KeyboardUtils;

public class FirstMessageSentTip {
    /**
     * Held across calls; only the first attached list is kept until detachRecyclerView clears it.
     */
    private static RecyclerView recyclerView;
    public static boolean mentionTipPending;
    public static boolean readStateTipPending;
    public static boolean pinAllTipPending;
    /**
     * True from a successful showTip until finishTip, and blocks scheduling or showing any other
     * tip in between.
     */
    private static boolean tipShowing;
    private static IGuideModule guideModule;
    /**
     * Checked when a posted runnable runs, so work queued before a detach is skipped unless a list
     * was attached again in between.
     */
    private static boolean recyclerDetached;

    static {
        guideModule = LarkModuleManager.getModule(IGuideModule.class);
    }

    private static IAction readStateAction = new ShowTipAction() {

        @Override
        public void showTip() {
            Log.i("FirstMessageSentTip", "showReadStateTipAction");
            // getChildAt returns null for an out-of-range index, so an empty list (index -1) ends
            // here without a tip and the pending flag stays set for a later message.
            View lastChildView = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
            if (lastChildView == null) {
                return;
            }
            View targetView = lastChildView.findViewById(R.id.unread_member_count);
            // A missing or GONE read-count view likewise leaves tipShowing false and the tip
            // pending.
            if (targetView == null || targetView.getVisibility() == View.GONE) {
                return;
            }
            TipPopupWindow popupWindow = new TipPopupWindow(targetView.getContext(), TipPopupWindow.WHICH.READSTATE);
            popupWindow.show(targetView, new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    onTipDismissed();
                }
            }, new TipPopupWindow.IOnShow() {
                @Override
                public void onShow() {
                }
            });
            setPopupWindow(popupWindow);
            // Set only after the popup is shown, so a failed lookup never blocks later tips.
            tipShowing = true;
        }

        @Override
        public void finishTip() {
            Log.i("FirstMessageSentTip", "UserSP SP_KEY_READ_STATE");
            guideModule.ensureInit();
            // Marks the read-state guide as done and resets this action's shared flags; reached
            // through the popup's dismiss listener.
            guideModule.updateGuideStatus("mobile_read_status", true);
            readStateTipPending = false;
            clearPopupWindow();
            tipShowing = false;
            super.finishTip();
        }
    };

    private static IAction atAction = new ShowTipAction() {

        @Override
        public void showTip() {
            Log.i("FirstMessageSentTip", "showAtTipAction");
            View lastChildView = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
            if (lastChildView == null) {
                return;
            }
            // Anchors on the message bubble of the last laid-out item instead of the read count.
            View targetView = lastChildView.findViewById(R.id.chat_msg_bubble);
            if (targetView == null || targetView.getVisibility() == View.GONE) {
                return;
            }
            TipPopupWindow popupWindow = new TipPopupWindow(targetView.getContext(), TipPopupWindow.WHICH.AT);
            popupWindow.show(targetView, new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    onTipDismissed();
                }
            }, new TipPopupWindow.IOnShow() {
                @Override
                public void onShow() {
                }
            });
            setPopupWindow(popupWindow);
            tipShowing = true;
        }

        @Override
        public void finishTip() {
            Log.i("FirstMessageSentTip", "UserSP SP_KEY_AT_SOMEBODY");
            guideModule.ensureInit();
            guideModule.updateGuideStatus("mobile_mention_status", true);
            mentionTipPending = false;
            clearPopupWindow();
            tipShowing = false;
            super.finishTip();
        }
    };

    private static IAction pinAllAction = new ShowTipAction() {

        @Override
        public void showTip() {
            Log.i("FirstMessageSentTip", "showReadStateTipAction");
            // Reported before the view lookups, so it is sent even when no popup appears.
            ChatPinHitPoint.Companion.reportMentionAll();
            View lastChildView = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
            if (lastChildView == null) {
                return;
            }
            View targetView = lastChildView.findViewById(R.id.chat_msg_bubble);
            if (targetView == null || targetView.getVisibility() == View.GONE) {
                return;
            }
            TipPopupWindow popupWindow = new TipPopupWindow(targetView.getContext(), TipPopupWindow.WHICH.PIN_ATALL);
            popupWindow.show(targetView, new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    onTipDismissed();
                }
            }, new TipPopupWindow.IOnShow() {
                @Override
                public void onShow() {
                }
            });
            setPopupWindow(popupWindow);
            tipShowing = true;
        }

        @Override
        public void finishTip() {
            guideModule.ensureInit();
            guideModule.updateGuideStatus("all_add_pin", true);
            clearPopupWindow();
            pinAllTipPending = false;
            tipShowing = false;
            super.finishTip();
        }
    };



    public static void attachRecyclerView(RecyclerView rv) {
        // A second attach while a list is held keeps the first one, but the detached flag is
        // cleared either way so posted runnables may run.
        if (recyclerView == null) {
            recyclerView = rv;
        }
        recyclerDetached = false;
    }

    public static void detachRecyclerView() {
        recyclerView = null;
        recyclerDetached = true;
    }

    @MainThread
    public static void checkForShowTip(MessageInfo info) {
        Log.i("FirstMessageSentTip", "checkForShowTip");
        guideModule.ensureInit();
        // Every call overwrites all three flags with the guide module's current answer.
        mentionTipPending = guideModule.shouldShowGuide("mobile_mention_status");
        guideModule.ensureInit();
        readStateTipPending = guideModule.shouldShowGuide("mobile_read_status");
        guideModule.ensureInit();
        pinAllTipPending = guideModule.shouldShowGuide("all_add_pin");
        // With nothing pending, the text is not parsed and nothing is scheduled.
        if (!mentionTipPending && !readStateTipPending && !pinAllTipPending) {
            return;
        }
        boolean atBySomeBody = false;
        boolean atAllFromMe = false;
        if (info.getMessage().getType() == Message.Type.POST || info.getMessage().getType() == Message.Type.TEXT) {
            String text = "";
            // If the content cast or text lookup throws, text stays empty, so neither mention flag
            // is set but the read-state tip can still be scheduled.
            try {
                if (info.getMessage().getType() == Message.Type.POST) {
                    PostContent content = (PostContent) info.getMessage().getMessageContent();
                    text = content.getText();
                } else {
                    text = MessageUtils.getMessageText(info.getMessage());
                }
            } catch (Throwable throwable) {
                //ignore
            }

            IAccountManager accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
            // atAllFromMe also requires the message to come from the current user.
            if (!TextUtils.isEmpty(text)) {
                // @某人优先于@所有人
                if (AtRecognizer.isAtSomebody(text)
                        && AtRecognizer.isAtSomeoneExceptOneAndAll(text, accountManager.getUserId())) {
                    atBySomeBody = true;
                } else if (AtRecognizer.isAtAll(text) && info.getMessage().isFromMe()) {
                    atAllFromMe = true;
                }
            }
        }

        if (recyclerView == null) {
            return;
        }
        // Only one tip is scheduled per call, checked in order: read state, then mention, then
        // mention-all. For example, with read state pending and a text that mentions someone, the
        // read-state tip is posted and the mention tip stays pending for a later message.
        if (readStateTipPending && !tipShowing) {
            KeyboardUtils.hideKeyboard(recyclerView.getContext());
            // The keyboard is hidden now and the runnable runs 500 ms later, so the target view is
            // looked up from the list as it is laid out then.
            recyclerView.postDelayed(createShowTipRunnable(readStateAction), 500);
        } else if (mentionTipPending && atBySomeBody && !tipShowing) {
            KeyboardUtils.hideKeyboard(recyclerView.getContext());
            recyclerView.postDelayed(createShowTipRunnable(atAction), 500);
        } else if (pinAllTipPending && atAllFromMe && !tipShowing ) {
            KeyboardUtils.hideKeyboard(recyclerView.getContext());
            recyclerView.postDelayed(createShowTipRunnable(pinAllAction), 500);
        }
    }


    /**
     * The action is captured now, while the list and flags are read only when the runnable runs.
     */
    public static Runnable createShowTipRunnable(final IAction action) {
        return new Runnable() {
            @Override
            public void run() {
                // A detach, a cleared list or a tip shown by an earlier runnable in the meantime
                // cancels this one.
                if (recyclerDetached || recyclerView == null || action == null || tipShowing) {
                    return;
                }
                action.showTip();
            }
        };
    }

}

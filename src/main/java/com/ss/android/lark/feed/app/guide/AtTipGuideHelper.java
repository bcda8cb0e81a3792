/*
 * Decides whether an @-mention feed tip for "mention all" or "mention you" may appear, and shows
 * it as a popup anchored to a view. The guide-read flags are read from IGuideModule at
 * construction, and read again lazily by either shouldShow method after requestRefresh. show
 * records the tip as shown, then waits for the anchor's next pre-draw before it builds an
 * AtTipGuideWindow. The window's dismiss callback releases the open-tip count, which both
 * shouldShow methods need at zero, so at most one tip is open at a time. enable and disable switch
 * tipAllowed, which is false until enable is called.
 */
package com.ss.android.lark.feed.app.guide;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.dto.chat.ChatBundle;
import com.ss.android.lark.feed.app.entity.FeedPreview;
import com.ss.android.lark.guide.module.IGuideModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.thread.CoreThreadPool;

public class AtTipGuideHelper {
    /**
     * Written by requestRefresh and consumed by the next shouldShow call; volatile so a write from
     * another thread is seen.
     */
    private volatile boolean needsRefresh;
    /**
     * Starts false, so both shouldShow methods return false until enable() runs.
     */
    private boolean tipAllowed;
    private boolean allTipShown, youTipShown;
    private boolean mentionAllEnabled;
    private boolean mentionYouEnabled;
    /**
     * Number of tips currently open; recordShown raises it and the window's dismiss lowers it.
     */
    private int shownCount;
    private AtTipGuideWindow guideWindow;

    /**
     * The instance is built on the first getInstance call, and class initialization runs that only
     * once; the public constructor can still make more instances.
     */
    static class InstanceHolder {
        static AtTipGuideHelper instance = new AtTipGuideHelper();

        private InstanceHolder() {}
    }

    public static AtTipGuideHelper getInstance() {
        return InstanceHolder.instance;
    }

    public AtTipGuideHelper() {
        // A tip kind is enabled only while its guide key has not yet been read.
        mentionAllEnabled = !LarkModuleManager.getModule(IGuideModule.class).isGuideRead("all_feed_mention_all");
        mentionYouEnabled = !LarkModuleManager.getModule(IGuideModule.class).isGuideRead("all_feed_mention_you");
    }

    public void disable() {
        tipAllowed = false;
    }

    public void enable() {
        tipAllowed = true;
    }

    public void requestRefresh() {
        needsRefresh = true;
    }

    // Resets the shown state and re-reads the guide flags
    private void reload() {
        allTipShown = false;
        youTipShown = false;
        shownCount = 0;
        mentionAllEnabled = !LarkModuleManager.getModule(IGuideModule.class).isGuideRead("all_feed_mention_all");
        mentionYouEnabled = !LarkModuleManager.getModule(IGuideModule.class).isGuideRead("all_feed_mention_you");
    }

    public boolean shouldShowAllTip() {
        // The reload happens before the check and the flag is cleared after it, so one
        // requestRefresh causes exactly one reload, whichever method sees it first.
        if (needsRefresh) {
            reload();
            needsRefresh = false;
        }
        return tipAllowed && !allTipShown && mentionAllEnabled && shownCount <= 0;
    }

    public boolean shouldShowYouTip() {
        if (needsRefresh) {
            reload();
            needsRefresh = false;
        }
        return tipAllowed && !youTipShown && mentionYouEnabled && shownCount <= 0;
    }


    private void recordShown(final boolean all) {
        // The count and flag change at once, so both shouldShow methods return false right away.
        // The guide key write runs on a background executor instead of the calling thread.
        shownCount++;
        if (all) {
            allTipShown = true;
        } else {
            youTipShown = true;
        }
        CoreThreadPool.getDefault().getBackgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (all) {
                   LarkModuleManager.getModule(IGuideModule.class).resetGuide("all_feed_mention_all", true);
                } else {
                    LarkModuleManager.getModule(IGuideModule.class).resetGuide("all_feed_mention_you", true);
                }
            }
        });

    }

    public interface TipListener {
        void onDismiss();
    }

    public void show(final Context context, final View view, final String chatId, final FeedPreview.AtInfo atInfo, final boolean atAll, final TipListener listener) {
        // Recorded before the window exists, so the tip counts as shown even when it is drawn
        // later.
        recordShown(atAll);
        // Forces a new draw pass so the pre-draw listener below gets a callback.
        view.invalidate();
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first so the window is created only once, even when more frames follow.
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                // context must be an Activity; the cast throws ClassCastException otherwise.
                guideWindow = new AtTipGuideWindow((Activity) context);
                guideWindow.show(view, new AtTipGuideWindow.Info(atInfo.getAvatarKey(), atInfo.getUserName(), atAll), new AtTipGuideWindow.GuideListener() {
                    @Override
                    public void onDismiss() {
                        if (listener != null) {
                            listener.onDismiss();
                        }
                        guideWindow = null;
                        // Floored at zero, because reload may already have set the count to 0
                        // while this tip was open.
                        if (shownCount > 0) {
                            shownCount--;
                        }
                    }

                    @Override
                    public void onGotItClick() {
                        // The window has already closed itself before this runs; a chat opens only
                        // when chatId is non-empty.
                        if (!TextUtils.isEmpty(chatId)) {
                            LarkModuleManager.getModule(IChatModule.class).openChat(context, ChatBundle.builder().chatId(chatId).build());
                        }
                    }
                });
                // Returning true lets the current frame draw normally.
                return true;
            }
        });
    }
}

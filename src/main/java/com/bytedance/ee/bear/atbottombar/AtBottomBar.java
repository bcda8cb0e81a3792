/*
 * Hosts an AtFinderView in a vertical layout that starts hidden. setup() stores the service, @
 * type and token. Each update() with the key "content" stores the keyword and starts a search, and
 * a non-empty answer for the current keyword shows the bar. A tapped row goes to the select
 * callback, then the bar hides through the onAtBarDismiss path; show and hide are passed to the
 * IBottomBarInteract when one is set.
 */
package com.bytedance.ee.bear.atbottombar;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bytedance.ee.bear.at.AtFinderView;
import com.bytedance.ee.bear.at.AtObject;
import com.bytedance.ee.bear.at.AtServiceContext;
import com.bytedance.ee.bear.at.IAtFinderDataCallback;
import com.bytedance.ee.bear.facade.common.TouchMonitorLayout;

import java.util.List;

/**
 * The @ bar of the document page (inflated from the page's at_bottom_bar stub): a list of what can
 * be mentioned for the keyword the page sends, kept above the keyboard. Showing and hiding it is
 * told to the bar's interact (the @ panel).
 */
public class AtBottomBar extends LinearLayout implements IAtBottomBar, AtFinderView.OnAtObjectClickListener {

    private final AtFinderView finderView;
    private AtServiceContext atService;
    private int type;
    private String token;
    private String keyword;
    private IAtFinderDataCallback selectDataCallback;
    private IBottomBarInteract bottomBarInteract;
    private TouchMonitorLayout touchMonitor;
    private int keyboardHeight;

    public AtBottomBar(Context context) {
        this(context, null);
    }

    public AtBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        finderView = new AtFinderView(context);
        finderView.setOnAtObjectClickListener(this);
        addView(finderView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Starts GONE; only a non-empty answer for the current keyword makes it visible.
        setVisibility(GONE);
    }

    /**
     * Only atService, type and token are kept; until this runs, update() records the keyword but
     * sends no search.
     */
    @Override
    public void setup(FragmentActivity activity, AtServiceContext atService, int type, String token, String extra) {
        this.atService = atService;
        this.type = type;
        this.token = token;
    }

    public void setBottomBarInteract(IBottomBarInteract bottomBarInteract) {
        this.bottomBarInteract = bottomBarInteract;
    }

    public void setTouchMonitor(TouchMonitorLayout touchMonitor) {
        this.touchMonitor = touchMonitor;
    }

    /**
     * Keeps the bar just above the keyboard.
     */
    public void setKeyboardHeight(int height) {
        keyboardHeight = height;
        // Moves the bar up by the keyboard height, with negative heights clamped to 0: e.g. 800
        // gives a translation of -800, and -5 gives 0.
        setTranslationY(-Math.max(height, 0));
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
        if (bottomBarInteract != null) {
            bottomBarInteract.onAtBarShow();
        }
    }

    @Override
    public void hide(boolean atInInputBox) {
        // Hiding a bar that is already hidden returns early, so the interact hears of each close
        // once.
        if (getVisibility() != VISIBLE) {
            return;
        }
        setVisibility(GONE);
        if (bottomBarInteract != null) {
            if (atInInputBox) {
                bottomBarInteract.onAtBarDismiss();
            } else {
                bottomBarInteract.onAtBarHideImmediately();
            }
        }
    }

    @Override
    public void update(String key, String value) {
        // Keys other than content are ignored.
        if ("content".equals(key)) {
            keyword = value;
            if (atService != null) {
                finderView.search(atService.netService, token, type, value, this::onSearchResult);
            }
        }
    }

    private void onSearchResult(String searched, List<AtObject> result) {
        // Answers for an older keyword are dropped; an empty answer leaves the bar as it is rather
        // than hiding it.
        if (searched != null && searched.equals(keyword) && !result.isEmpty()) {
            show();
        }
    }

    @Override
    public void setSelectDataCallback(IAtFinderDataCallback dataCallback) {
        this.selectDataCallback = dataCallback;
    }

    @Override
    public void onAtObjectClick(AtObject atObject) {
        // The pick goes out before hide(true), so the page receives the object before
        // onAtBarDismiss.
        if (selectDataCallback != null) {
            selectDataCallback.onAtFinderDataSelected(atObject);
        }
        hide(true);
    }

    /**
     * Told when the bar shows, closes after a pick, or hides at once.
     */
    public interface IBottomBarInteract {
        void onAtBarShow();

        void onAtBarDismiss();

        void onAtBarHideImmediately();
    }
}

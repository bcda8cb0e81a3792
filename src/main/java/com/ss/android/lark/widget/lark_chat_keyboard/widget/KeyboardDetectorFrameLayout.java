package com.ss.android.lark.widget.lark_chat_keyboard.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The root of a screen with a text input: it watches how much of the window the soft keyboard
 * covers and tells its listeners when the keyboard opens (with its height) and closes. The chat
 * keyboard attached to it is one of those listeners.
 */
public class KeyboardDetectorFrameLayout extends FrameLayout {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    /** A covered height below this part of the screen is taken for bars, not a keyboard. */
    private static final float MIN_KEYBOARD_RATIO = 0.15f;

    private final List<SoftKeyboardStateListener> listeners = new ArrayList<>();
    private SoftKeyboardStateListener stateListener;
    private boolean softKeyboardShown;
    private int keyboardHeight;
    private final Rect visibleFrame = new Rect();

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            checkKeyboard();
        }
    };

    public KeyboardDetectorFrameLayout(Context context) {
        super(context);
    }

    public KeyboardDetectorFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardDetectorFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDetachedFromWindow();
    }

    /** The one listener set directly; it is told before the added ones. */
    public void setSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        this.stateListener = listener;
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.remove(listener);
    }

    /** Attaches the chat keyboard, which then follows the soft keyboard's state. */
    public void setKeyBoard(SoftKeyboardStateListener keyboard) {
        addSoftKeyboardStateListener(keyboard);
    }

    public void attachKeyboard(SoftKeyboardStateListener keyboard) {
        addSoftKeyboardStateListener(keyboard);
    }

    public void detachKeyboard(SoftKeyboardStateListener keyboard) {
        removeSoftKeyboardStateListener(keyboard);
    }

    public boolean isSoftKeyboardShown() {
        return softKeyboardShown;
    }

    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    void checkKeyboard() {
        getWindowVisibleDisplayFrame(visibleFrame);
        int screenHeight = getRootView().getHeight();
        if (screenHeight <= 0) {
            return;
        }
        int covered = screenHeight - visibleFrame.bottom;
        onCoveredHeightChanged(covered, screenHeight);
    }

    /**
     * Tells the listeners when the covered height crosses the keyboard threshold.
     */
    void onCoveredHeightChanged(int coveredHeight, int screenHeight) {
        boolean shown = coveredHeight > screenHeight * MIN_KEYBOARD_RATIO;
        if (shown && (!softKeyboardShown || coveredHeight != keyboardHeight)) {
            softKeyboardShown = true;
            keyboardHeight = coveredHeight;
            if (stateListener != null) {
                stateListener.onSoftKeyboardOpened(coveredHeight);
            }
            for (SoftKeyboardStateListener listener : new ArrayList<>(listeners)) {
                listener.onSoftKeyboardOpened(coveredHeight);
            }
        } else if (!shown && softKeyboardShown) {
            softKeyboardShown = false;
            if (stateListener != null) {
                stateListener.onSoftKeyboardClosed();
            }
            for (SoftKeyboardStateListener listener : new ArrayList<>(listeners)) {
                listener.onSoftKeyboardClosed();
            }
        }
    }
}

package com.ss.android.lark.base.frame;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.log.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the frames of one activity as a stack of fragments in one container. The frame named by the
 * intent's "open_fragment_id" is opened on top (or brought back to the top with the new arguments if it
 * is open); the first frame registered is the bottom one and the default. Finishing the bottom frame
 * finishes the activity.
 */
public class FrameManager {
    public static final String KEY_OPEN_FRAGMENT_ID = "open_fragment_id";
    private static final String TAG = "FrameManager";

    private final FragmentActivity activity;
    private final int containerId;
    private final SparseArray<IFrame> frames = new SparseArray<>();
    private final List<IFrame> stack = new ArrayList<>();
    private IFrame defaultFrame;

    public FrameManager(FragmentActivity activity, int containerId) {
        this.activity = activity;
        this.containerId = containerId;
    }

    public void registerFrame(IFrame frame) {
        if (frame == null) {
            return;
        }
        frames.put(frame.getFrameType(), frame);
        if (defaultFrame == null) {
            defaultFrame = frame;
        }
    }

    /** Opens the frames the intent asks for: the default frame first, then the one it names. */
    public void handleIntent(Intent intent) {
        if (defaultFrame != null && !stack.contains(defaultFrame)) {
            openFrame(defaultFrame, intent, false);
        }
        int type = intent == null ? 0 : intent.getIntExtra(KEY_OPEN_FRAGMENT_ID, 0);
        IFrame frame = frames.get(type);
        if (frame != null) {
            openFrame(frame, intent, frame != defaultFrame);
        } else if (type != 0) {
            Log.w(TAG, "no frame of type " + type);
        }
    }

    private void openFrame(final IFrame frame, Intent intent, final boolean animate) {
        frame.parseIntent(intent == null ? new Intent() : intent, new IGetDataCallback<Bundle>() {
            @Override
            public void onSuccess(Bundle args) {
                showFrame(frame, args, animate);
            }

            @Override
            public void onError(ErrorResult result) {
                Log.e(TAG, "cannot open " + frame.getFrameName() + ": " + result);
            }
        });
    }

    private void showFrame(IFrame frame, Bundle args, boolean animate) {
        FragmentManager fm = activity.getSupportFragmentManager();
        if (!fm.isDestroyed()) {
            // a frame added just before (still pending) is then found below, not added twice
            fm.executePendingTransactions();
        }
        FrameFragment existing = (FrameFragment) fm.findFragmentByTag(frame.getFrameName());
        if (existing != null) {
            // already open: it takes the new arguments; frames above it close
            existing.onNewIntent(new Intent().putExtras(args == null ? new Bundle() : args));
            while (!stack.isEmpty() && stack.get(stack.size() - 1) != frame) {
                finishFrame(stack.get(stack.size() - 1).getFrameName());
            }
            return;
        }
        FrameFragment fragment = frame.createFragment(args, this);
        fragment.setFrameManager(this);
        if (args != null && fragment.getArguments() == null) {
            fragment.setArguments(args);
        }
        FragmentTransaction transaction = fm.beginTransaction();
        if (animate) {
            transaction.setCustomAnimations(frame.getEnterAnim(), frame.getExitAnim());
        }
        transaction.add(containerId, fragment, frame.getFrameName()).commitAllowingStateLoss();
        stack.add(frame);
    }

    /** Closes the frame of that name; closing the bottom frame finishes the activity. */
    public void finishFrame(String frameName) {
        IFrame frame = null;
        for (IFrame f : stack) {
            if (f.getFrameName().equals(frameName)) {
                frame = f;
            }
        }
        if (frame == null) {
            return;
        }
        if (stack.indexOf(frame) == 0) {
            activity.finish();
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        FrameFragment fragment = (FrameFragment) fm.findFragmentByTag(frameName);
        if (fragment != null) {
            fragment.onDestroyFrame();
            fm.beginTransaction().setCustomAnimations(frame.getEnterAnim(), frame.getExitAnim())
                    .remove(fragment).commitAllowingStateLoss();
        }
        stack.remove(frame);
    }

    /** The top frame handles back first; if it does not, it closes. False when the bottom frame is on top. */
    public boolean handleBack() {
        if (stack.isEmpty()) {
            return false;
        }
        IFrame top = stack.get(stack.size() - 1);
        FrameFragment fragment = (FrameFragment) activity.getSupportFragmentManager().findFragmentByTag(top.getFrameName());
        if (fragment != null && fragment.handleBack()) {
            return true;
        }
        if (stack.size() > 1) {
            finishFrame(top.getFrameName());
            return true;
        }
        return false;
    }
}

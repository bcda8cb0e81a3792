/*
 * A floating debug panel that shows the state machine's current state and its latest event, can be
 * dragged around its parent, and has buttons to close itself or send events to
 * VideoChatStateEngine. One shared instance sits in a static field, created lazily by
 * getAssistView with wrap-content layout params; getAssistView does not attach it to any parent.
 * init inflates the layout into this frame, binds the two text views and three click handlers
 * through ButterKnife, then installs the drag listener. syncState and syncEvent are called from
 * outside to refresh the two labels.
 */
package com.ss.android.vc.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ss.android.vc.R;
import com.ss.android.vc.service.statemachine.VideoChatStateEngine;
import com.ss.android.vc.utils.sp.GlobalSP;

public class AssistView extends FrameLayout {
    private static final String TAG = "AssistView";
    @BindView(R.id.event)
    TextView mEventView;
    @BindView(R.id.state)
    TextView mStateView;
    /**
     * Last raw screen position of the touch, updated on every move so that each ACTION_MOVE shifts
     * the view only by the delta since the previous event.
     */
    private int startY = 0;
    private int startX = 0;

    public AssistView(@NonNull Context context) {
        this(context, null);
    }

    public AssistView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AssistView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        mInflater.inflate(R.layout.layout_assit_view, this);
        // Binding must follow the inflate because the bound views live in the inflated layout; the
        // required-view lookups would fail before it.
        ButterKnife.bind(this);
        onDragEvent();
    }

    private void onDragEvent() {
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only DOWN and MOVE are handled; UP, CANCEL and any other action leave the view
                // where the last MOVE put it.
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw coordinates are screen-relative, so they stay stable while the view
                        // itself moves, unlike view-relative coordinates, which shift with each
                        // layout call.
                        startX = (int) event.getRawX();
                        startY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int eventX = (int) event.getRawX();
                        int eventY = (int) event.getRawY();
                        int disX = eventX - startX;
                        int disY = eventY - startY;
                        // Example: left is 100 and the finger moves from raw X 300 to 320, so disX
                        // is 20 and the new left is 120; width and height are kept by adding them
                        // to the new left and top.
                        int l = getLeft() + disX;
                        int top = getTop() + disY;
                        int r = l + getWidth();
                        int b = top + getHeight();
                        layout(l, top, r, b);

                        startX = eventX;
                        startY = eventY;
                        break;
                }
                // Returning true consumes every touch, so the following MOVE events keep coming to
                // this listener.
                return true;
            }
        });
    }

    public void syncState(String state) {
        mStateView.setText("当前状态: " + state);
    }

    public void syncEvent(int eventCode) {
        mEventView.setText("最新事件: " + getEventString(eventCode));
    }

    @OnClick(R.id.close)
    public void clickClose() {
        // The helper switch is stored as false before detaching; the static instance is not
        // cleared, so getAssistView later returns this same view.
        GlobalSP.getInstance().putBoolean("vc.sp.key.switch.statemachine.helper", false);
        ViewGroup parent = (ViewGroup) this.getParent();
        if (parent != null) {
            parent.removeView(this);
        }

    }

    @OnClick(R.id.reset)
    public void clickReset() {
        // Code 142 has no entry in getEventString, so if it is passed to syncEvent the label reads
        // "default".
        VideoChatStateEngine.getInstance().sendEvent(142);
    }

    @OnClick(R.id.test_send_uo)
    public void clickTestSendUO() {
        // Sends code 100, the code getEventString labels "User Open".
        VideoChatStateEngine.getInstance().sendEvent(100);
    }

    private static AssistView mInstance;

    /**
     * The first context passed creates the shared instance; later calls ignore their context
     * argument and return that same view.
     */
    public static AssistView getAssistView(Context context) {
        if (mInstance == null) {
            mInstance = new AssistView(context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mInstance.setLayoutParams(params);
        }
        return mInstance;
    }

    /**
     * Turns event codes into English labels for syncEvent; any code not listed, such as 117 or
     * 204, falls through to "default".
     */
    private String getEventString(int eventCode) {
        switch (eventCode) {
            case 100:
                return "User Open";
            case 101:
                return "User Reject";
            case 102:
                return "User Accept";
            case 103:
                return "User Hangup";
            case 104:
                return "User Cancel";
            case 105:
                return "No response & user cancel";
            case 106:
                return "Response success & user cancel";
            case 107:
                return "Response success & user no cancel";

            case 108:
                return "Notice Calling";
            case 109:
                return "Notice Ringing";
            case 110:
                return "Notice Onthecall";
            case 111:
                return "Notice Terminated";
            case 112:
                return "NOTICE Update";

            case 113:
                return "Response Error";
            case 114:
                return "Time Out";
            case 115:
                return "Zoom Fail";
            case 116:
                return "Response Success";

            case 201:
                return "Hangup before callee accept";
            case 202:
                return "Zoom Launch Fail";
            case 203:
                return "Heatbeat Reset";
            case 205:
                return "Heatbeat Disconnect";
            case 206:
                return "No Network";
            default:
                return "default";
        }
    }
}

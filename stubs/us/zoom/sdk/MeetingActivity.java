// Stand-in for the Zoom SDK's meeting screen (the SDK is an outside host this build does not carry):
// a screen showing the layout its subclass names, with the hooks the app's meeting screen overrides;
// the meeting connects once the screen first shows. getFrontActivity() is the Zoom screen in front.
package us.zoom.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

public abstract class MeetingActivity extends FragmentActivity {
    private static Activity sFrontActivity;
    private boolean connected;

    public static Activity getFrontActivity() {
        return sFrontActivity;
    }

    protected abstract int getLayout();

    protected boolean isAlwaysFullScreen() {
        return false;
    }

    protected boolean isSensorOrientationEnabled() {
        return true;
    }

    protected void onMeetingConnected() {
    }

    protected void onSilentModeChanged(boolean inSilentMode) {
    }

    public void onVideoViewSingleTapConfirmed(MotionEvent e) {
    }

    protected boolean customZipShown() {
        return false;
    }

    public void onClickShare() {
    }

    public void onClickMore() {
    }

    public void onClickSwitchCamera() {
    }

    /**
     * Turns this user's video in the meeting off (true) or on.
     */
    public void muteVideo(boolean mute) {
    }

    /**
     * Mutes or unmutes this user's audio in the meeting.
     */
    public void doAudioAction() {
    }

    public void onClickLeave() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
    }

    @Override
    protected void onResume() {
        super.onResume();
        sFrontActivity = this;
        if (!connected) {
            connected = true;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    onMeetingConnected();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        if (sFrontActivity == this) {
            sFrontActivity = null;
        }
        super.onDestroy();
    }
}

// Stand-in for the Zoom SDK's "meeting ended" screen (the SDK is an outside host this build does not
// carry).
package com.zipow.videobox;

import android.app.Activity;

public class MeetingEndMessageActivity extends Activity {
}

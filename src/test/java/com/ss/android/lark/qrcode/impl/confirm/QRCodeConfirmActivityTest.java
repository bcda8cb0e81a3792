/*
 * Drives the desktop sign-in confirm page from its route to the request it sends. A plain host
 * activity opens "/qrcode/confirm" with a token and a message as extras, and the captured intent
 * is used to build the confirm activity. The test clicks its login button, polls until the page
 * finishes, then decodes the request the local SDK server recorded. The server is given a SUCCESS
 * answer under "QR_TOKEN" before anything runs, so the click has a reply to wait for.
 */
package com.ss.android.lark.qrcode.impl.confirm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.ValidateQrTokenRequest;
import com.bytedance.lark.pb.ValidateQrTokenResponse;
import com.bytedance.lark.sdk.LocalSdkServer;
import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.qrcode.impl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class QRCodeConfirmActivityTest {

    /** A scanned desktop sign-in code opens the confirm page by route; "log in" confirms its token. */
    @Test
    public void confirmSendsTheScannedTokenAndClosesThePage() throws Exception {
        // This is stored before the page exists because the request sent on click is answered from
        // whatever is stored here at that moment.
        LocalSdkServer.getInstance().put("QR_TOKEN",
                new ValidateQrTokenResponse.Builder().status(ValidateQrTokenResponse.Status.SUCCESS).build());
        Activity scanner = Robolectric.buildActivity(Activity.class).setup().get();
        EasyRouter.build("/qrcode/confirm")
                .withString("login_pc_login_qrcode_token", "t-42")
                .withString("login_pc_login_qrcode_display_message", "Log in on the desktop?")
                .open(scanner);
        Intent opened = shadowOf(scanner).getNextStartedActivity();
        assertEquals(QRCodeConfirmActivity.class.getName(), opened.getComponent().getClassName());

        // Building from the routed intent gives the page the same extras a real launch would
        // carry.
        QRCodeConfirmActivity confirm = Robolectric.buildActivity(QRCodeConfirmActivity.class, opened).setup().get();
        assertEquals("Log in on the desktop?", ((TextView) confirm.findViewById(R.id.login_hint)).getText().toString());
        confirm.findViewById(R.id.login_button).performClick();
        // The main looper is paused, so posted callbacks run only on idle(). Up to 500 rounds of
        // 20 ms (about 10 s) give other threads time to post back, and the loop stops as soon as
        // the page starts finishing.
        for (int i = 0; i < 500 && !confirm.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // lastSent gives the last request recorded for this command; decoding it lets the token
        // and the action be checked field by field.
        ValidateQrTokenRequest sent = LocalSdkServer.getInstance().lastSent(Command.VALIDATE_QR_TOKEN)
                .decode(ValidateQrTokenRequest.class);
        assertEquals("t-42", sent.token);
        assertEquals(ValidateQrTokenRequest.Action.CONFIRM, sent.action);
        assertTrue(confirm.isFinishing());
    }
}

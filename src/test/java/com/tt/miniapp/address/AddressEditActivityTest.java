package com.tt.miniapp.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.tt.miniapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The address editor as a mini app screen opens it (launchAddressEditActivity): a complete address
 * with a phone number that is not 11 digits is refused before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AddressEditActivityTest {

    @Test
    public void refusesAPhoneNumberThatIsNotElevenDigits() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AddressEditActivity.launchAddressEditActivity(caller, null);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        AddressEditActivity editor = Robolectric.buildActivity(AddressEditActivity.class, intent).setup().get();

        TextView save = editor.findViewById(R.id.btn_save);
        assertFalse(save.isClickable());
        ((EditText) editor.findViewById(R.id.text_name)).setText("Ada");
        ((EditText) editor.findViewById(R.id.text_phone)).setText("12345");
        ((TextView) editor.findViewById(R.id.text_area)).setText("Region");
        ((EditText) editor.findViewById(R.id.text_area_detail)).setText("1 Main Street");
        assertTrue(save.isClickable());

        save.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(editor.getString(R.string.tma_address_error_phone_number), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
    }
}

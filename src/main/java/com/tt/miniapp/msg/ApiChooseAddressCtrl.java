/*
 * Answers chooseAddress in two steps: act opens the address editor, and handleActivityResult
 * answers the call when the editor's result comes back. Because shouldHandleActivityResult returns
 * true, ApiInvokeCtrl puts this handler in the GlobalBox's activity-result list before act runs,
 * which is how the result reaches it.
 */
package com.tt.miniapp.msg;

import android.app.Activity;
import android.content.Intent;

import com.tt.frontendapiinterface.ApiHandler;
import com.tt.frontendapiinterface.ApiHandlerCallback;
import com.tt.miniapp.AppbrandConstant;
import com.tt.miniapp.address.Address;
import com.tt.miniapp.address.AddressEditActivity;
import com.tt.miniapphost.AppbrandContext;

import java.util.HashMap;

/**
 * chooseAddress: the address editor opens over the app's screen; the address saved there answers the
 * call (its fields), a cancelled editor answers fail.
 */
public class ApiChooseAddressCtrl extends ApiHandler {
    /** The request code the editor is started with (AddressEditActivity.launchAddressEditActivity). */
    private static final int REQUEST_CODE_ADDRESS = 1000;

    public ApiChooseAddressCtrl(String args, int callBackId, ApiHandlerCallback callback) {
        super(args, callBackId, callback);
    }

    @Override
    public void act() {
        Activity activity = AppbrandContext.getInst().getCurrentActivity();
        // Without a foreground activity the editor cannot open, so the call fails at once.
        if (activity == null) {
            mApiHandlerCallback.callback(mCallBackId, generateResult(getActionName(), false, null).toString());
            return;
        }
        AddressEditActivity.launchAddressEditActivity(activity, null);
    }

    @Override
    public boolean shouldHandleActivityResult() {
        return true;
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_ADDRESS) {
            // Not this editor's result; returning false leaves it unclaimed.
            return false;
        }
        Address address = data == null ? null : (Address) data.getParcelableExtra(AddressEditActivity.KEY_DATA);
        // A result code other than RESULT_OK, a null Intent or a missing Address all fail the
        // call.
        if (resultCode != Activity.RESULT_OK || address == null) {
            mApiHandlerCallback.callback(mCallBackId, generateResult(getActionName(), false, null).toString());
            return true;
        }
        // The answer's keys match the Address fields one to one: id, name, phone, address and
        // detail.
        HashMap<String, String> fields = new HashMap<>();
        fields.put("id", address.getId());
        fields.put("name", address.getName());
        fields.put("phone", address.getPhone());
        fields.put("address", address.getAddress());
        fields.put("detail", address.getDetail());
        mApiHandlerCallback.callback(mCallBackId, generateResult(getActionName(), true, fields).toString());
        return true;
    }

    @Override
    public String getActionName() {
        return AppbrandConstant.AppApi.API_CHOOSEADDRESS;
    }
}

/*
 * Maps extension API names coming from mini-apps to the handler objects that serve them. Each call
 * builds a new handler and passes it the raw args string, callback id and callback unchanged.
 */
package com.bytedance.ee.larkbrand;

import com.bytedance.ee.larkbrand.extensionapi.LarkApiChooseContact;
import com.bytedance.ee.larkbrand.extensionapi.LarkApiFilePickerCtrl;
import com.bytedance.ee.larkbrand.extensionapi.LarkApiNavigateToMiniProgram;
import com.bytedance.ee.larkbrand.extensionapi.LarkApiOpenDocument;
import com.bytedance.ee.larkbrand.extensionapi.LarkApiOpenOuterUrl;
import com.bytedance.ee.larkbrand.extensionapi.LarkApiScanCodeCtrl;
import com.bytedance.ee.larkbrand.extensionapi.location.LarkApiGetLocationCtrl;
import com.bytedance.ee.larkbrand.extensionapi.location.LarkShareAppMessageCtrl;
import com.bytedance.ee.larkbrand.extensionapi.user.LarkApiEnterChatCtrl;
import com.bytedance.ee.larkbrand.extensionapi.user.LarkApiEnterProfileCtrl;
import com.bytedance.ee.larkbrand.extensionapi.user.LarkApiGetUserInfoCtrl;
import com.bytedance.ee.larkbrand.extensionapi.user.LarkApiLoginCtrl;
import com.bytedance.ee.larkbrand.nativeMoudule.rich.LarkApiHideRichTextCtrl;
import com.bytedance.ee.larkbrand.nativeMoudule.rich.LarkApiShowRichTextCtrl;
import com.tt.frontendapiinterface.ApiHandler;
import com.tt.frontendapiinterface.ApiHandlerCallback;
import com.tt.miniapphost.ExtApiHandlerCreator;

public class ExtensionApiCreator implements ExtApiHandlerCreator {
    @Override
    public ApiHandler create(String apiName, String args, int callBackId, ApiHandlerCallback callback) {
        // A string switch compares with equals, so spelling and case must match exactly
        // (openOuterURL, not openOuterUrl), and a null apiName throws NullPointerException.
        // Fourteen names are recognised.
        switch (apiName) {
            case "getUserInfo":
                return new LarkApiGetUserInfoCtrl(args, callBackId, callback);
            case "login":
                return new LarkApiLoginCtrl(args, callBackId, callback);
            case "getLocation":
                return new LarkApiGetLocationCtrl(args, callBackId, callback);
            case "shareAppMessageDirectly":
                return new LarkShareAppMessageCtrl(args, callBackId, callback);
            case "showRichText":
                return new LarkApiShowRichTextCtrl(args, callBackId, callback);
            case "openOuterURL":
                return new LarkApiOpenOuterUrl(args, callBackId, callback);
            case "enterProfile":
                return new LarkApiEnterProfileCtrl(args, callBackId, callback);
            case "enterChat":
                return new LarkApiEnterChatCtrl(args, callBackId, callback);
            case "hideRichText":
                return new LarkApiHideRichTextCtrl(args, callBackId, callback);
            case "scanCode":
                return new LarkApiScanCodeCtrl(args, callBackId, callback);
            case "navigateToMiniProgram":
                return new LarkApiNavigateToMiniProgram(args, callBackId, callback);
            case "filePicker":
                return new LarkApiFilePickerCtrl(args, callBackId, callback);
            case "openDocument":
                return new LarkApiOpenDocument(args, callBackId, callback);
            case "chooseContact":
                return new LarkApiChooseContact(args, callBackId, callback);
            // An unrecognised name returns null rather than throwing.
            default:
                return null;
        }
    }
}

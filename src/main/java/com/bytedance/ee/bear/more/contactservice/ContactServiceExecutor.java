/*
 * Gets the device id, sends it to a join-chat endpoint through a puller built around the nested
 * parser, and then opens the returned chat or shows a failure toast. The device id comes from
 * infoProvider as a single value, which is turned into a Flowable and flat-mapped into one pull.
 * The parsed result or any error from the id fetch, the request or the parse goes to one of the
 * two subscriber consumers. Both the chat and the toast need the activity that route gives back at
 * that moment; when there is none, neither appears.
 */
package com.bytedance.ee.bear.more.contactservice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bytedance.ee.bear.contract.InfoProvideService;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.RouteService;
import com.bytedance.ee.bear.contract.doc.DocProtocol;
import com.bytedance.ee.bear.facade.common.widget.Toast;
import com.bytedance.ee.bear.more.R;
import com.bytedance.ee.bear.thread.BearSchedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.reactivestreams.Publisher;

/**
 * Contact service executor
 */

public class ContactServiceExecutor {

    private RouteService route;
    private InfoProvideService infoProvider;
    private NetService.Puller<ContactServiceResult> puller;

    public ContactServiceExecutor(NetService netService, InfoProvideService infoProvider, RouteService route) {
        this.route = route;
        this.infoProvider = infoProvider;
        // The puller is built once with ContactServiceParser, so every pull made through this
        // executor yields a ContactServiceResult.
        this.puller = netService.createPuller(new ContactServiceParser());
    }

    // Requests the on-call chat for this device and opens it; shows a toast on failure
    @SuppressLint("CheckResult")
    public void startContactService() {
        // observeOn comes before flatMap, so apply, and with it the building and starting of the
        // pull, runs on the context scheduler. The thread that delivers the result depends on the
        // publisher the puller returns.
        infoProvider.fetchDeviceId().toFlowable().observeOn(BearSchedulers.getContextScheduler()).flatMap(new Function<String, Publisher<ContactServiceResult>>() {
            @Override
            public Publisher<ContactServiceResult> apply(String deviceId) throws Exception {
                return requestResult(deviceId);
            }

            public Publisher<ContactServiceResult> requestResult(String deviceId) {
                return puller.pull(buildJoinChatRequest(deviceId));
            }
        }).subscribe(new Consumer<ContactServiceResult>() {
            @Override
            public void accept(ContactServiceResult result) throws Exception {
                handleResult(result);
            }

            public void handleResult(ContactServiceResult result) {
                // chatId is null only when the response has no "data" object. A missing "chat_id"
                // gives an empty string, which is reported as a failure.
                if (result.chatId != null && !result.chatId.isEmpty()) {
                    openChat(result.chatId);
                } else if (result.chatId != null) {
                    showContactServiceFailed();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                handleError(throwable);
            }

            // This is reached for a failure at any stage: the device id fetch, the network pull or
            // the JSON parse. The toast is shown before the error is logged.
            public void handleError(Throwable throwable) {
                showContactServiceFailed();
                Log.e("ContactServiceExecutor", "contactService: accept", throwable);
            }
        });
    }

    /**
     * Open the chat
     */
    private void openChat(String chatId) {
        // The chat opens in whatever activity route reports now; if that is null, the chat id is
        // dropped with no other feedback.
        Activity activity = route.getActivity();
        if (activity != null) {
            Intent intent = DocProtocol.createChatIntent(chatId);
            activity.startActivity(intent);
        }
    }

    /**
     * Notify user contact service failed
     */
    private void showContactServiceFailed() {
        Context context = route.getActivity();
        if (context != null) {
            Toast.showText(context, context.getString(R.string.Doc_More_ContactServiceFailed), 0);
        }
    }

    /**
     * Build contact service request
     */
    private NetService.Request buildJoinChatRequest(String deviceId) {
        // The path is relative, and the only param is device_id; the method code 1 is passed
        // unchanged to the NetService request.
        NetService.Request request = new NetService.SimpleRequest("/api/message/join_on_call_chat/");
        request.setMethod(1);
        Map<String, String> params = new HashMap<>();
        params.put("device_id", deviceId);
        request.setParams(params);
        return request;
    }

    /**
     * Contact service parser
     */
    static class ContactServiceParser implements NetService.Parser<ContactServiceResult> {
        @Override
        public ContactServiceResult parse(String body) throws NetService.ParseException {
            return parseResult(body);
        }

        /**
         * Only malformed JSON throws. For example, "{}" gives a null chatId (nothing is shown),
         * and {"data":{}} gives "" because optString defaults to empty (the failure toast is
         * shown).
         */
        public ContactServiceResult parseResult(String json) throws NetService.ParseException {
            ContactServiceResult result = new ContactServiceResult();
            try {
                JSONObject object = new JSONObject(json);
                JSONObject data = object.optJSONObject("data");
                if (data != null) {
                    result.chatId = data.optString("chat_id");
                }
            } catch (JSONException e) {
                throw new NetService.ParseException();
            }
            return result;
        }
    }

    /**
     * Contact service result
     */
    static class ContactServiceResult extends NetService.Result {
        /**
         * The value is null, empty or a chat id, as set by parseResult.
         */
        String chatId;
    }
}

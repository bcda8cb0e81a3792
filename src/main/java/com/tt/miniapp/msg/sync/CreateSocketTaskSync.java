/*
 * Opens an OkHttp web socket for the JS side after a domain check and answers with a new task id.
 * The listener maps each socket event to a state name and pushes it, with the task id, through
 * ApiRequestCtrl.sendState. Unlike the request and upload controllers, a rejected url fails the
 * call itself and no event is sent.
 */
package com.tt.miniapp.msg.sync;

import com.tt.miniapp.net.NetBus;
import com.tt.miniapp.net.RequestIDCreator;
import com.tt.miniapp.util.NetUtil;

import org.json.JSONObject;

import java.util.Iterator;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * createSocketTask {"url", "header"}: answered with the socketTaskId; the web socket connects in
 * the background and its opening, messages, closing and failure go to the JS core as
 * "onSocketTaskStateChange".
 */
public class CreateSocketTaskSync extends SyncMsgCtrl {
    public CreateSocketTaskSync(String params) {
        super(params);
    }

    @Override
    public String act() {
        try {
            JSONObject args = new JSONObject(mParams);
            // The id is drawn before the url check, so a rejected url still consumes one.
            final int taskId = RequestIDCreator.create();
            String url = args.optString("url");
            if (!NetUtil.isSafeDomain("socket", url)) {
                return makeFailMsg("url not in domain list");
            }
            Request.Builder builder = new Request.Builder().url(url);
            // Header parsing is shared with ApiRequestCtrl. Invalid header text throws and fails
            // the whole call before any connection starts.
            JSONObject header = ApiRequestCtrl.headerOf(args);
            for (Iterator<String> keys = header.keys(); keys.hasNext(); ) {
                String key = keys.next();
                builder.header(key, header.optString(key));
            }
            // newWebSocket returns at once and connects asynchronously. The returned socket is not
            // kept here; everything after this point is reported only through the listener.
            NetBus.okHttpClient.newWebSocket(builder.build(), new WebSocketListener() {
                @Override
                public void onOpen(WebSocket webSocket, Response response) {
                    send("open", null);
                }

                @Override
                public void onMessage(WebSocket webSocket, String text) {
                    send("message", text);
                }

                @Override
                public void onClosed(WebSocket webSocket, int code, String reason) {
                    // onClosing is not overridden, so "close" is sent only once closing completes,
                    // with the peer's reason text.
                    send("close", reason);
                }

                @Override
                public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                    // The data is the throwable's message, which may be null. JSONObject.put with
                    // a null value removes the key, so such an event, like "open", has no data
                    // field.
                    send("fail", t.getMessage());
                }

                // JSON errors are swallowed so a listener callback never throws into OkHttp's
                // thread.
                private void send(String state, String data) {
                    try {
                        ApiRequestCtrl.sendState("onSocketTaskStateChange", new JSONObject().put("socketTaskId", taskId)
                                .put("state", state).put("data", data));
                    } catch (Exception ignored) {
                    }
                }
            });
            return makeOkMsg(new JSONObject().put("socketTaskId", taskId));
        } catch (Exception e) {
            return makeFailMsg(e.getMessage());
        }
    }

    @Override
    public String getName() {
        return "createSocketTask";
    }
}

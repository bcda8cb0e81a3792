/*
 * Reaches the SDK for help desks. Each method fills a request builder, sends it through SdkSender
 * and decodes the reply bytes with an IParser. getLocalOnCalls waits for its reply, while every
 * other method hands the result to a callback. Three methods share the PULL_ONCALLS command and
 * the parser() decoder; tags and chat ids have their own inline parsers.
 */
package com.ss.android.lark.oncall.impl.service.impl;

import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.GetOncallChatRequest;
import com.bytedance.lark.pb.GetOncallChatResponse;
import com.bytedance.lark.pb.PullOncallTagsRequest;
import com.bytedance.lark.pb.PullOncallTagsResponse;
import com.bytedance.lark.pb.PullOncallsRequest;
import com.bytedance.lark.pb.PullOncallsResponse;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.oncall.impl.entity.OnCall;
import com.ss.android.lark.oncall.impl.entity.OnCallTag;
import com.ss.android.lark.oncall.impl.entity.parser.ModelParserOncall;
import com.ss.android.lark.oncall.impl.service.IOnCallService;
import com.ss.android.lark.oncall.impl.service.dto.PullOnCallsResponse;
import com.ss.android.lark.sdk.SdkSender;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The help desks through the SDK.
 */
public class OnCallService implements IOnCallService {

    /**
     * The first page the SDK holds; an empty list when it has none or the call fails.
     */
    @Override
    public List<OnCall> getLocalOnCalls(int limit, int offset) {
        // A blocking call whose paging comes from limit and offset; a null response becomes a new
        // empty list.
        PullOnCallsResponse response = SdkSender.sendRequestSync(Command.PULL_ONCALLS,
                new PullOncallsRequest.Builder().limit(limit).offset(offset), parser());
        return response == null ? new ArrayList<OnCall>() : response.onCalls;
    }

    @Override
    public void pullOnCalls(int limit, int offset, IGetDataCallback<PullOnCallsResponse> callBack) {
        // The same request as getLocalOnCalls, but the result goes to the callback.
        SdkSender.sendRequest(Command.PULL_ONCALLS, new PullOncallsRequest.Builder().limit(limit).offset(offset),
                callBack, parser());
    }

    @Override
    public void pullOnCallTags(IGetDataCallback<List<OnCallTag>> callBack) {
        SdkSender.sendRequest(Command.PULL_ONCALL_TAGS, new PullOncallTagsRequest.Builder(), callBack,
                new SdkSender.IParser<List<OnCallTag>>() {
                    @Override
                    public List<OnCallTag> parse(byte[] bytes) throws IOException {
                        // Only the tags of the reply are decoded, then turned into OnCallTag
                        // objects.
                        return ModelParserOncall.parseOncallTags(PullOncallTagsResponse.ADAPTER.decode(bytes).tags);
                    }
                });
    }

    @Override
    public void pullOnCallsByQuery(String key, int limit, int offset, IGetDataCallback<PullOnCallsResponse> callBack) {
        // The request of pullOnCalls plus the query key, decoded the same way.
        SdkSender.sendRequest(Command.PULL_ONCALLS,
                new PullOncallsRequest.Builder().limit(limit).offset(offset).query(key), callBack, parser());
    }

    /**
     * The callback gets the id of the user's chat with the help desk.
     */
    @Override
    public void fetchOnCallInfo(String onCallId, String chatId, IGetDataCallback<String> callBack) {
        // Gives no user id, so the lookup goes by help desk and chat id.
        fetchChat(onCallId, null, chatId, callBack);
    }

    public void fetchChat(String onCallId, String userId, String chatId, IGetDataCallback<String> callBack) {
        // Whichever of userId and chatId is null is passed to its setter as null.
        SdkSender.sendRequest(Command.GET_ONCALL_CHAT,
                new GetOncallChatRequest.Builder().oncall_id(onCallId).user_id(userId).chat_id(chatId), callBack,
                new SdkSender.IParser<String>() {
                    @Override
                    public String parse(byte[] bytes) throws IOException {
                        // Only the chat_id of the reply is kept.
                        return GetOncallChatResponse.ADAPTER.decode(bytes).chat_id;
                    }
                });
    }

    /**
     * Makes a new parser on each call; the parser holds no state.
     */
    private static SdkSender.IParser<PullOnCallsResponse> parser() {
        return new SdkSender.IParser<PullOnCallsResponse>() {
            @Override
            public PullOnCallsResponse parse(byte[] bytes) throws IOException {
                PullOncallsResponse response = PullOncallsResponse.ADAPTER.decode(bytes);
                // has_more can be null, and Boolean.TRUE.equals reads both null and false as
                // false, so a missing flag means no further page.
                return new PullOnCallsResponse(ModelParserOncall.parseOncalls(response.oncalls),
                        Boolean.TRUE.equals(response.has_more));
            }
        };
    }
}

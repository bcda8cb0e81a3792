/*
 * Implements the policy service by sending requests through SdkSender and turning the raw reply
 * bytes into results. The fetch decodes a GetNewestPoliciesResponse, copies its fields into a
 * GetNewestPoliciesResult and converts the display content with the rich text parser taken from
 * the chat entity module at construction. The agreement call sends only the version and hands its
 * callback an empty string, without reading the reply body.
 */
package com.ss.android.lark.userprotocol.impl.service;

import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.GetNewestPoliciesRequest;
import com.bytedance.lark.pb.GetNewestPoliciesResponse;
import com.bytedance.lark.pb.SendAffirmNewestPoliciesRequest;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.IChatEntityModule;
import com.ss.android.lark.chat.IRichTextParser;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.sdk.SdkSender;

import java.io.IOException;

public class UserProtocolService implements IUserProtocolService {
    IRichTextParser richTextParser;

    public UserProtocolService() {
        // Looked up once when the service is built, so the chat entity module must already be
        // registered with LarkModuleManager by then.
        richTextParser = LarkModuleManager.getModule(IChatEntityModule.class).getRichTextParser();
    }

    @Override
    public void getNewestPolicies(final IGetDataCallback<GetNewestPoliciesResult> callback) {
        GetNewestPoliciesRequest.Builder request = new GetNewestPoliciesRequest.Builder();
        // SdkSender runs the request under the given command and uses this parser to turn the
        // reply bytes into the value handed to the callback.
        SdkSender.sendRequest(Command.GET_NEWEST_POLICIES, request, callback, new SdkSender.IParser<GetNewestPoliciesResult>() {
            @Override
            public GetNewestPoliciesResult parse(byte[] bytes) throws IOException {
                return parseNewestPolicies(bytes);
            }

            public GetNewestPoliciesResult parseNewestPolicies(byte[] bytes) throws IOException {
                GetNewestPoliciesResponse response = GetNewestPoliciesResponse.ADAPTER.decode(bytes);
                GetNewestPoliciesResult getNewestPoliciesResult = null;
                // If decoding yields null, the parser returns null rather than an empty result, so
                // the callback may receive null.
                if (response != null) {
                    getNewestPoliciesResult = new GetNewestPoliciesResult();
                    getNewestPoliciesResult.setNeedSign(response.need_sign);
                    getNewestPoliciesResult.setVersion(response.version);
                    getNewestPoliciesResult.setTitle(response.title);
                    getNewestPoliciesResult.setDisplayContent(richTextParser.parseRichText(response.display_content));
                    getNewestPoliciesResult.setHasUpdated(response.has_updated);
                    getNewestPoliciesResult.setTerms(response.terms);
                    getNewestPoliciesResult.setPrivacy(response.privacy);
                }
                return getNewestPoliciesResult;
            }
        });
    }

    @Override
    public void sendAffirmNewestPolicies(String version, IGetDataCallback<String> callback) {
        SendAffirmNewestPoliciesRequest.Builder builder = new SendAffirmNewestPoliciesRequest.Builder().version(version);
        SdkSender.sendRequest(Command.SEND_AFFIRM_NEWEST_POLICIES, builder, callback, new SdkSender.IParser<String>() {
            @Override
            public String parse(byte[] bytes) throws IOException {
                return parseAffirmResult(bytes);
            }

            public String parseAffirmResult(byte[] bytes) throws IOException {
                // The reply bytes are ignored; success always delivers an empty string.
                return "";
            }
        });
    }
}

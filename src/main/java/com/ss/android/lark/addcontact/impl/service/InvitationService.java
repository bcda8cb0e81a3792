/*
 * Sends the invitation-related SDK requests and decodes their responses into app objects:
 * searching users by contact point, sending an email or mobile invitation, and fetching phone area
 * codes. Each method builds a request and passes it to SdkSender with the caller's callback, plus
 * a parser that decodes the response bytes with the generated ADAPTER. ModuleParserInvitation
 * converts the user entries. Email and mobile sends share sendInvitation and differ only in the
 * request type. One instance is shared through getInstance.
 */
package com.ss.android.lark.addcontact.impl.service;

import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.GetMobileCodeRequest;
import com.bytedance.lark.pb.GetMobileCodeResponse;
import com.bytedance.lark.pb.SearchUserByContactPointRequest;
import com.bytedance.lark.pb.SearchUserByContactPointResponse;
import com.bytedance.lark.pb.SendUserInvitationRequest;
import com.bytedance.lark.pb.SendUserInvitationResponse;
import com.bytedance.lark.pb.UserBriefInfo;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.addcontact.MobileCode;
import com.ss.android.lark.addcontact.UserBrief;
import com.ss.android.lark.sdk.SdkSender;
import com.ss.android.util.ParseUtils;

import java.io.IOException;
import java.util.List;

public class InvitationService implements IInvitationService {
    /**
     * Holder idiom: the JVM creates the instance once, when getInstance first touches this class.
     */
    static class SingleHolder {
        public static final InvitationService instance = new InvitationService();

        private SingleHolder() {}
    }

    public static InvitationService getInstance() {
        return SingleHolder.instance;
    }

    /**
     * The argument, named email, is sent unchanged as the contact point, and
     * ModuleParserInvitation converts each returned user entry.
     */
    public void searchUserByContactPoint(String email, IGetDataCallback<List<UserBrief>> callback) {
        SearchUserByContactPointRequest.Builder builder = new SearchUserByContactPointRequest.Builder();
        builder.contactPoint(email);
        SdkSender.sendRequest(Command.SEARCH_USER_BY_CONTACT_POINT, builder, callback, new SdkSender.IParser<List<UserBrief>>() {
            @Override
            public List<UserBrief> parse(byte[] responseBytes) throws IOException {
                return ParseUtils.parseList(SearchUserByContactPointResponse.ADAPTER.decode(responseBytes).users, new ParseUtils.IParser<UserBriefInfo, UserBrief>() {
                    @Override
                    public UserBrief parse(UserBriefInfo entity) {
                        return ModuleParserInvitation.parseUserBrief(entity);
                    }
                });
            }
        });
    }

    public void sendEmailInvitation(String email, IGetDataCallback<SendUserInvitation> callback) {
        sendInvitation(email, SendUserInvitationRequest.Type.EMAIL, callback);
    }

    public void sendMobileInvitation(String mobile, IGetDataCallback<SendUserInvitation> callback) {
        sendInvitation(mobile, SendUserInvitationRequest.Type.MOBILE, callback);
    }

    /**
     * The request has no fields; the response carries all area codes plus hot_keys, which are
     * indexes into that list.
     */
    public void getMobileCodes(IGetDataCallback<MobileCodeInfos> callback) {
        SdkSender.sendRequest(Command.GET_MOBILE_CODE, new GetMobileCodeRequest.Builder(), callback, new SdkSender.IParser<MobileCodeInfos>() {
            @Override
            public MobileCodeInfos parse(byte[] responseBytes) throws IOException {
                GetMobileCodeResponse getMobileCodeResponse = GetMobileCodeResponse.ADAPTER.decode(responseBytes);

                MobileCodeInfos mobileCodeInfos = new MobileCodeInfos();
                // Copies the code, name, English name and key of each entry into an app
                // MobileCode.
                mobileCodeInfos.mobileCodes.addAll(ParseUtils.parseList(getMobileCodeResponse.mobile_codes, new ParseUtils.IParser<GetMobileCodeResponse.MobileCode, MobileCode>() {
                    @Override
                    public MobileCode parse(GetMobileCodeResponse.MobileCode entity) {
                        MobileCode mobileCode = new MobileCode();
                        mobileCode.code = entity.code;
                        mobileCode.name = entity.name;
                        mobileCode.enName = entity.en_name;
                        mobileCode.key = entity.key;
                        return mobileCode;
                    }
                }));

                // Each hot key is a position in mobileCodes. Positions past the end of the list,
                // or holding null, are skipped, and order and repeats follow hot_keys. For
                // example, three codes and hot_keys 0, 5, 0 give hotCodes of code 0 twice.
                for (Integer index : getMobileCodeResponse.hot_keys) {
                    if (mobileCodeInfos.mobileCodes.size() > index && mobileCodeInfos.mobileCodes.get(index) != null) {
                        mobileCodeInfos.hotCodes.add(mobileCodeInfos.mobileCodes.get(index));
                    }
                }

                return mobileCodeInfos;
            }
        });
    }

    /**
     * Shared by the email and mobile sends; the result pairs the response's success flag with its
     * user, which is null when the response has none.
     */
    private void sendInvitation(String contactPoint, SendUserInvitationRequest.Type type, IGetDataCallback<SendUserInvitation> callback) {
        SendUserInvitationRequest.Builder builder = new SendUserInvitationRequest.Builder();
        builder.contactPoint(contactPoint);
        builder.type(type);
        SdkSender.sendRequest(Command.SEND_USER_INVITATION, builder, callback, new SdkSender.IParser<SendUserInvitation>() {
            @Override
            public SendUserInvitation parse(byte[] responseBytes) throws IOException {
                SendUserInvitationResponse sendUserInvitationResponse = SendUserInvitationResponse.ADAPTER.decode(responseBytes);
                UserBrief user = ModuleParserInvitation.parseUserBrief(sendUserInvitationResponse.user);
                return new SendUserInvitation(sendUserInvitationResponse.success, user);
            }
        });
    }
}

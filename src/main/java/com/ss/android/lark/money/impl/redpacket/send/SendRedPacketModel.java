/*
 * Turns a validated send into an SDK request and turns the SDK's answer into PayParams.
 * fetchSendToken asks the service for a pay token. sendRedPacket picks the packet type from the
 * group and random flags, converts the amount to cents and sends it with the current subject and
 * token; it then parses the returned url. The sending flag spans the send request, so canSend can
 * refuse overlapping sends. Callbacks pass through the base model's callback manager.
 */
package com.ss.android.lark.money.impl.redpacket.send;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.entity.message.content.RedPacketContent;
import com.ss.android.lark.money.impl.redpacket.service.IRedPacketService;
import com.ss.android.lark.money.impl.redpacket.service.RedPacketService;
import com.ss.android.lark.money.impl.util.MoneyFormatUtil;
import com.ss.android.mvp.BaseModel;

/**
 * Sends a red packet of the chat through the SDK; the order it answers is parsed into the pay
 * cashier's params.
 */
public class SendRedPacketModel extends BaseModel implements ISendRedPacketContract.IModel {
    /**
     * The service is a shared singleton.
     */
    private final IRedPacketService redPacketService = RedPacketService.getInstance();
    private final String chatId;
    private final boolean isGroup;
    /**
     * The presenter sets it before each send, and it goes out as the packet's subject. It keeps
     * its value until the next setSubject.
     */
    private String subject;
    private boolean sending;

    public SendRedPacketModel(String chatId, boolean isGroup) {
        this.chatId = chatId;
        this.isGroup = isGroup;
    }

    /** The blessing the next send carries. */
    void setSubject(String subject) {
        this.subject = subject;
    }

    @Override
    public void fetchSendToken(IGetDataCallback<String> callback) {
        redPacketService.getPayToken(getCallbackManager().wrapAndAddCallback(callback));
    }

    @Override
    public void sendRedPacket(boolean isRandom, double amount, int count, String token, final IGetDataCallback<PayParams> callback) {
        // A one-to-one chat always gets P2P, whatever isRandom says; a group gets GROUP_RANDOM or
        // GROUP_FIX.
        RedPacketContent.Type type = !isGroup ? RedPacketContent.Type.P2P
                : isRandom ? RedPacketContent.Type.GROUP_RANDOM : RedPacketContent.Type.GROUP_FIX;
        // A fixed group packet's amount is each share's.
        long cents = MoneyFormatUtil.toCents(amount) * (type == RedPacketContent.Type.GROUP_FIX ? count : 1);
        // The total sent is toCents(amount) times count for GROUP_FIX, and times 1 otherwise. For
        // example, if toCents gives 150 for 1.5 and count is 4, 600 cents go out. The flag is set
        // before the request, so canSend turns false at once.
        sending = true;
        redPacketService.sendRedPacket(chatId, type, cents, count, subject, token,
                getCallbackManager().wrapAndAddCallback(new IGetDataCallback<String>() {
                    @Override
                    public void onSuccess(String payingUrl) {
                        sending = false;
                        // A url that does not parse into cashdesk params comes back as an error
                        // carrying the url, not as a null success.
                        PayParams params = PayParamsUtil.parsePayParams(payingUrl);
                        if (params == null) {
                            callback.onError(new ErrorResult("not a cashdesk order: " + payingUrl));
                        } else {
                            callback.onSuccess(params);
                        }
                    }

                    @Override
                    public void onError(ErrorResult errorResult) {
                        // The flag is cleared on failure too, so the next send is allowed.
                        sending = false;
                        callback.onError(errorResult);
                    }
                }));
    }

    @Override
    public boolean canSend() {
        return !sending;
    }
}

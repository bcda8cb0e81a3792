/*
 * Implements the urgent operations as SDK requests. Each method fills a protobuf request builder
 * and sends it with SdkSender under its command. It also supplies a parser that turns the response
 * bytes into the value given to the callback. Parsing relies on ModelParserDing for DingInfo and
 * DingStatus, and on the chat module's parsers for messages and chats. registerPush only wires up
 * DingPush.
 */
package com.ss.android.lark.ding.service.impl;

import com.bytedance.lark.pb.AckUrgentRequest;
import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.CreateUrgentRequest;
import com.bytedance.lark.pb.CreateUrgentResponse;
import com.bytedance.lark.pb.Entity;
import com.bytedance.lark.pb.GetUnackUrgentsRequest;
import com.bytedance.lark.pb.GetUnackUrgentsResponse;
import com.bytedance.lark.pb.GetUrgentsAckStatusRequest;
import com.bytedance.lark.pb.GetUrgentsAckStatusResponse;
import com.bytedance.lark.pb.Urgent;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.IChatEntityModule;
import com.ss.android.lark.chat.IChatParser;
import com.ss.android.lark.chat.IMessageParser;
import com.ss.android.lark.chat.entity.Channel;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.ding.entity.DingStatus;
import com.ss.android.lark.ding.service.DingInfo;
import com.ss.android.lark.ding.service.IDingService;
import com.ss.android.lark.ding.service.PullOutDingConfirmResult;
import com.ss.android.lark.ding.service.UnConfirmDingInfo;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.sdk.SdkSender;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DingService implements IDingService {
	/**
	 * Both parsers come from the chat entity module and are resolved whenever the service is
	 * constructed.
	 */
	IMessageParser messageParser = LarkModuleManager.getModule(IChatEntityModule.class).getMessageParser();
	IChatParser chatParser = LarkModuleManager.getModule(IChatEntityModule.class).getChatParser();

	@Override
	public void registerPush() {
		new DingPush().register();
	}

	@Override
	public void getUnConfirmedDings(IGetDataCallback<List<UnConfirmDingInfo>> callback) {
		// The request sets no fields. The response carries the unacknowledged urgents plus an
		// Entity holding their messages and chats.
		GetUnackUrgentsRequest.Builder builder = new GetUnackUrgentsRequest.Builder();
		SdkSender.sendRequest(Command.GET_UNACK_URGENTS, builder, callback, new SdkSender.IParser<List<UnConfirmDingInfo>>() {
			@Override
			public List<UnConfirmDingInfo> parse(byte[] responseBytes) throws IOException {
				return parseResponse(responseBytes);
			}

			public List<UnConfirmDingInfo> parseResponse(byte[] responseBytes) throws IOException{
				GetUnackUrgentsResponse response = GetUnackUrgentsResponse.ADAPTER.decode(responseBytes);
				List<UnConfirmDingInfo> unConfirmDingInfos = new ArrayList<>();

				List<Urgent> urgentList = response.urgents;
				Entity entity = response.entity;

				Map<String, MessageInfo> messageInfos = messageParser.parseMessageInfos(entity);
				Map<String, Chat> chatMap = chatParser.parseChatMap(entity.chats);

				// Urgents keep the response order. An urgent without a message or sender is
				// dropped with an error log instead of failing the whole list, and so is a
				// non-email urgent whose chat is missing.
				for (Urgent urgent : urgentList) {
                    DingInfo dingInfo = ModelParserDing.parseUrgent(urgent);

                    UnConfirmDingInfo unConfirmDingInfo = new UnConfirmDingInfo(dingInfo);

                    MessageInfo messageInfo = messageInfos.get(urgent.message_id);
                    if (messageInfo == null || messageInfo.getMessageSender() == null) {
                        Log.e("pulling urgent info but messageInfo is null: " + urgent.id);
                        continue;
                    }
					unConfirmDingInfo.setMessageInfo(messageInfo);

					// For an EMAIL channel, no chat is looked up and the urgent is kept anyway.
					// For any other channel, the chat is found by the channel's ID.
					Channel channel = messageInfo.getMessage().getChannel();
					if (channel.getType() != Channel.Type.EMAIL) {
						Chat chat = chatMap.get(channel.getId());
						unConfirmDingInfo.setChat(chat);
					}
					// urgents whose chat could not be resolved are skipped
					if (channel.getType() != Channel.Type.EMAIL && unConfirmDingInfo.getChat() == null) {
						Log.e("pull urgent info but chat is null, channel: " + channel);
						continue;
					}
					unConfirmDingInfos.add(unConfirmDingInfo);
				}
				return unConfirmDingInfos;
			}
		});
	}

	@Override
	public void createUrgent(final String messageId, List<String> chatterIds, int type, IGetDataCallback<DingStatus> callback) {
		CreateUrgentRequest.Builder builder = new CreateUrgentRequest.Builder()
				.messageId(messageId)
				.chatterIds(chatterIds);
		builder.type(Urgent.Type.fromValue(type));
		SdkSender.sendRequest(Command.CREATE_URGENT, builder, callback, new SdkSender.IParser<DingStatus>() {
			@Override
			public DingStatus parse(byte[] responseBytes) throws IOException {
				return parseResponse(responseBytes);
			}

			public DingStatus parseResponse(byte[] responseBytes) throws IOException  {
				CreateUrgentResponse response = CreateUrgentResponse.ADAPTER.decode(responseBytes);
				List<String> successIds = response.success_chatter_ids;
                // The status is built from the caller's message ID and the chatter IDs the server
                // reports as successfully sent, not from the chatterIds in the request.
                return ModelParserDing.createDingStatus(messageId, successIds);
			}
		});
	}

	@Override
	public void ackUrgent(final String messageId, final String urgnetId, IGetDataCallback<String> callback) {
		AckUrgentRequest.Builder builder = new AckUrgentRequest.Builder()
				.urgentId(urgnetId);
		SdkSender.sendRequest(Command.ACK_URGENT, builder, callback, new SdkSender.IParser<String>() {
			@Override
			public String parse(byte[] responseBytes) throws IOException {
				return parseResponse(responseBytes);
			}

			public String parseResponse(byte[] responseBytes) throws IOException {
				return messageId;
			}
		});
	}

	@Override
	public void getAckStatus(final String urgentId, IGetDataCallback<PullOutDingConfirmResult> callback) {
    	GetUrgentsAckStatusRequest.Builder builder = new GetUrgentsAckStatusRequest.Builder()
                .urgentIds(Collections.singletonList(urgentId));
    	SdkSender.sendRequest(Command.GET_URGENTS_ACK_STATUS, builder, callback, new SdkSender.IParser<PullOutDingConfirmResult>() {
			@Override
			public PullOutDingConfirmResult parse(byte[] responseBytes) throws IOException {
				return parseResponse(responseBytes);
			}

			public PullOutDingConfirmResult parseResponse(byte[] responseBytes) throws IOException {
				GetUrgentsAckStatusResponse response = GetUrgentsAckStatusResponse.ADAPTER.decode(responseBytes);
				// The map is limited to this one ID and then that entry is taken; the result
				// constructor needs the entry to be non-null.
				Map<String, DingStatus> dingStatusMap = ModelParserDing.parseDingStatusMap(response, Collections.singletonList(urgentId));
				return new PullOutDingConfirmResult(dingStatusMap.get(urgentId));
			}
		});
	}

    /**
     * 批量查询状态
     */
    @Override
    public void getAckStatusList(List<String> urgent_ids, IGetDataCallback<Map<String, DingStatus>> callback) {
	    // All IDs go into one request. The result is a fresh HashMap copy of whatever
	    // parseUrgentStatusMap returns from the raw urgent_status map, so the caller can modify
	    // it.
	    GetUrgentsAckStatusRequest.Builder builder = new GetUrgentsAckStatusRequest.Builder().urgentIds(urgent_ids);
	    SdkSender.sendRequest(Command.GET_URGENTS_ACK_STATUS, builder, callback, new SdkSender.IParser<Map<String, DingStatus>>() {
		    @Override
		    public Map<String, DingStatus> parse(byte[] responseBytes) throws IOException {
			    return parseResponse(responseBytes);
		    }
		    public Map<String, DingStatus> parseResponse(byte[] responseBytes) throws IOException {
				GetUrgentsAckStatusResponse response = GetUrgentsAckStatusResponse.ADAPTER.decode(responseBytes);
			    Map ackStatusMap = response.urgent_status;
			    Map<String, GetUrgentsAckStatusResponse.PhoneStatus> phoneStatusMap = response.phone_status;
			    Map<String, DingStatus> dingStatusMap = new HashMap<>(ModelParserDing.parseUrgentStatusMap(ackStatusMap));
			    return dingStatusMap;
		    }
	    });
    }

}

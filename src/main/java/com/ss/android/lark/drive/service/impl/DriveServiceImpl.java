/*
 * Drive service that lists remote files and saves chat messages to remote storage through
 * asynchronous SDK requests, delivering results to the caller's callback. It also registers the
 * drive push listeners and reports login state from the account manager.
 */
package com.ss.android.lark.drive.service.impl;

import android.text.TextUtils;

import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.GetNutStoreListRequest;
import com.bytedance.lark.pb.GetNutStoreListResponse;
import com.bytedance.lark.pb.SaveToNutStoreRequest;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageIdentity;
import com.ss.android.lark.drive.service.IDriveService;
import com.ss.android.lark.drive.service.NutFileInfo;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.sdk.SdkSender;

import java.io.IOException;
import java.util.List;

public class DriveServiceImpl implements IDriveService {

    /**
     * Resolved when the service is constructed, so the login module must already be registered.
     */
    private IAccountManager accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();

    @Override
    public void registerPushListeners() {
        // Creates a new DrivePush on every call, and each call registers its listeners again.
        new DrivePush().registerPushListeners();
    }

    @Override
    public void getNutStoreList(String path, IGetDataCallback<List<NutFileInfo>> callback) {
        GetNutStoreListRequest.Builder request = new GetNutStoreListRequest.Builder().path(path);

        // Decoding and file conversion run inside the parser, and their result or failure is
        // reported through the callback.
        SdkSender.sendRequestAsync(Command.GET_NUT_STORE_LIST, request, callback, new SdkSender.IParser<List<NutFileInfo>>() {
            @Override
            public List<NutFileInfo> parse(byte[] responseBytes) throws IOException {
                GetNutStoreListResponse response = GetNutStoreListResponse.ADAPTER.decode(responseBytes);
                List<NutFileInfo> files = ModelParserDrive.parseFileInfos(response.files);
                return files;
            }
        });
    }

    @Override
    public void saveToNutStore(MessageIdentity messageIdentity, IGetDataCallback<String> callback) {
        String id = messageIdentity.getMessageId();
        String sourceId = messageIdentity.getSourceId();
        Message.SourceType sourceType = messageIdentity.getSourceType();

        saveMessageToNutStore(id, sourceId, sourceType, callback);
    }

    @Override
    public boolean isLoggedIn() {
        // Returns the account manager's default-tenant flag as the login state.
        return accountManager.isDefaultTenant();
    }

    private void saveMessageToNutStore(String messageId, String sourceId, Message.SourceType sourceType, IGetDataCallback<String> callback) {
        final SaveToNutStoreRequest.Builder request = new SaveToNutStoreRequest.Builder()
                .message_id(messageId);

        // The source fields are attached only when both are present. The app's source type is
        // converted to the protobuf enum through its numeric value.
        if (!TextUtils.isEmpty(sourceId) && sourceType != null) {
            request.source_type(com.bytedance.lark.pb.Message.SourceType.fromValue(sourceType.getNumber()))
                    .source_id(sourceId);
        }

        // The reply bytes are ignored, and a completed request reports the fixed string "success".
        SdkSender.sendRequestAsync(Command.SAVE_TO_NUT_STORE, request, callback, new SdkSender.IParser<String>() {
            @Override
            public String parse(byte[] responseBytes) throws IOException {
                return "success";
            }
        });
    }
}

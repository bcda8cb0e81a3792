/*
 * Keeps the chat being shown, the announcement's last editor and a saving flag, each replaced by
 * server answers. getAnnouncement goes through loadAnnouncement, which loads the chat, fetches the
 * last editor when the announcement names one, and turns the pair into view data.
 * updateAnnouncementText sets the flag, sends the text and, on the answer, posts a
 * GroupAnnouncementEvent and replays the requests queued meanwhile. create must run before the
 * methods that reach the server, since they use the services it looks up.
 */
package com.ss.android.lark.chatsetting.group.announcement;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.eventbus.EventBus;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatService;
import com.ss.android.lark.chat.IChatterService;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chat.ChatAnnouncement;
import com.ss.android.lark.chat.entity.chatter.ChatChatter;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.event.GroupAnnouncementEvent;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.utils.FakeAvatarCreator;
import com.ss.android.mvp.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 群公告页Model: loads the chat's announcement and its last editor from the server, and saves an edited
 * text there (the chat window then sends it into the chat). While a save is on its way, asking for the
 * announcement waits for the save's answer.
 */
public class GroupAnnouncementModel extends BaseModel implements IGroupAnnouncementContract.IModel {
    /**
     * Replaced by each successful load or save, so getChat and getCurrentChatter work on the
     * latest server copy.
     */
    private Chat chat;
    /**
     * Set by each load: null when nobody edited the announcement or the editor fetch failed.
     * loadAvatarDrawable reads it, so the avatar follows the last load.
     */
    private Chatter lastEditor;
    /**
     * True from the moment a save is sent until its answer arrives; while true, getAnnouncement
     * queues its callback in waiting instead of loading.
     */
    private boolean saving;
    /**
     * Requests queued during a save, answered in arrival order by answerWaiting.
     */
    private final List<IGetDataCallback<AnnouncementViewData>> waiting = new ArrayList<>();

    private IChatService chatService;
    private IChatterService chatterService;
    private IAccountManager accountManager;

    public GroupAnnouncementModel(Chat chat) {
        this.chat = chat;
    }

    @Override
    public void create() {
        super.create();
        // The services are looked up here and not in the constructor; a server call made before
        // create would find them null.
        chatService = LarkModuleManager.getModule(IChatModule.class).getChatService();
        chatterService = LarkModuleManager.getModule(IChatModule.class).getChatterService();
        accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
    }

    @Override
    public void updateAnnouncementText(String text) {
        // Set before the request goes out, so a getAnnouncement made right after this call, as the
        // presenter does, is queued and later sees the saved text rather than the old one.
        saving = true;
        chatService.updateChatAnnouncement(chat.getId(), text, accountManager.getUserId(),
                new UIGetDataCallback<>(new IGetDataCallback<Chat>() {
                    @Override
                    public void onSuccess(Chat saved) {
                        saving = false;
                        chat = saved;
                        EventBus.getDefault().trigger(new GroupAnnouncementEvent(saved.getChatAnnouncement()));
                        // Each queued request now runs a fresh getAnnouncement, that is a new
                        // server load; two requests queued during the save cause two loads.
                        answerWaiting(null);
                    }

                    @Override
                    public void onError(ErrorResult errorResult) {
                        saving = false;
                        // On failure the queued requests get the save's error instead of a load,
                        // so the presenter shows its save message.
                        answerWaiting(errorResult);
                    }
                }));
    }

    private void answerWaiting(ErrorResult error) {
        // Walks a copy and clears the queue first, so a callback that calls back into the model
        // and queues again does not change the list being walked, and each queued request is
        // answered once.
        List<IGetDataCallback<AnnouncementViewData>> callbacks = new ArrayList<>(waiting);
        waiting.clear();
        for (IGetDataCallback<AnnouncementViewData> callback : callbacks) {
            if (error != null) {
                callback.onError(error);
            } else {
                getAnnouncement(callback);
            }
        }
    }

    @Override
    public void getAnnouncement(final IGetDataCallback<AnnouncementViewData> callback) {
        if (saving) {
            waiting.add(callback);
            return;
        }
        loadAnnouncement(chat.getId(), new IGetDataCallback<GroupAnnouncementData>() {
            @Override
            public void onSuccess(GroupAnnouncementData data) {
                ChatAnnouncement announcement = data.getAnnouncement();
                Chatter editor = data.getLastEditor();
                // A missing editor gives a null name, which makes the view hide its "edited by"
                // line.
                callback.onSuccess(new AnnouncementViewData(announcement.getContent(),
                        editor == null ? null : editor.getName(), announcement.getUpdateTime()));
            }

            @Override
            public void onError(ErrorResult errorResult) {
                callback.onError(errorResult);
            }
        });
    }

    @Override
    public void loadAnnouncement(final String chatId, final IGetDataCallback<GroupAnnouncementData> callback) {
        chatService.loadChatInfo(chatId, new UIGetDataCallback<>(new IGetDataCallback<Chat>() {
            @Override
            public void onSuccess(Chat loaded) {
                // A null chat becomes an error carrying the requested id.
                if (loaded == null) {
                    callback.onError(new ErrorResult("no chat " + chatId));
                    return;
                }
                chat = loaded;
                final ChatAnnouncement announcement = loaded.getChatAnnouncement();
                // An announcement with no editor id is delivered at once, with no editor and no
                // chatter fetch.
                if (TextUtils.isEmpty(announcement.getLastEditorId())) {
                    lastEditor = null;
                    callback.onSuccess(new GroupAnnouncementData(announcement, null));
                    return;
                }
                chatterService.fetchChatter(announcement.getLastEditorId(), new UIGetDataCallback<>(new IGetDataCallback<Chatter>() {
                    @Override
                    public void onSuccess(Chatter chatter) {
                        lastEditor = chatter;
                        callback.onSuccess(new GroupAnnouncementData(announcement, chatter));
                    }

                    @Override
                    public void onError(ErrorResult errorResult) {
                        // A failed editor fetch still delivers the announcement, only without an
                        // editor, so the page can show the text.
                        lastEditor = null;
                        callback.onSuccess(new GroupAnnouncementData(announcement, null));
                    }
                }));
            }

            @Override
            public void onError(ErrorResult errorResult) {
                callback.onError(errorResult);
            }
        }));
    }

    /** The last editor's avatar (a name avatar); an announcement nobody edited has none. */
    @Override
    public void loadAvatarDrawable(IGetDataCallback<Drawable> getDataCallback) {
        // Built synchronously from lastEditor, so this must be called after a load has finished,
        // as the presenter does in its success callback.
        if (lastEditor == null) {
            getDataCallback.onError(new ErrorResult("no editor"));
            return;
        }
        getDataCallback.onSuccess(new BitmapDrawable(CommonConstants.getAppContext().getResources(),
                FakeAvatarCreator.createFakeAvatarForChatter(CommonConstants.getAppContext(), lastEditor, 14)));
    }

    @Override
    public Chat getChat() {
        return chat;
    }

    @Override
    public ChatChatter getCurrentChatter() {
        // Looks the user up in the current chat; the presenter takes a null result as no right to
        // edit.
        return chatterService.getChatChatter(chat.getId(), accountManager.getUserId());
    }
}

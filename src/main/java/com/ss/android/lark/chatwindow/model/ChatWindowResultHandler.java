/*
 * Routes results from launched activities back into the chat window. onActivityResult ignores any
 * result that is not OK or has no intent, then switches on the request code. Each case updates the
 * view, sends through the model, or calls the presenter. Media-picker results (233) go to
 * handlePhotos or handleMixedMedia, which read the reply parent and root ids from the view and
 * call presenter.loadLatestMessages before sending. The model, view and presenter are fixed at
 * construction, and the handler keeps no other state.
 */
package com.ss.android.lark.chatwindow.model;

import android.content.Intent;
import android.text.TextUtils;

import com.ss.android.callback.UICallbackExecutor;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.chatwindow.ChatWindowPresenter;
import com.ss.android.lark.chatwindow.IChatWindowContract;
import com.ss.android.lark.chatwindow.model.data.ReplyParentAndRootIds;
import com.ss.android.lark.ding.service.UrgentType;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.storage.file.FileUtils;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.widget.photo_picker.entity.Photo;
import com.ss.android.util.CollectionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChatWindowResultHandler {
    private final IChatWindowContract.IModel model;
    private final IChatWindowContract.IView view;
    private final ChatWindowPresenter presenter;

    public ChatWindowResultHandler(IChatWindowContract.IModel model, IChatWindowContract.IView view, ChatWindowPresenter presenter) {
        this.model = model;
        this.view = view;
        this.presenter = presenter;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK. A cancelled result or a missing intent returns here for every
        // request code, including the 911 pass-through to the view.
        if (resultCode != -1 || data == null) {
            return;
        }
        switch (requestCode) {
            case 16:
                // A missing or empty path list returns without touching the view.
                ArrayList<String> paths = data.getStringArrayListExtra("data");
                if (CollectionUtils.isEmpty(paths)) {
                    return;
                }
                view.showTagAdapterData(paths);
                break;
            case 2:
            case 3:
                // Cases 2 and 3 share handling. The serializable extra is cast to a raw List with
                // no element check.
                List chatters = (List) data.getSerializableExtra("chatters_info");
                if (CollectionUtils.isEmpty(chatters)) {
                    return;
                }
                view.showChatters(chatters);
                break;
            case 4:
                // The "extra.is.nut" flag picks the path. False means plain file paths to check on
                // disk; true means a serialized nut file list sent through sendNutFiles.
                if (!data.getBooleanExtra("extra.is.nut", false)) {
                    List<String> mediasPathList = data.getStringArrayListExtra("extra.file.path.list");
                    if (mediasPathList == null || mediasPathList.isEmpty()) {
                        return;
                    }
                    List<File> mediasList = new ArrayList();
                    for (String path : mediasPathList) {
                        File mediaFile = new File(path);
                        if (mediaFile.exists()) {
                            // 1073741824 bytes is 1024³, that is 1 GiB. A larger file is left out
                            // of the send, and the view's draft text gets the max-video tip
                            // followed by that file's name.
                            if (FileUtils.getFileSize(mediaFile) > 1073741824L) {
                                view.showDraftText(UIHelper.getString(R.string.Lark_Legacy_MaxVideoTip) + "：\n" + mediaFile.getName());
                            } else {
                                mediasList.add(mediaFile);
                            }
                        } else {
                            // A path with no file behind it is only logged and left out. The rest
                            // of the batch still goes through.
                            Log.e("文件解析失败");
                        }
                    }
                    // If every path was missing or too large, the list is empty and the method
                    // returns without reloading or sending.
                    if (!mediasList.isEmpty()) {
                        presenter.loadLatestMessages();
                        this.model.sendFiles(mediasList);
                        break;
                    }
                    return;
                }
                List nutFileList = (List) data.getSerializableExtra("extra.nut.file.list");
                if (nutFileList != null && !nutFileList.isEmpty()) {
                    presenter.loadLatestMessages();
                    this.model.sendNutFiles(nutFileList);
                }
                break;
            case 6:
                Message message = (Message) data.getSerializableExtra("extra.ding.message");
                // Urgent sends are allowed only for the current user's own message. A null or
                // foreign message is logged and dropped.
                if (message == null || !message.isFromMe()) {
                    Log.e("加急消息时消息异常");
                    return;
                }
                ArrayList urgentChatterIds = (ArrayList) data.getSerializableExtra("extra.ding.users");
                // If the send-type extra is missing, the type defaults to the number of
                // UrgentType.APP.
                int sendType = data.getIntExtra("extra.ding.sendtype", UrgentType.APP.getNumber());
                this.model.sendUrgent(message.getId(), urgentChatterIds, sendType);
                break;
            case 7:
                final ArrayList<String> chatterIds = data.getStringArrayListExtra("param_chatter_ids");
                final String departmentId = data.getStringExtra("department_id");
                // Group creation runs about 50 ms later on the UI callback executor. The chatter
                // ids and department id are read now and captured by the runnable.
                UICallbackExecutor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ChatWindowResultHandler.this.presenter.createGroupFromChat(chatterIds, departmentId);
                    }
                }, 50L);
                break;
            case 8:
                this.view.hideLoadMore();
                break;
            case 9:
                this.view.hideNetworkError();
                break;
            // 911 hands the whole result, unchanged, to the view.
            case 911:
                this.view.onActivityResultHandled(requestCode, resultCode, data);
                break;
            case 233:
                // KEY_HAS_VIDEO chooses the path. True sends the selection as mixed media through
                // the presenter; false treats it as photos whose paths are sent as images.
                boolean isSendMixMedia = data.getBooleanExtra("KEY_HAS_VIDEO", false);
                ArrayList<Photo> photos = (ArrayList) data.getSerializableExtra("KEY_SELECTED_MEDIA");
                if (!isSendMixMedia) {
                    handlePhotos(requestCode, resultCode, data, photos);
                    break;
                }
                handleMixedMedia(requestCode, resultCode, data, photos);
                break;
        }
    }

    /**
     * Sends the picked media as a reply when reply ids are set. Unlike handlePhotos, it does not
     * report back through onActivityResultHandled.
     */
    private void handleMixedMedia(int requestCode, int resultCode, Intent data, ArrayList<Photo> medias) {
        String parentId;
        ReplyParentAndRootIds replyParentAndRootIds = view.getReplyParentAndRootIds();
        // A null or empty id becomes "". For example, a parentId of null is sent as "", while
        // "abc" is kept as is.
        if (TextUtils.isEmpty(replyParentAndRootIds.parentId)) {
            parentId = "";
        } else {
            parentId = replyParentAndRootIds.parentId;
        }
        String rootId = TextUtils.isEmpty(replyParentAndRootIds.rootId) ? "" : replyParentAndRootIds.rootId;
        presenter.loadLatestMessages();
        presenter.sendPhotos(medias, rootId, parentId);
    }

    private void handlePhotos(int requestCode, int resultCode, Intent data, ArrayList<Photo> photos) {
        // A result without the selected-media extra has nothing to send.
        if (photos == null) {
            return;
        }
        // Paths are copied in the picker's order, so the images are sent in the order they were
        // selected.
        ArrayList<String> originArrayList = new ArrayList(photos.size());
        for (Photo photoInfo : photos) {
            originArrayList.add(photoInfo.getPath());
        }
        // The flag is false when the extra is absent.
        boolean isOrigin = data.getBooleanExtra("KEEP_ORIGIN_PHOTO", false);
        // While the view is loading more, the paths and flag go to presenter.sendImages without
        // any reply ids. Otherwise the model sends them with the parent and root ids.
        if (view.isLoadingMore()) {
            presenter.sendImages(originArrayList, isOrigin);
        } else {
            String parentId;
            ReplyParentAndRootIds replyParentAndRootIds = view.getReplyParentAndRootIds();
            if (TextUtils.isEmpty(replyParentAndRootIds.parentId)) {
                parentId = "";
            } else {
                parentId = replyParentAndRootIds.parentId;
            }
            String rootId = TextUtils.isEmpty(replyParentAndRootIds.rootId) ? "" : replyParentAndRootIds.rootId;
            presenter.loadLatestMessages();
            this.model.sendImageFiles(originArrayList, isOrigin, rootId, parentId);
            // The load-more state is shown again only after a send that replies to a parent
            // message.
            if (!TextUtils.isEmpty(parentId)) {
                view.showLoadMore();
            }
        }
        // Reached on both branches, so the view is told the result was handled whether the images
        // went through the presenter or the model.
        this.view.onActivityResultHandled(requestCode, resultCode, data);
    }
}

/*
 * Detail page of a file sent in a chat, launched through one of the static starters, which put the
 * file content and other keys into the intent extras. onCreate reads the extras, binds the views,
 * attaches the presenter and registers for events. After that the page's look follows the
 * FileContent state through showState. A button click asks the presenter to get permission and
 * download, or to open the file. The presenter then calls back through the IFileTransmissionView
 * methods, and the close icon stops the transfer. Saving to the drive is reported by an event that
 * is matched on message id.
 */
package com.ss.android.lark.file.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ss.android.easyrouter.annotation.Route;
import com.ss.android.eventbus.EventBus;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.content.FileContent;
import com.ss.android.lark.chat.entity.message.content.FileState;
import com.ss.android.lark.download.service.FileDownloadState;
import com.ss.android.lark.event.SaveToNutProgressChangeEvent;
import com.ss.android.lark.module.R;
import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.lark.utils.FileUtil;
import com.ss.android.lark.storage.file.FileUtils;

import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Detail page of a file sent in a chat: its icon, name and size, and one button that downloads it
 * (with a progress bar that can be closed to stop) and, once on the device, opens it (in the app's
 * own viewer when it has one, else with another app). Tells when the download fails, when the
 * source file was deleted, and how saving it to the drive ended.
 */
@Route("/file/detail")
public class FileDetailActivity extends BaseFragmentActivity implements IFileTransmissionView {

    /**
     * Intent extra keys; the starters write them and onCreate reads them. The file content is the
     * one key the page cannot do without.
     */
    static final String EXTRA_MESSAGE = "extra.message";
    static final String EXTRA_MESSAGE_ID = "extra.message.id";
    static final String EXTRA_CHAT_ID = "extra.chat.id";
    static final String EXTRA_FILE_CONTENT = "extra.file.content";
    static final String EXTRA_JUMP_POSITION = "extra.jump.showPosition";
    static final String EXTRA_SAVE_TO_NUT = "extra.save.to.nut";
    static final String EXTRA_FROM_TYPE = "extra.from.type";
    static final String EXTRA_SEARCH_SPACE = "extra.search.space";
    static final String EXTRA_SHOW_JUMP = "extra.show.jump";

    @BindView(R.id.titlebar_file_detail)
    CommonTitleBar vTitleBar;
    @BindView(R.id.btn_file_download)
    TextView vBtnFunction;
    @BindView(R.id.image_file_icon)
    ImageView vImageFileIcon;
    @BindView(R.id.text_file_name)
    TextView vTextFileName;
    @BindView(R.id.btn_file_progress_close)
    ImageView mCloseIv;
    @BindView(R.id.layout_file_progress)
    View vLayoutProgress;
    @BindView(R.id.progressbar)
    ProgressBar vProgressBar;
    @BindView(R.id.tips_tv)
    TextView mTipsTv;

    private final FileTransmissionPresenter presenter = new FileTransmissionPresenter();
    private Message message;
    private String messageId;
    private FileContent fileContent;
    private int fromType;

    /** From a chat's file message; saveToNut tells whether the file may be saved to the drive. */
    public static void startFileDetailActivity(Context context, Message message, boolean saveToNut, int fromType) {
        // This starter is the only one that puts the whole Message in the extras. That makes the
        // click handler take the message path and send the hit-point reports.
        Intent intent = new Intent(context, FileDetailActivity.class);
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_MESSAGE_ID, message.getId());
        intent.putExtra(EXTRA_FILE_CONTENT, (FileContent) message.getMessageContent());
        intent.putExtra(EXTRA_SAVE_TO_NUT, saveToNut);
        intent.putExtra(EXTRA_FROM_TYPE, fromType);
        start(context, intent);
    }

    public static void startFileDetailActivity(Context context, Message message, int fromType) {
        // Defaults saveToNut to true.
        startFileDetailActivity(context, message, true, fromType);
    }

    /** From a file's content alone (the message id may be empty). */
    public static void startFileDetailActivity(Context context, String messageId, FileContent content, int fromType) {
        // Carries no Message, so the page later downloads by file content and message id and
        // reports no hit points.
        Intent intent = new Intent(context, FileDetailActivity.class);
        intent.putExtra(EXTRA_MESSAGE_ID, messageId);
        intent.putExtra(EXTRA_FILE_CONTENT, content);
        intent.putExtra(EXTRA_FROM_TYPE, fromType);
        start(context, intent);
    }

    /** From a chat's file history: with the chat and the message's position to jump back to. */
    public static void startFileDetailActiviity(Context context, String messageId, String chatId, FileContent content,
                                                int position, boolean saveToNut, String space, boolean showJump, int fromType) {
        // Adds the chat id, jump position, search space and jump flag, which onFunctionClick
        // passes to the presenter in the extras bundle.
        Intent intent = new Intent(context, FileDetailActivity.class);
        intent.putExtra(EXTRA_MESSAGE_ID, messageId);
        intent.putExtra(EXTRA_CHAT_ID, chatId);
        intent.putExtra(EXTRA_FILE_CONTENT, content);
        intent.putExtra(EXTRA_JUMP_POSITION, position);
        intent.putExtra(EXTRA_SAVE_TO_NUT, saveToNut);
        intent.putExtra(EXTRA_SEARCH_SPACE, space);
        intent.putExtra(EXTRA_SHOW_JUMP, showJump);
        intent.putExtra(EXTRA_FROM_TYPE, fromType);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        // Android needs FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context, such as an application or service context.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_detail);
        // Binds the @BindView fields; everything below that touches a view depends on this running
        // first.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        message = (Message) intent.getSerializableExtra(EXTRA_MESSAGE);
        messageId = intent.getStringExtra(EXTRA_MESSAGE_ID);
        fileContent = (FileContent) intent.getSerializableExtra(EXTRA_FILE_CONTENT);
        fromType = intent.getIntExtra(EXTRA_FROM_TYPE, 0);
        // Without file content there is nothing to show. The page finishes before attaching the
        // presenter or registering for events, so onDestroy only unregisters this activity, which
        // never registered.
        if (fileContent == null) {
            finish();
            return;
        }
        presenter.attachView(this);
        FileDetailActivity_Subscriber.register(this);

        vTitleBar.setTitle(fileContent.getName());
        vTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        vTextFileName.setText(fileContent.getName());
        vImageFileIcon.setImageResource(FileUtil.getFileIconByMimeType(fileContent.getMime(), fileContent.getName()));
        vBtnFunction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFunctionClick();
            }
        });
        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopDownload();
            }
        });
        // Sets the first look from the content's saved state. Already-downloaded content shows
        // Open, anything else shows Download with the size.
        showState();
        if (message != null) {
            FileHitPointUtil.reportFileOpen(message, fromType);
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown stops the transfer and drops pending presenter callbacks before the views go
        // away.
        EventBus.getDefault().unregister(this);
        presenter.setDownloadState(FileDownloadState.STOP);
        presenter.cancelCallbacks();
        super.onDestroy();
    }

    private void onFunctionClick() {
        // Hides any earlier failure or drive tip before a new attempt.
        mTipsTv.setVisibility(View.GONE);
        presenter.setDownloadState(FileDownloadState.DOWNLOADING);
        Bundle bundle = getIntent().getExtras();
        // Having a Message picks the permission-and-handle path, and the hit point reports the
        // current progress as text. Without a Message the presenter downloads by content and
        // message id. Both paths get the launch extras.
        if (message != null) {
            FileHitPointUtil.reportFileDownloading(message, fromType, FileDownloadState.DOWNLOADING, String.valueOf(fileContent.getProgress()));
            presenter.requestPermissionAndHandle(message, this, bundle);
        } else {
            presenter.requestPermissionAndDownload(fileContent, messageId, this, bundle);
        }
        showState();
    }

    private void stopDownload() {
        // Stops the transfer, then resets the content to DOWNLOAD with progress 0. showState then
        // hides the progress row and brings back the Download button.
        presenter.setDownloadState(FileDownloadState.STOP);
        presenter.cancelCallbacks();
        fileContent.setFileState(FileState.DOWNLOAD);
        fileContent.setProgress(0);
        showState();
    }

    private void showState() {
        FileState state = fileContent.getFileState();
        // The progress row and the button are shown one at a time: only the DOWNLOADING state
        // shows the progress row.
        boolean downloading = state == FileState.DOWNLOADING;
        vLayoutProgress.setVisibility(downloading ? View.VISIBLE : View.GONE);
        vBtnFunction.setVisibility(downloading ? View.GONE : View.VISIBLE);
        vProgressBar.setMax(100);
        vProgressBar.setProgress(fileContent.getProgress());
        // DONE shows Open. Every other state shows the Download label followed by the formatted
        // size in parentheses.
        if (state == FileState.DONE) {
            vBtnFunction.setText(R.string.Lark_Legacy_FileOpen);
        } else {
            vBtnFunction.setText(getString(R.string.Lark_Legacy_FileDownload) + " (" + FileUtils.formatSize(fileContent.getSize()) + ")");
        }
    }

    @Override
    public void showDownloadFail(Message message) {
        showTips(getString(R.string.Lark_Legacy_FileDownloadFailed));
        showState();
    }

    @Override
    public void updateProgress(int curProgress, int maxProgress) {
        // Guards against a callback that arrives when the progress bar is no longer bound.
        if (vProgressBar == null) {
            return;
        }
        vProgressBar.setMax(maxProgress);
        vProgressBar.setProgress(curProgress);
        showState();
    }

    @Override
    public void showParentDeletedDialog() {
        showTips(getString(R.string.Lark_Legacy_FileSourceDeleted));
        // Disables the button, so once the source is gone the page offers neither download nor
        // open, and the tip stays up.
        vBtnFunction.setEnabled(false);
    }

    @Override
    public boolean showPhotoPreview(List<String> list) {
        // Returns false for every list.
        return false;
    }

    /**
     * How saving this file to the drive ended (0 is success).
     */
    public void onFileStateChangeEvent(SaveToNutProgressChangeEvent event) {
        Message saved = event.getMessage();
        // Skips events without a message or for another message. TextUtils.equals compares ids
        // with null handling, so a null id only matches a null id.
        if (saved == null || !TextUtils.equals(saved.getId(), messageId)) {
            return;
        }
        showTips(getString(event.getProgress() == 0 ? R.string.Lark_Legacy_SaveToDriveSuccess : R.string.Lark_Legacy_SaveToDriveFailed));
    }

    /**
     * The tip line is shared by failure, deleted-source and drive results; the last one written
     * wins until the next click hides it.
     */
    private void showTips(String tips) {
        mTipsTv.setText(tips);
        mTipsTv.setVisibility(View.VISIBLE);
    }
}

/*
 * Shows a file message in chat as a card with name, extension, size, icon, a Drive tag, a state
 * label and a progress bar, and opens or requests the file when the user acts. bindMessage must
 * run before openFile, updateProgress or the progress-close tap, since each reads the stored
 * message. setINotify must run before that tap. At construction the view attaches itself to a
 * FileTransmissionPresenter and, as an IFileTransmissionView, receives progress, failure and
 * deleted-source callbacks. A finished transfer is handed to the presenter together with the
 * extras bundle built at bind time.
 */
package com.ss.android.lark.chatcommon;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.ee.android.larkui.imageview.LKUIRoundedImageView;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.SendStatus;
import com.ss.android.lark.chat.entity.message.content.FileContent;
import com.ss.android.lark.chat.entity.message.content.FileState;
import com.ss.android.lark.file.detail.FileDetailActivity;
import com.ss.android.lark.file.detail.FileTransmissionPresenter;
import com.ss.android.lark.file.detail.IFileTransmissionView;
import com.ss.android.lark.file.open.BuiltInFileOpenManager;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.R2;
import com.ss.android.lark.statistics.drive.DriveHitPoint;
import com.ss.android.lark.storage.file.FileUtils;
import com.ss.android.lark.ui.CommonDialog;
import com.ss.android.lark.utils.FileUtil;
import com.ss.android.util.UIUtils;

import java.util.List;

public class FileChatView extends FrameLayout implements IFileTransmissionView {
    @BindView(R2.id.tv_file_name)
    public TextView mTextFileName;        //文件名
    @BindView(R2.id.tv_file_type)
    public TextView mTextFileType;        //文件扩展名
    @BindView(R2.id.tv_file_size)
    public TextView mTextFileSize;        //文件大小
    @BindView(R2.id.tv_from_drive)
    public TextView mTextFromDrive;     //是否来自于云盘标记
    @BindView(R2.id.tv_file_state)
    public TextView mBtnFileState;        //文件状态(下载/打开中/打开)
    @BindView(R2.id.image_file_icon)
    public LKUIRoundedImageView mFileIcon;            //文件图标
    @BindView(R2.id.progressbar)
    public ProgressBar mProgressBar;      //下载进度条
    @BindView(R2.id.btn_file_progress_close)
    public View mProgressClose;           //取消下载/上传文件
    @BindView(R2.id.bottom_line)
    public View mBottomLine;              //分割线

    //上下文信息
    private boolean saveToNut;
    /**
     * The bound message; it stays null until bindMessage receives a non-null one.
     */
    private Message message;
    /**
     * Rebuilt on each bind and passed to the presenter when updateProgress sees a finished
     * transfer.
     */
    private Bundle extras;

    private FileTransmissionPresenter presenter;
    private INotify notifier;

    public FileChatView(Context context) {
        super(context);
        initView();
    }

    public FileChatView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FileChatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflated with attachToRoot true, so the layout's children become children of this
        // FrameLayout. getRootView() is this view itself during construction, because it has no
        // parent yet.
        LayoutInflater.from(getContext()).inflate(R.layout.view_chat_file, this, true);
        ButterKnife.bind(this.getRootView());
        // A tap first lets the host intercept. Otherwise, a running download has its state set
        // back to DOWNLOAD, the bar hidden and a download request sent to the host; taps in any
        // other state do nothing.
        mProgressClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileContent content = (FileContent) message.getMessageContent();
                //回调不拦截时才处理
                if (notifier.shouldIntercept(content)) return;
                if (content.getFileState() == FileState.DOWNLOADING) {
                    content.setFileState(FileState.DOWNLOAD);
                    setProgressVisible(true);
                    notifyDownload(content);
                }
            }
        });

        presenter = new FileTransmissionPresenter();
        presenter.attachView(this);
    }

    // 参数为true时隐藏进度条
    private void setProgressVisible(boolean show) {
        mProgressBar.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * 文件点击打开文件,判断原文件是否被撤回
     */
    public void openFile() {

        //预览消息不给下载
        if (message.isPreMessage()) {
            return;
        }

        // The click hit point below is sent before the withdrawn check, so taps on withdrawn files
        // are counted too.
        FileContent content = (FileContent) message.getMessageContent();

        //热点在这里统计
        DriveHitPoint.sendFileClick(content.getMime());

        if (message.isSourceFileDelete()) {
            showParentDeletedDialog();
            return;
        }

        // DOWNLOAD, DOWNLOADING and DONE try the built-in opener first and start the detail screen
        // when it returns false. Any other state, such as UPLOADING, falls through with no action.
        if (content.getFileState() == FileState.DOWNLOAD ||
                content.getFileState() == FileState.DOWNLOADING ||
                content.getFileState() == FileState.DONE) {
            if (openBuiltInFile(message, saveToNut)) {
                return;
            }

            FileDetailActivity.startFileDetailActivity(getContext(), message, saveToNut, 1);
            return;
        }
    }

    /**
     * 绑定Message
     */
    public void bindMessage(Message message, boolean saveToNut) {
        // saveToNut is stored even when message is null; in that case the rest of the bind is
        // skipped and the previous content stays on screen.
        this.saveToNut = saveToNut;
        if (message != null) {
            this.message = message;

            extras = new Bundle();
            extras.putSerializable("extra.file.content", this.message.getMessageContent());
            extras.putString("extra.message.id", this.message.getId());
            extras.putInt("extra.jump.showPosition", -1);
            extras.putString("extra.chat.id", "");
            extras.putBoolean("extra.save.to.nut", true);

            // The Drive tag shows only for FILE messages whose content reports isFromDrive. The
            // casts here and below require the content to be a FileContent.
            if (message.getType() == Message.Type.FILE && ((FileContent) message.getMessageContent()).isFromDrive()) {
                UIUtils.show(mTextFromDrive);
            } else {
                UIUtils.hide(mTextFromDrive);
            }

            FileContent content = (FileContent) this.message.getMessageContent();
            if (content != null) {
                // A withdrawn source shows the state label in grey with the source-deleted text.
                // Otherwise the label is hidden but still gets the state's text and blue color,
                // which updateProgress refreshes.
                if (message.isSourceFileDelete()) {
                    mBtnFileState.setVisibility(View.VISIBLE);
                    mBtnFileState.setTextColor(UIUtils.getColor(getContext(), R.color.lkui_grey_5));
                    mBtnFileState.setText(UIUtils.getString(getContext(), R.string.Lark_Legacy_FileSourceDelete));
                } else {
                    mBtnFileState.setVisibility(View.GONE);
                    mBtnFileState.setTextColor(UIUtils.getColor(getContext(), R.color.lkui_blue_6));
                    mBtnFileState.setText(content.getFileState().getValue());
                }
                mTextFileName.setText(FileUtils.getNameWithoutExtension(content.getName()));
                mTextFileType.setText(FileUtils.getExtension(content.getName()));
                String size = FileUtils.formatSize(content.getSize());
                mTextFileSize.setText(size);

                //根据文件类别显示icon
                mFileIcon.setImageResource(FileUtil.getFileMessageIconByMimeType(content.getMime(), content.getName()));
                // The bar shows only while the content is UPLOADING and the message is still
                // SENDING; every other combination hides it.
                boolean sending = content.getFileState() == FileState.UPLOADING;
                if (sending && this.message.getSendStatus() == SendStatus.SENDING) {
                    mProgressBar.setProgress(content.getProgress());
                    setProgressVisible(false);
                } else {
                    setProgressVisible(true);
                }
            }

        }
    }

    /**
     * 更新进度
     */
    @Override
    public void updateProgress(int offset, int size) {
        // Example: DONE with progress 1024 and size 1024 hides the bar and hands the message to
        // the presenter; DOWNLOADING shows the bar; DONE with progress 512 hides the bar without
        // calling the presenter.
        final FileContent content = (FileContent) message.getMessageContent();
        if (content.getFileState() == FileState.DONE && content.getProgress() >= size) {
            setProgressVisible(true);
            content.setFileState(FileState.DONE);
            presenter.handleMessage(message, getContext(), extras);
        } else if (content.getFileState() == FileState.DOWNLOADING) {
            setProgressVisible(false);
        } else {
            setProgressVisible(true);
        }

        // Label, progress and name are refreshed on every call, whichever branch ran above.
        mBtnFileState.setTextColor(UIUtils.getColor(getContext(), R.color.lkui_blue_6));
        mBtnFileState.setText(content.getFileState().getValue());
        mProgressBar.setProgress(content.getProgress());
        mTextFileName.setText(FileUtils.getNameWithoutExtension(content.getName()));
        mTextFileType.setText(FileUtils.getExtension(content.getName()));

    }


    /**
     * 展示源文件已被撤回的提示
     */
    @Override
    public void showParentDeletedDialog() {
        // Informational dialog with a title, a centered message and confirm text; no confirm
        // action is attached here.
        CommonDialog dialog = new CommonDialog(getContext());
        dialog.setTitleText(UIUtils.getString(getContext(), R.string.Lark_Legacy_Hint));
        dialog.setTextGravity(Gravity.CENTER);
        dialog.setMessageText(UIUtils.getString(getContext(), R.string.Lark_Legacy_FileWithdrawNow));
        dialog.setConfirmText(UIUtils.getString(getContext(), R.string.Lark_Legacy_ConfirmTip));
        dialog.show();
    }

    /**
     * 显示下载失败
     */
    @Override
    public void showDownloadFail(Message message) {
        // Hides the bar, then rebinds with the given message and the saveToNut from the last bind,
        // so a non-null message replaces the stored one.
        setProgressVisible(true);
        bindMessage(message, saveToNut);
    }

    /**
     * 开启下载
     */
    private void notifyDownload(FileContent content) {
        // Requires setINotify to have been called; the only shown caller passes content whose
        // state was just reset to DOWNLOAD.
        notifier.onDownloadRequest(content);
    }

    public void setINotify(INotify iNotify) {
        notifier = iNotify;
    }

    @Override
    public boolean showPhotoPreview(List<String> path) {
        // Always declines the photo preview by returning false.
        return false;
    }

    /**
     * 打开内置文件,
     *
     * @return boolean
     */
    private boolean openBuiltInFile(Message message, boolean saveToNut) {
        // Builds its own bundle with the message's chat id and the caller's saveToNut. Returns
        // false when the manager cannot open the content; otherwise it returns the manager's
        // openFile result.
        boolean result = false;
        FileContent fileContent = (FileContent) message.getMessageContent();
        if (BuiltInFileOpenManager.getInstance().canOpen(fileContent)) {
            Bundle extras = new Bundle();
            extras.putSerializable("extra.file.content", fileContent);
            extras.putString("extra.message.id", message.getId());
            extras.putInt("extra.jump.showPosition", -1);
            extras.putString("extra.chat.id", message.getChatId());
            extras.putBoolean("extra.save.to.nut", saveToNut);
            result = BuiltInFileOpenManager.getInstance().openFile(getContext(), fileContent, extras);
        }
        return result;
    }

    /**
     * Host hooks for the progress-close tap: shouldIntercept returning true stops the view's own
     * handling, and onDownloadRequest then asks the host to download the file.
     */
    public interface INotify {

        void onDownloadRequest(FileContent content);

        boolean shouldIntercept(FileContent content);
    }
}

/*
 * Shows one file attachment as a card. The constructors inflate the item layout and bind the child
 * views. bind() copies a FileInfo into the name, type, size, icon, state and source labels.
 * handleClick() turns a tap into either a notice dialog or a download callback. The FileInfo and
 * IFileCallback given to bind() are kept in fields and read again by handleClick(), so bind() must
 * run before the first click is handled. FileInfo is an immutable value holder, and IFileCallback
 * is how the owner learns that a download was asked for.
 */
package com.ss.android.lark.widget.fileview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.ee.android.larkui.imageview.LKUIRoundedImageView;
import com.ss.android.lark.chat.entity.message.content.FileState;
import com.ss.android.lark.statistics.drive.DriveHitPoint;
import com.ss.android.lark.storage.file.FileUtils;
import com.ss.android.lark.ui.CommonDialog;
import com.ss.android.lark.utils.FileUtil;
import com.ss.android.lark.widget.SpareLayout;
import com.ss.android.lark.widgets.R;
import com.ss.android.util.UIUtils;

public class FileView extends FrameLayout {

    /**
     * Each of these public view fields is filled by FileView_ViewBinding when initView() calls
     * ButterKnife.bind, so they are null until construction finishes and must stay non-private for
     * that direct assignment.
     */
    @BindView(R.id.image_file_icon)
    public LKUIRoundedImageView mFileRoundedIcon;
    @BindView(R.id.tv_file_name)
    public TextView mTextFileName;
    @BindView(R.id.tv_file_type)
    public TextView mTextFileType;
    @BindView(R.id.tv_file_size)
    public TextView mTextFileSize;
    @BindView(R.id.tv_file_state)
    public TextView mBtnFileState;
    @BindView(R.id.tv_from_drive)
    public TextView mTextFromDrive;
    @BindView(R.id.sl_filename_container)
    public SpareLayout mSLFileNameContainer;
    @BindView(R.id.ll_file_size_container)
    public ConstraintLayout mFileSizeContainer;

    /**
     * Set by bind() and read by handleClick(); both must be non-null by the time a click is
     * handled.
     */
    private FileInfo fileInfo;
    private IFileCallback callback;

    public FileView(Context context) {
        super(context);
        initView();
    }

    public FileView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FileView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates the item layout straight into this view with attachToRoot true, then binds; the
     * order matters because binding looks the views up by id and fails if they are not inflated
     * yet.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.chat_item_file_layout, this, true);
        // While the constructor runs this view has no parent, so getRootView() returns this
        // FileView itself and ButterKnife binds its annotated fields.
        ButterKnife.bind(getRootView());
    }

    /**
     * Invalid files ignore the tap entirely, with no report. A deleted file shows the notice
     * dialog whatever its state. Otherwise only DOWNLOAD, DOWNLOADING and DONE reach
     * callback.onDownload, and any other state is reported but does nothing else.
     */
    public void handleClick() {
        if (!fileInfo.valid) {
            return;
        }
        // The click is reported with the MIME type before the deleted/state branch, so taps on
        // deleted files are counted too.
        DriveHitPoint.sendFileClick(fileInfo.mimeType);
        if (fileInfo.deleted) {
            showWithdrawDialog();
        } else if (fileInfo.state == FileState.DOWNLOAD
                || fileInfo.state == FileState.DOWNLOADING
                || fileInfo.state == FileState.DONE) {
            callback.onDownload(fileInfo);
        }
    }

    /**
     * A null fileInfo is stored as null and leaves every view showing the previous binding.
     */
    public void bind(FileInfo fileInfo, IFileCallback callback) {
        this.fileInfo = fileInfo;
        this.callback = callback;
        if (this.fileInfo != null) {
            // The fromDrive flag chooses between UIUtils.c and UIUtils.d for the from-drive label.
            if (this.fileInfo.fromDrive) {
                UIUtils.c(mTextFromDrive);
            } else {
                UIUtils.d(mTextFromDrive);
            }
            if (this.fileInfo != null) {
                // A deleted file shows the state label in grey with the source-deleted text;
                // otherwise the label is hidden but still receives the blue color and the state's
                // value.
                if (this.fileInfo.deleted) {
                    mBtnFileState.setVisibility(VISIBLE);
                    mBtnFileState.setTextColor(UIUtils.f(getContext(), R.color.lkui_grey_5));
                    mBtnFileState.setText(UIUtils.b(getContext(), R.string.Lark_Legacy_FileSourceDelete));
                } else {
                    mBtnFileState.setVisibility(GONE);
                    mBtnFileState.setTextColor(UIUtils.f(getContext(), R.color.lkui_blue_6));
                    mBtnFileState.setText(this.fileInfo.state.getValue());
                }
                // Name and type text are both derived from fileName through FileUtils.e and
                // FileUtils.f, and the icon is picked from the MIME type together with the name.
                mTextFileName.setText(FileUtils.e(this.fileInfo.fileName));
                mTextFileType.setText(FileUtils.f(this.fileInfo.fileName));
                String fileSizeText = FileUtils.a(this.fileInfo.fileSize);
                mTextFileSize.setText(fileSizeText);
                mFileRoundedIcon.setImageResource(FileUtil.getFileMessageIconByMimeType(this.fileInfo.mimeType, this.fileInfo.fileName));
            }
        }
    }

    /**
     * A new CommonDialog object is created on every call, filled through a, b and d with the tip,
     * file-withdrawn and confirm strings and Gravity.CENTER, then shown.
     */
    public void showWithdrawDialog() {
        CommonDialog dialog = new CommonDialog(getContext());
        dialog.a(UIUtils.b(getContext(), R.string.Lark_Legacy_LarkTip));
        dialog.a(Gravity.CENTER);
        dialog.b(UIUtils.b(getContext(), R.string.Lark_Legacy_FileWithdrawNow));
        dialog.d(UIUtils.b(getContext(), R.string.Lark_Legacy_ConfirmTip));
        dialog.show();
    }

    /**
     * Immutable snapshot of one file's display data; every field is final and set only in the
     * constructor.
     */
    public static class FileInfo {
        public final boolean fromDrive;
        public final boolean deleted;
        public final boolean valid;
        public final String mimeType;
        public final FileState state;
        public final String fileName;
        public final long fileSize;

        public FileInfo(boolean fromDrive, boolean deleted, boolean valid, String mimeType, FileState state, String fileName, long fileSize) {
            this.fromDrive = fromDrive;
            this.deleted = deleted;
            this.valid = valid;
            this.mimeType = mimeType;
            this.state = state;
            this.fileName = fileName;
            this.fileSize = fileSize;
        }
    }

    /**
     * The owner's hook; handleClick() passes it the bound FileInfo.
     */
    public interface IFileCallback {
        void onDownload(FileInfo fileInfo);
    }
}

/*
 * Builds the shell of a cell-edit dialog and hands its parts to a field controller. The
 * constructor inflates one layout, finds the header, confirm button, gray overlay and content
 * frame inside it, and wires two clicks: the confirm text calls the confirm listener and a tap on
 * the root calls the cancel listener. bind then stores the controller and redraws the header from
 * the data model. The listeners are read when a click happens, so they can be set before or after
 * bind. setConfirmEnabled and setGrayViewVisible change the view state only and hold no state of
 * their own.
 */
package com.bytedance.ee.bitable.common.widget.contentview.contentdialog.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.ee.bitable.R;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.BaseDataModel;

/**
 * 作用：编辑窗口容器
 */
public class EditViewContainer {
    /**
     * Inflated with no parent, so it stays detached until a caller adds it through getRootView,
     * and the XML root's layout params are not applied.
     */
    private ViewGroup rootView;
    private ViewGroup editContent;
    private FrameLayout contentFrame;
    /**
     * Null until bind runs; getController returns whatever the last bind stored.
     */
    private IFieldTypeController controller;
    private ImageView titleLeftIcon;
    private TextView fieldNameView;
    private TextView confirmView;
    private View grayView;
    /**
     * Both listeners start null and may stay null, because the click handlers check for null on
     * every click.
     */
    private OnClickConfirmListener confirmListener;
    private CancelListener cancelListener;

    /**
     * The order matters: setListeners dereferences confirmView and rootView, so findViews must
     * fill them first.
     */
    public EditViewContainer(Context context) {
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.bitable_cell_edit_container, null);
        findViews();
        setListeners();
    }

    /**
     * The data model supplies only the header's type and name here; filling the content is left to
     * the controller.
     */
    public void bind(IFieldTypeController controller, BaseDataModel dataModel) {
        this.controller = controller;
        updateHeader(dataModel.getFieldType(), dataModel.getFieldName());
        // Moves editContent to the top of its parent's child order, so it draws above its
        // siblings.
        editContent.bringToFront();
    }

    public ViewGroup getRootView() {
        return rootView;
    }

    public ViewGroup getContentView() {
        return editContent;
    }

    public FrameLayout getContentFrame() {
        return contentFrame;
    }

    public IFieldTypeController getController() {
        return controller;
    }

    private void findViews() {
        if (rootView != null) {
            editContent = rootView.findViewById(R.id.ll_cell_edit_content);
            grayView = rootView.findViewById(R.id.gray_view);
            contentFrame = rootView.findViewById(R.id.cell_edit_content_frame);
            confirmView = rootView.findViewById(R.id.tv_confirm);
            titleLeftIcon = rootView.findViewById(R.id.ic_title_left);
            fieldNameView = rootView.findViewById(R.id.cell_field_name);
        }
    }

    /**
     * Attaching a click listener makes a view clickable, which setConfirmEnabled later turns off
     * or back on.
     */
    private void setListeners() {
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });
        // A tap on the root that no clickable child consumes reaches this handler and is treated
        // as a cancel.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });
    }

    /**
     * A null or empty name leaves the previous text in place, so a reused container keeps the last
     * non-empty name.
     */
    private void updateHeader(int fieldType, String fieldName) {
        if (!TextUtils.isEmpty(fieldName)) {
            fieldNameView.setText(fieldName);
        }
        // For example, type 3 shows bitable_singleselection, 102 reuses the same date icon as 4,
        // and an unlisted type such as 7 falls to the default icon.
        switch (fieldType) {
            case 1:
                titleLeftIcon.setImageDrawable(editContent.getContext().getResources().getDrawable(R.drawable.bitable_text));
                break;
            case 2:
                titleLeftIcon.setImageDrawable(editContent.getContext().getResources().getDrawable(R.drawable.bitable_number));
                break;
            case 3:
                titleLeftIcon.setImageDrawable(editContent.getContext().getResources().getDrawable(R.drawable.bitable_singleselection));
                break;
            case 4:
                titleLeftIcon.setImageDrawable(editContent.getContext().getResources().getDrawable(R.drawable.bitable_date));
                break;
            case 5:
                titleLeftIcon.setImageDrawable(editContent.getContext().getResources().getDrawable(R.drawable.bitable_multiselection));
                break;
            case 101:
                titleLeftIcon.setImageDrawable(editContent.getContext().getResources().getDrawable(R.drawable.bitable_filtergrey));
                break;
            case 102:
                titleLeftIcon.setImageDrawable(editContent.getContext().getResources().getDrawable(R.drawable.bitable_date));
                break;
            case 103:
                titleLeftIcon.setImageDrawable(editContent.getContext().getResources().getDrawable(R.drawable.bitable_dialog_sort));
                break;
            default: //如果不支持的type，使用统一的空白icon
                titleLeftIcon.setImageDrawable(editContent.getContext().getResources().getDrawable(R.drawable.bitable_ic_unsupport_type));
                break;
        }

    }

    public void setConfirmListener(OnClickConfirmListener listener) {
        this.confirmListener = listener;
    }

    public void setCancelListener(CancelListener listener) {
        this.cancelListener = listener;
    }

    /**
     * Confirm clicks stop reaching the listener while the view is not clickable. Setting a new
     * click listener on confirmView would make it clickable again.
     */
    public void setConfirmEnabled(boolean isEnabled) {
        if (isEnabled == false) {
            confirmView.setClickable(false);
            confirmView.setTextColor(editContent.getContext().getResources().getColor(R.color.bitable_confirm_disable));
        } else {
            confirmView.setClickable(true);
            confirmView.setTextColor(editContent.getContext().getResources().getColor(R.color.bitable_confirm_enable));
        }
    }

    /**
     * GONE also removes the overlay from layout, rather than only hiding it.
     */
    public void setGrayViewVisible(boolean visible) {
        grayView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Called when the confirm text is tapped while it is clickable.
     */
    public interface OnClickConfirmListener {
        void onConfirm();
    }

    /**
     * Called when a tap reaches the container's root view.
     */
    public interface CancelListener {
        void onCancel();
    }
}

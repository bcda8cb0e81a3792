/*
 * Builds and shows the two dialogs of the forward flow. showForwardConfirmDialog reuses a
 * CommonDialog and replaces its content with an inflated layout. That layout shows either one
 * target's avatar and name or a five-column grid of targets, plus a text field whose contents go
 * to the listener on confirm. A caller-supplied ISetupForwardContentListener can fill the same
 * content view before the dialog appears. showShareTextDialog wraps ShareTextDialog, makes it
 * non-cancelable and attaches both buttons. Both methods show their dialog and return it so the
 * caller can dismiss it later.
 */
package com.ss.android.lark.forward.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.lark.forward.bean.pick.CommonPickBean;
import com.ss.android.lark.forward.forwarder.ISetupForwardContentListener;
import com.ss.android.lark.forward.view.selected.ForwardSendDialogAdapter;
import com.ss.android.lark.image.IImageModule;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.share.ShareTextDialog;
import com.ss.android.lark.share.ShareTextInfo;
import com.ss.android.lark.ui.CommonDialog;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.util.UIUtils;

import java.util.List;

public class ForwardUtil {
    /**
     * Receives the text typed into the addition field when confirm is pressed; an untouched field
     * yields an empty string.
     */
    public interface OnConfirmForwardListener {
        void onConfirm(String forwardText);
    }

    /**
     * pickBeans must be non-null. Exactly one bean selects the single-target row; any other size,
     * including zero, selects the grid.
     */
    public static CommonDialog showForwardConfirmDialog(final Activity activity, List<CommonPickBean> pickBeans, final OnConfirmForwardListener listener,
                                                        ISetupForwardContentListener setupForwardContent) {
        CommonDialog commonDialog = new CommonDialog(activity);
        commonDialog.setTitleText(UIUtils.getString(activity, R.string.Lark_Legacy_ChatViewSendTo));
        // The dialog's default content is cleared so the inflated layout added by setContent below
        // is the only content.
        commonDialog.getContentContainer().removeAllViews();

        View dividerDefault = commonDialog.getDialogView().findViewById(R.id.default_divider);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) dividerDefault.getLayoutParams();
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the default divider takes the height of
        // its own content.
        layoutParams.height = -2;
        dividerDefault.setLayoutParams(layoutParams);

        commonDialog.getContentContainer().setPadding(0, 0, 0, 0);

        // Not attached here (attachToRoot false); setContent adds it once its parts are filled.
        View view = LayoutInflater.from(activity).inflate(R.layout.forward_confirm_dialog, commonDialog.getContentContainer(), false);
        view.setBackgroundColor(UIHelper.getColor(R.color.lkui_grey_1));
        final EditText additionText = (EditText) view.findViewById(R.id.addition_text);
        View singlePickContainer = view.findViewById(R.id.single_pick_container);
        ImageView singlePickAvatar = (ImageView) view.findViewById(R.id.single_pick_avatar);
        TextView singlePickName = (TextView) view.findViewById(R.id.single_pick_name);
        RecyclerView multiPickRecyclerView = (RecyclerView) view.findViewById(R.id.multi_pick_rv);

        if (pickBeans.size() == 1) {
            CommonPickBean pickBean = pickBeans.get(0);
            multiPickRecyclerView.setVisibility(View.GONE);
            singlePickContainer.setVisibility(View.VISIBLE);
            IImageModule imageModule = LarkModuleManager.getModule(IImageModule.class);
            // The avatar is requested at 40 by 40 from the image module using the bean's avatar
            // key.
            imageModule.loadImage(activity, pickBean.getAvatarKey(), singlePickAvatar, 40, 40);
            singlePickName.setText(pickBean.getTitle());
        } else {
            multiPickRecyclerView.setVisibility(View.VISIBLE);
            singlePickContainer.setVisibility(View.GONE);
            // Five columns per row, so seven targets lay out as one row of five and one of two.
            multiPickRecyclerView.setLayoutManager(new GridLayoutManager(activity, 5));
            final ForwardSendDialogAdapter adapter = new ForwardSendDialogAdapter();
            multiPickRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Each grid cell gets a 10dp gap below it, converted to pixels for the
                    // activity's density.
                    outRect.bottom = UIUtils.dp2px(activity, 10.0f);
                }
            });
            adapter.setItems(pickBeans);
            multiPickRecyclerView.setAdapter(adapter);
        }

        commonDialog.setPositiveButton(UIUtils.getString(activity, R.string.Lark_Legacy_ConfirmTip), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null listener, confirm passes no text anywhere from this handler.
                if (listener != null) {
                    listener.onConfirm(additionText.getText().toString());
                }

            }
        });
        commonDialog.setContent(view);
        commonDialog.setNegativeButtonText(UIUtils.getString(activity, R.string.Lark_Legacy_Cancel));

        // The hook runs after setContent and receives the same view, so it can add or change
        // target-specific content inside it.
        if (setupForwardContent != null) {
            setupForwardContent.setupContent(view);
        }

        // The window can be null, so the 0.3 dim amount is applied only when it exists.
        if (commonDialog.getWindow() != null) {
            commonDialog.getWindow().setDimAmount(0.3f);
        }
        commonDialog.show();
        return commonDialog;
    }

    public static Dialog showShareTextDialog(Context context, List<CommonPickBean> pickBeans, ShareTextInfo shareTextInfo, CharSequence textPositive, View.OnClickListener positiveListener, CharSequence textNegative, View.OnClickListener negativeListener) {

        ShareTextDialog builder = new ShareTextDialog(context, pickBeans, shareTextInfo);
        // Back press and outside taps cannot close this dialog; only the two buttons handle it.
        builder.setCancelable(false);
        builder.setPositiveButton(textPositive, positiveListener).setNegativeButton(textNegative, negativeListener).show();
        return builder;
    }
}

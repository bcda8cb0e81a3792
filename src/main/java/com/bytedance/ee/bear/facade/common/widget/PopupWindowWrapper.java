package com.bytedance.ee.bear.facade.common.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bytedance.ee.bear.service.facade.R;

/**
 * The "create" menu of the docs lists: survey, document, sheet and folder, dropped down from the
 * add button. The document can be made offline; the sheet and the survey need the network, the
 * folder needs the server for the page shown (the callers' online flag). A tap on an item tells
 * the listener and closes the menu, but for the folder, whose listener closes it itself before
 * asking for a name.
 */
public class PopupWindowWrapper {

    public interface OnMenuItemClickListener {
        void onSurveyClick();

        void onDocClick();

        void onSheetClick();

        void onFolderClick();
    }

    private final Activity mActivity;
    private final PopupWindow mPopupWindow;
    private final View mContentView;
    private OnMenuItemClickListener mListener;

    public PopupWindowWrapper(Activity activity) {
        mActivity = activity;
        mContentView = LayoutInflater.from(activity).inflate(R.layout.facade_create_popup, null, false);
        mPopupWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mContentView.findViewById(R.id.create_survey).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onSurveyClick();
            }
            dismiss();
        });
        mContentView.findViewById(R.id.create_doc).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onDocClick();
            }
            dismiss();
        });
        mContentView.findViewById(R.id.create_sheet).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onSheetClick();
            }
            dismiss();
        });
        mContentView.findViewById(R.id.create_folder).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onFolderClick();
            }
        });
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mListener = listener;
    }

    /**
     * @param showSurvey whether the survey item is offered at all
     * @param hasNetwork whether the items that need the network (sheet, survey) are enabled
     * @param onLine     whether the folder item is enabled
     */
    public void show(View anchor, boolean showSurvey, boolean hasNetwork, boolean onLine) {
        bindItems(showSurvey, hasNetwork, onLine);
        mPopupWindow.showAsDropDown(anchor);
    }

    /** The same menu, dropped down at the anchor's end edge as the messenger's docs tab shows it. */
    public void showForLark(View anchor, boolean showSurvey, boolean hasNetwork, boolean onLine) {
        bindItems(showSurvey, hasNetwork, onLine);
        mPopupWindow.showAsDropDown(anchor, 0, 0, Gravity.END);
    }

    private void bindItems(boolean showSurvey, boolean hasNetwork, boolean onLine) {
        View survey = mContentView.findViewById(R.id.create_survey);
        survey.setVisibility(showSurvey ? View.VISIBLE : View.GONE);
        setItemEnabled(survey, hasNetwork);
        setItemEnabled(mContentView.findViewById(R.id.create_sheet), hasNetwork);
        setItemEnabled(mContentView.findViewById(R.id.create_folder), onLine);
    }

    private static void setItemEnabled(View item, boolean enabled) {
        item.setEnabled(enabled);
        item.setAlpha(enabled ? 1f : 0.5f);
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public void dismiss() {
        if (mPopupWindow.isShowing() && !mActivity.isFinishing()) {
            mPopupWindow.dismiss();
        }
    }
}

package com.ss.android.lark.profile.friend_request;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ss.android.mvp.BaseView;

/**
 * The message sent with a contact request: filled with a default naming the sender, editable, sent
 * with the send button.
 */
public class ReasonEditView extends BaseView<IReasonEditContract.IView.Delegate> implements IReasonEditContract.IView {

    EditText mReasonEdit;
    View mSendButton;

    private final ViewDependency dependency;

    public ReasonEditView(ViewDependency dependency) {
        this.dependency = dependency;
    }

    @Override
    public void create() {
        dependency.bindView(this);
        mSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewDelegate != null) {
                    mViewDelegate.onReasonTextChanged(mReasonEdit.getText().toString());
                }
            }
        });
    }

    @Override
    public void setReason(String s) {
        mReasonEdit.setText(s);
        mReasonEdit.setSelection(mReasonEdit.getText().length());
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(mReasonEdit.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestSent() {
        dependency.finishWithResult();
    }

    /**
     * What the screen does for the view: binds it to the layout, closes with a result once sent.
     */
    public interface ViewDependency {
        void bindView(ReasonEditView view);

        void finishWithResult();
    }
}

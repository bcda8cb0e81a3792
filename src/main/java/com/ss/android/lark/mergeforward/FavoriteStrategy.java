/*
 * Turns favorite-related view actions into calls on the merge-forward view delegate. Showing
 * favorite info goes straight to the delegate. Deletion first opens a confirmation dialog, and the
 * request reaches the delegate only from that dialog's confirm listener, so the presenter's delete
 * path runs only after the user agrees.
 */
package com.ss.android.lark.mergeforward;

import android.content.Context;
import android.content.DialogInterface;

import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.utils.dialog.DialogUtils;

public class FavoriteStrategy implements IFavoriteStrategy {

    MergeForwardView.ViewDependency dependency;
    IMergeForwardContract.IView.Delegate delegate;
    Context context;

    public FavoriteStrategy(MergeForwardView.ViewDependency dependency,
                            IMergeForwardContract.IView.Delegate delegate, Context context) {
        this.dependency = dependency;
        this.delegate = delegate;
        this.context = context;
    }

    public void showFavoriteInfo() {
        delegate.onFavoriteInfoRequested();
    }

    public void showDeleteConfirmDialog() {
        // The title is empty, and the message and button labels come from string resources. The
        // first listener forwards the delete request and then dismisses the dialog. The second
        // listener only dismisses it, so cancelling leaves the favorite untouched.
        DialogUtils.generateWhiteNormalDialog(context, "",
                UIHelper.getString(R.string.Lark_Legacy_SaveBoxDeleteConfirm),
                UIHelper.getString(R.string.Lark_Legacy_ConfirmInfo),
                UIHelper.getString(R.string.Lark_Legacy_CancelTip),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        delegate.onFavoriteDeleteRequested();
                        dialogInterface.dismiss();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
    }
}

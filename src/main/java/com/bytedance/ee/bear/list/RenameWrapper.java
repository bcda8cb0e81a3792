/*
 * Runs the rename flow for one list item: it shows a name dialog, checks the input, asks the
 * presenter to rename, and turns the outcome into a refresh or a toast. `startRename` records the
 * item view and document and turns off swiping. `cancelRename` undoes this and turns the
 * fragment's refresh back on. `cancelRename` runs on cancel, on a failed check, and right after
 * the request is sent, so the target is cleared before the server answers. Outcomes are integer
 * result types handled in one switch.
 */
package com.bytedance.ee.bear.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import com.bytedance.ee.bear.facade.common.widget.EnterNameDialog;
import com.bytedance.ee.bear.facade.common.widget.Toast;
import com.bytedance.ee.bear.facade.common.widget.recyclerview.SwipeMenuLayout;
import com.bytedance.ee.log.Log;

/**
 * rename有几个依赖：1、重命名view；2、文档对象document; 3、 文档所在item的位置
 */
public class RenameWrapper implements View.OnClickListener, RenameLayout.VisibilityAreaChangedListener {
    /**
     * Set by `startRename` and cleared by `cancelRename`; the view is used to turn swiping off and
     * on.
     */
    private View view;
    private Document document;
    private ListPresenter presenter;
    /**
     * Passed to `renameDoc` as the item position; `cancelRename` resets it to -1.
     */
    private int renamePosition;

    private ListFragment fragment;
    private RecyclerView recyclerView;

    public RenameWrapper(ListFragment fragment, RecyclerView recyclerView, ListPresenter presenter) {
        this.fragment = fragment;
        this.recyclerView = recyclerView;
        this.presenter = presenter;
    }

    @Override
    public void onVisibilityAreaChanged() {
        Log.logDebug("RenameWrapper", "onVisibilityAreaChanged: ");
    }

    @Override
    public void onClick(View v) {
    }

    private void setRenameTarget(View view, Document document) {
        this.view = view;
        this.document = document;
    }

    public void startRename(View view, Document document, int position) {
        // A null view or document returns before any state changes.
        if (view == null || document == null) {
            Log.logInfo("RenameWrapper", "rename: view or document is null");
            return;
        }

        Log.logDebug("RenameWrapper", "rename: " + document.toString() + " position=" + position);
        setRenameTarget(view, document);
        // Swiping stays off while the dialog is open and is turned back on in `cancelRename`.
        if (this.view instanceof SwipeMenuLayout) {
            ((SwipeMenuLayout) this.view).setSwipeEnable(false);
        }
        final Context context = this.view.getContext();
        // The dialog cannot be dismissed otherwise, so it ends through one of its two buttons, and
        // both lead to `cancelRename`.
        new EnterNameDialog.Builder(context)
                .setTitle(context.getString(R.string.Doc_Facade_Rename))
                .setCancelButton(context.getString(R.string.Doc_Facade_Cancel),
                        (inputContent) -> {
                            Log.logDebug("RenameWrapper", "rename cancel ");
                            cancelRename();
                        })
                .setConfirmButton(context.getString(R.string.Doc_Facade_Confirm),
                        name -> {
                            Log.logDebug("RenameWrapper", "rename: " + name);
                            // Reads `this.document` when the button is clicked.
                            doRename(name, this.document);
                        })
                .setGravity(Gravity.CENTER)
                .setCancelable(false)
                .show();

    }


    /**
     * cancel it
     */
    public void cancelRename() {
        Log.logDebug("RenameWrapper", "cancelRename: ");
        if (view instanceof SwipeMenuLayout) {
            ((SwipeMenuLayout) view).setSwipeEnable(true);
        }
        view = null;
        document = null;
        renamePosition = -1;
        // The fragment's refresh is turned back on whenever the target is cleared.
        fragment.setRefreshEnable(true);
    }


    private void doRename(String name, Document document) {
        Log.logDebug("RenameWrapper", "doRename: " + name);
        // `checkNewName` has already handled the message for a rejected name, so all that is left
        // is to clear the target.
        if (!checkNewName(name)) {
            Log.logDebug("RenameWrapper", "doRename: checkname fail newname=" + name);
            cancelRename();
            return;
        }
        // The request is asynchronous. Its callbacks call only `handleRenameResult`, which uses
        // the presenter, list and fragment and not the target cleared below.
        presenter.renameDoc(name, document.getToken(), renamePosition, new RenameExecutor.RenameCallback() {
            @Override
            public void onResult(String code, String msg, int position) {
                Log.logDebug("RenameWrapper", "onRenameReturn: code=" + code + " msg=" + msg);
                // 9: 请求已返回
                RenameResult result = new RenameResult(9, msg, code);
                handleRenameResult(result);
            }

            @Override
            public void onFailure() {
                Log.logDebug("RenameWrapper", "onRenameFailure: ");
                // 12: 请求失败
                handleRenameResult(new RenameResult(12));
            }

        });

        // Runs without waiting for the server's answer.
        cancelRename();
    }

    private void handleRenameResult(RenameResult result) {
        if (result == null) {
            Log.logInfo("RenameWrapper", "handleRenameResult: result is null");
            return;
        }

        switch (result.getResultType()) {
            case 9:
                try {
                    // The code is parsed in base 10. "0" refreshes the list and scrolls to the
                    // top. Another number such as "4" shows the failure toast. A null or
                    // non-numeric code throws and reaches the catch, which shows the same toast.
                    int code = Integer.parseInt(result.getCode(), 10);
                    if (code == 0) {
                        presenter.onRefresh(null);
                        recyclerView.smoothScrollToPosition(0);
                    } else {
                        showRenameFailure(R.string.Doc_List_RenameFailed);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showRenameFailure(R.string.Doc_List_RenameFailed);
                }
                break;

            // 10: 新名称为空
            case 10:
                showRenameFailure(R.string.Doc_List_RenameEmptyNameTip);
                break;

            // 11: 名称未改变
            case 11:
                // An unchanged name shows no message; the dialog has already closed.
                break;

            case 12:
                showRenameFailure(R.string.Doc_List_RenameFailed);
                break;
            default:
                // Any other result type is only logged.
                Log.logDebug("RenameWrapper", "handleRenameResult: unhandle result=" + result.toString());
                break;
        }

    }

    private void showRenameFailure(int resId) {
        // Uses the fragment's activity both as the context and to look up the text.
        Toast.show(fragment.getActivity(), fragment.getActivity().getResources().getText(resId), 0);
        Log.logDebug("RenameWrapper", "showRenameResult: fail");
    }

    private boolean checkNewName(String newName) {

        // An empty or null name is checked first, before the comparison with the current name.
        if (newName == null || newName.isEmpty()) {
            Log.logDebug("RenameWrapper", "checkNewName: " + newName);
            handleRenameResult(new RenameResult(10));
            return false;
        }
        // Compares against the current document name. Renaming "Notes" to "Notes" gives type 11,
        // and no request is sent.
        if (newName.equals(document.getName())) {
            Log.logDebug("RenameWrapper", "checkNewName: no change name!!!");
            handleRenameResult(new RenameResult(11));
            return false;
        }

        return true;
    }

    /**
     * Holds the result type together with the server's message and code; the one-argument
     * constructor leaves those two null.
     */
    static class RenameResult {
        private int resultType = 0;
        private String msg;
        private String code;

        public RenameResult(int resultType) {
            this.resultType = resultType;
        }

        public RenameResult(int resultType, String msg, String code) {
            this.resultType = resultType;
            this.msg = msg;
            this.code = code;
        }

        public int getResultType() {
            return resultType;
        }

        public String getCode() {
            return code;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("RenameResult{");
            sb.append("mResultType=").append(resultType);
            sb.append(", msg='").append(msg).append('\'');
            sb.append(", code='").append(code).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }

}

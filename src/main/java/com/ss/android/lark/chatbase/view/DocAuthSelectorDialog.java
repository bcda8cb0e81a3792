package com.ss.android.lark.chatbase.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.doc.entity.DocPermPair;
import com.ss.android.lark.doc.entity.DocPermission;
import com.ss.android.lark.doc.entity.DocResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Before a group is made from chosen messages that share the user's docs: the permission the new
 * group gets on each doc. Every doc is listed by name; a checked doc may be edited by the group, an
 * unchecked one only read. A doc starts as its card's current permission. Confirm hands back one
 * pair per message (message id, permission); cancel or back says the user gave up.
 */
public class DocAuthSelectorDialog {

    public interface DocAuthSelectListener {
        void onSelected(List<DocPermPair> pairs);

        void onCancel();
    }

    private final List<MessageInfo> docMessages;
    private final boolean[] editable;
    private DocAuthSelectListener listener;

    private DocAuthSelectorDialog(List<MessageInfo> docMessages) {
        this.docMessages = new ArrayList<>(docMessages);
        this.editable = new boolean[this.docMessages.size()];
        for (int i = 0; i < editable.length; i++) {
            editable[i] = currentPermCode(this.docMessages.get(i)) == DocPermPair.PermType.EDIT.getNumber();
        }
    }

    public static DocAuthSelectorDialog newInstance(List<MessageInfo> docMessages) {
        return new DocAuthSelectorDialog(docMessages);
    }

    public DocAuthSelectorDialog setDocAuthSelectListener(DocAuthSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public AlertDialog show(Activity activity) {
        String[] names = new String[docMessages.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = docName(docMessages.get(i));
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.Lark_Chat_DocAuthSelectTitle)
                .setMultiChoiceItems(names, editable, (d, which, isChecked) -> editable[which] = isChecked)
                .setPositiveButton(R.string.Lark_Legacy_ConfirmInfo, (d, which) -> {
                    if (listener != null) {
                        listener.onSelected(getSelectedPairs());
                    }
                })
                .setNegativeButton(R.string.Lark_Legacy_CancelTip, (d, which) -> d.cancel())
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }

    /** One pair per doc message, with the permission as checked now. */
    public List<DocPermPair> getSelectedPairs() {
        List<DocPermPair> pairs = new ArrayList<>();
        for (int i = 0; i < docMessages.size(); i++) {
            pairs.add(new DocPermPair(docMessages.get(i).getMessage().getId(),
                    editable[i] ? DocPermPair.PermType.EDIT : DocPermPair.PermType.READ));
        }
        return pairs;
    }

    private static int currentPermCode(MessageInfo messageInfo) {
        DocResult docResult = messageInfo.getDocResult();
        if (docResult == null || docResult.getDocCard() == null || docResult.getDocCard().getPermissions() == null) {
            return DocPermPair.PermType.READ.getNumber();
        }
        for (DocPermission permission : docResult.getDocCard().getPermissions()) {
            if (permission.isSet()) {
                return permission.getPermCode();
            }
        }
        return DocPermPair.PermType.READ.getNumber();
    }

    private static String docName(MessageInfo messageInfo) {
        DocResult docResult = messageInfo.getDocResult();
        if (docResult != null && docResult.getDoc() != null && docResult.getDoc().getName() != null) {
            return docResult.getDoc().getName();
        }
        return "";
    }
}

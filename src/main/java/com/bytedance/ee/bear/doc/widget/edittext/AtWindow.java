package com.bytedance.ee.bear.doc.widget.edittext;

import com.bytedance.ee.bear.doc.widget.edittext.at.At;
import com.bytedance.ee.bear.doc.widget.edittext.at.AtWindowImp;

/**
 * The @ list of a comment input: the text typed after "@" is searched, and a picked result is
 * marked in the input as a mention.
 */
public interface AtWindow {

    void setEditTextContainer(IDocEditTextContainer container);

    void setOnAtSelectedCallback(OnAtSelectedCallback callback);

    void setIsShowAtWindowListener(AtWindowImp.IsShowAtWindowListener listener);

    /**
     * Searches what can be mentioned by the keyword (the text after "@"); the list shows when
     * something is found.
     */
    void search(String keyword);

    boolean isShowing();

    void dismiss();

    interface OnAtSelectedCallback {
        void onAtSelected(At at);

        void onSearchEmpty(String keyword);

        void onExistResult(String keyword);
    }
}

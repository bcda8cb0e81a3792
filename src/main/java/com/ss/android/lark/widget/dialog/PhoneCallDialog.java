/*
 * Empty CommonDialog subclass; its protected constructor passes a null context.
 */
package com.ss.android.lark.widget.dialog;

import com.ss.android.lark.ui.CommonDialog;

public class PhoneCallDialog extends CommonDialog {
    protected PhoneCallDialog() {
        super(null);
    }
}

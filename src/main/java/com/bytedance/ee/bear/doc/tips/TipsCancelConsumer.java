/*
 * RxJava consumer that casts each received object to TipsItem and passes it, with the stored
 * callback, to the layout's addItemView.
 */
package com.bytedance.ee.bear.doc.tips;

import com.bytedance.ee.bear.jsbridge.CallBackFunction;

import io.reactivex.functions.Consumer;

final class TipsCancelConsumer implements Consumer {
    private TipsLinearLayout layout;

    private CallBackFunction callback;

    TipsCancelConsumer(TipsLinearLayout layout, CallBackFunction callback) {
        this.layout = layout;
        this.callback = callback;
    }

    @Override
    public void accept(Object object) throws Exception {
        // A value that is not a TipsItem throws ClassCastException here.
        layout.addItemView(callback, (TipsItem) object);
    }
}

/*
 * RxJava consumer that casts each emitted object to TipsItem and has the layout decode and attach
 * that item's Base64 image.
 */
package com.bytedance.ee.bear.doc.tips;

import io.reactivex.functions.Consumer;

final class TipsItemImageConsumer implements Consumer {

    private TipsLinearLayout layout;

    TipsItemImageConsumer(TipsLinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public void accept(Object object) throws Exception {
        layout.applyItemImage((TipsItem) object);

    }
}

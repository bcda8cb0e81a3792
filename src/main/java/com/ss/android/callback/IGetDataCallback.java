/*
 * Callback for a request that ends with data or an error result.
 */
package com.ss.android.callback;

import com.ss.android.callback.Entity.ErrorResult;

public interface IGetDataCallback<Data> extends IRequestCallback<Data, ErrorResult> {
    void onError(ErrorResult result);

    void onSuccess(Data data);
}

/*
 * Supplies a new OfflineSessionConnectionImpl for each doc session, passing it the application
 * context.
 */
package com.bytedance.ee.bear.doc.offline;

import android.content.Context;

import com.bytedance.ee.bear.doc.offline.base.cache.DocSession;
import com.bytedance.ee.bear.doc.offline.base.cache.DocSessionConnection;
import com.bytedance.ee.bear.doc.offline.base.cache.DocSessionConnectionInterceptor;

public class DocSessionConnectionInterceptorImpl extends DocSessionConnectionInterceptor {

    private Context context;

    public DocSessionConnectionInterceptorImpl(Context context) {
        // Keeping the application context instead of the given one means the interceptor does not
        // hold on to an activity for its whole lifetime.
        this.context = context.getApplicationContext();
    }

    public DocSessionConnection createConnection(DocSession session) {
        return new OfflineSessionConnectionImpl(context, session);
    }
}

/*
 * Presenter for the shared-folder list that changes only how documents are counted:
 * countDocsWithState counts entries whose type is 6 or 0 and skips all others. The fragment
 * chooses it in folder mode, and all other behaviour comes from ListPresenter.
 */
package com.bytedance.ee.bear.list.sharetome;

import android.support.annotation.NonNull;

import com.bytedance.ee.bear.facade.common.BaseFragment;
import com.bytedance.ee.bear.list.Document;
import com.bytedance.ee.bear.list.ListCache;
import com.bytedance.ee.bear.list.ListParser;
import com.bytedance.ee.bear.list.ListPresenter;
import com.bytedance.ee.bear.list.RequestInfoCreator;

import java.util.ArrayList;

public class ShareTomeListPresenter extends ListPresenter {

    public ShareTomeListPresenter(BaseFragment fragment, ListParser listParser, RequestInfoCreator requestInfoCreator, ListCache cache) {
        super(fragment, listParser, requestInfoCreator, cache);
    }

    @Override
    public int countDocsWithState(@NonNull ArrayList<Document> list) {
        int count = 0;
        for (Document doc : list) {
            // only documents of type 6 or 0 are counted
            if (doc.getType() == 6 || doc.getType() == 0) {
                count++;
            }
        }
        return count;
    }
}

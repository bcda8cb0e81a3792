/*
 * Hosts the "more" action sheet. It reads a DocInfoData from the launching intent, tints the
 * status bar, then builds a MorePresenter and a DocMoreView and hands both the same data before
 * showing the sheet. A new intent to the running activity repeats the load and pushes the new data
 * to presenter and view, which onCreate has already created.
 */
package com.bytedance.ee.bear.more;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.WindowManager;

import com.bytedance.ee.bear.facade.common.Activity;
import com.bytedance.ee.bear.widget.statusbar.StatusBarCompat;

public class DocMoreActivity extends Activity {

    private MorePresenter presenter;

    private DocInfoData docInfoData;

    private DocMoreView moreView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadDocInfo(getIntent());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            StatusBarCompat.setStatusBarColor(this, (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ?
                    getResources().getColor(com.bytedance.ee.bear.service.facade.R.color.facade_colorPrimary, getTheme()) :
                    getResources().getColor(com.bytedance.ee.bear.service.facade.R.color.facade_colorPrimary), true);
        }

        presenter = new MorePresenter(this);

        presenter.setDocInfo(docInfoData);

        moreView = createMoreView();
        moreView.setPresenter(presenter);
        moreView.update(docInfoData);
        moreView.show();
    }

    /**
     * Subclasses can supply their own DocMoreView. The result must not be null, since onCreate
     * uses it at once.
     */
    @NonNull
    protected DocMoreView createMoreView() {
        return new DocMoreView(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadDocInfo(intent);

        presenter.setDocInfo(docInfoData);
        moreView.update(docInfoData);
    }

    private void loadDocInfo(Intent intent) {
        // With a null intent the previous value stays. An intent without the extra sets
        // docInfoData to null, and presenter and view then receive that null.
        if (intent != null) {
            docInfoData = intent.getParcelableExtra("more_doc_info");
        }
    }
}

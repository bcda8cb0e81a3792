/*
 * Shows the trash screen by inflating its layout, setting the title bar text and placing a
 * TrashFragment in the content container.
 */
package com.bytedance.ee.bear.list.trash;

import android.os.Bundle;

import com.bytedance.ee.bear.facade.common.BaseActivity;
import com.bytedance.ee.bear.list.R;
import com.bytedance.ee.bear.widget.CommonTitleBar;

public class TrashActivity extends BaseActivity {
    @Override
    protected void onDoCreate(Bundle bundle) {
        super.onDoCreate(bundle);
        setContentView(R.layout.list_trash_content);
        CommonTitleBar commonTitleBar = (CommonTitleBar) findViewById(R.id.list_trash_content_titlebar);
        commonTitleBar.setTitle(R.string.Doc_Facade_Trash);
        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores the existing one and adding again would stack a duplicate.
        if (bundle == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.list_trash_content_container, new TrashFragment()).commit();
        }
    }
}

/*
 * A routed screen for editing a group's name, description or nickname. onCreate turns away intents
 * that lack chatID or edit_info_type, then inflates the layout and builds the presenter. The
 * presenter reaches back into the activity only through mDependency, for view binding, soft-input
 * mode, toasts, and finishing with or without a result. onDestroy destroys the presenter before
 * calling the base class.
 */
package com.ss.android.lark.chatsetting.group.info.edit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;

import com.ss.android.easyrouter.annotation.Route;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.R;
import com.ss.android.lark.ui.toast.UIToast;

@Route("/chat/group/info/edit")
public class LarkGroupInfoEditActivity extends BaseFragmentActivity {
    public static final String EDIT_INFO_TYPE = "edit_info_type";
    public static final String GROUP_NAME = "group_name";
    public static final String GROUP_DESC = "group_desc";
    /**
     * EDIT_INFO_DEFAULT is only the fallback passed to getIntExtra; the other three values select
     * which field is edited.
     */
    public static final int EDIT_INFO_DEFAULT = 0;
    public static final int EDIT_INFO_TYPE_NAME = 1;
    public static final int EDIT_INFO_TYPE_DESC = 2;
    public static final int EDIT_INFO_TYPE_NICKNAME = 3;
    /**
     * The value 1 equals Activity.RESULT_FIRST_USER, not RESULT_OK (-1), so callers must compare
     * the result code against 1.
     */
    private static final int RESULT_CODE_OK = 1;
    private Context mContext;
    private GroupInfoEditPresenter mPresenter;
    private GroupInfoEditView.ViewDependency mDependency = new GroupInfoEditView.ViewDependency() {
        @Override
        public void bindView(GroupInfoEditView view) {
            // Binds the view's annotated fields against this activity's content. This needs the
            // layout already inflated, which is why the presenter is built only after
            // setContentView.
            ButterKnife.bind(view, LarkGroupInfoEditActivity.this);
        }

        @Override
        public void setSoftInputMode(int modeAlwaysVisible) {
            getWindow().setSoftInputMode(modeAlwaysVisible);
        }

        @Override
        public void closeActivity() {
            LarkGroupInfoEditActivity.this.finish();
        }

        @Override
        public void finishWithResult(Intent intent) {
            setResult(RESULT_CODE_OK, intent);
            LarkGroupInfoEditActivity.this.finish();
        }

        @Override
        public void showToast(String s) {
            UIToast.showToast(mContext, s);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Validation runs before any layout is inflated, so a bad intent finishes at once and
        // mPresenter stays null. That is why onDestroy checks it for null.
        if (!checkValidity(getIntent().getExtras())) {
            Log.e("打开群信息编辑页面失败");
            finish();
            return;
        }
        setContentView(R.layout.activity_group_info_edit);
        // Must be set before initMVP, because both the presenter and the showToast callback use
        // mContext.
        mContext = this;
        // getStringExtra returns null when "nickname" is absent, and initMVP accepts that as a
        // nullable description.
        initMVP(getIntent().getStringExtra("chatID"),
                getIntent().getIntExtra(EDIT_INFO_TYPE, EDIT_INFO_DEFAULT),
                getIntent().getStringExtra("nickname"));
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        super.onDestroy();
    }

    private void initMVP(String chatId, int editInfoType, @Nullable String groupEditDesc) {
        mPresenter = new GroupInfoEditPresenter(mDependency, mContext, chatId,
                editInfoType, groupEditDesc);
        mPresenter.create();
    }

    private boolean checkValidity(Bundle extras) {
        return extras != null && extras.containsKey("chatID")
                && extras.containsKey(EDIT_INFO_TYPE);
    }
}

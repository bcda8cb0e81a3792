/*
 * Lets the user choose read or edit permission for a set of invited users, turn the notify switch
 * on or off, and submit the invitation. The document and user list come from the fragment
 * arguments. The presenter is built in onCreate and its adapter is taken for the horizontal user
 * list in onCreateView, so onCreate must run first. Clicks update the local mCanEdit flag and the
 * checkmarks, then pass the chosen permission and notify flag to the presenter, which sends the
 * request when the invite button is pressed.
 */
package com.bytedance.ee.bear.share.invite;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bear.contract.docpermission.model.UserInfo;
import com.bytedance.ee.bear.contract.share.DocInfo;
import com.bytedance.ee.bear.contract.share.ShareAnalytic;
import com.bytedance.ee.bear.facade.common.BaseFragment;
import com.bytedance.ee.bear.share.R;
import com.bytedance.ee.util.ScreenUtil;
import com.hitomi.cslibrary.CrazyShadow;

import java.util.ArrayList;

public class CollaboratorPermissionEditFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "CollaboratorPermissionEditFragment";
    /**
     * Starts as an empty list so a missing argument still gives the presenter a list; the same
     * list object is handed to the presenter.
     */
    private ArrayList<UserInfo> mUserInfos = new ArrayList<>();
    /**
     * Whether the edit option is selected; it starts from the document rule in onCreate and then
     * follows the user's clicks on the two options.
     */
    private boolean mCanEdit = true;
    private DocInfo mDocInfo;

    private Switch mSwitch;
    private TextView mReadable;
    private TextView mEditable;
    private RelativeLayout mNoticeLark;
    private RecyclerView mRecyclerView;
    private TextView mInvite;

    private CollaboratorListAdapter mAdapter;
    private CollaboratorPermissionEditPresenter mPresenter;
    private AccountService.Account mAccount;

    /**
     * Stores the document under "doc" and the users under "users"; onCreate reads the same keys,
     * so they must stay in step.
     */
    public static CollaboratorPermissionEditFragment newInstance(
            DocInfo docInfo, ArrayList<UserInfo> userInfos) {
        Bundle args = new Bundle();
        args.putParcelable("doc", docInfo);
        args.putParcelableArrayList("users", userInfos);
        CollaboratorPermissionEditFragment instance = new CollaboratorPermissionEditFragment();
        instance.setArguments(args);
        return instance;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // getArguments is assumed non-null, which holds when the fragment comes from newInstance;
        // mDocInfo must also be non-null because its title is read below.
        mDocInfo = bundle.getParcelable("doc");
        ArrayList<UserInfo> userInfos = bundle.getParcelableArrayList("users");
        if (userInfos != null) {
            mUserInfos = userInfos;
        }
        // 自己创建的或 有编辑权限的才可以编辑邀请的用户权限
        mCanEdit = mDocInfo.getTitle().equals(mDocInfo.getCover()) ||
                UserInfo.PermissionHelper.canEdit(mDocInfo.getPermission());


        AccountService accountService = getService(AccountService.class);
        accountService.findLoginUser().subscribe(account -> mAccount = account);

        // Created here rather than in onCreateView because onCreateView asks the presenter for its
        // adapter.
        setPresenter(new CollaboratorPermissionEditPresenter(this, mDocInfo, mUserInfos));

        reportShowInviteSettingPage();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.share_fragment_collaborator_permission_edit, container, false);

        mRecyclerView = view.findViewById(R.id.share_collaborator_list);

        mReadable = view.findViewById(R.id.share_collaborator_permission_readable);
        mEditable = view.findViewById(R.id.share_collaborator_permission_editable);
        // Runs before the listeners are attached so the checkmark shows the starting choice.
        setReadOrEdit(mCanEdit);
        mNoticeLark = view.findViewById(R.id.share_notice_lark);
        mSwitch = view.findViewById(R.id.share_notice_lark_switch);
        mInvite = view.findViewById(R.id.share_invite_collaborators);

        // When editing is not allowed, neither option gets this fragment as listener, so the read
        // choice is fixed and the edit text is greyed; only in the editable case can the user
        // switch between the two.
        if (!mCanEdit) {
            mEditable.setTextColor(getContext().getResources().getColor(R.color.gray_c1));
            mEditable.setOnClickListener(null);
        } else {
            mReadable.setOnClickListener(this);
            mEditable.setTextColor(getContext().getResources().getColor(R.color.black));
            mEditable.setOnClickListener(this);
        }

        mNoticeLark.setOnClickListener(this);
        mSwitch.setOnClickListener(this);
        mInvite.setOnClickListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mAdapter = mPresenter.getAdapter();
        mRecyclerView.setAdapter(mAdapter);

        addShadow();

        return view;
    }

    public void setPresenter(CollaboratorPermissionEditPresenter presenter) {
        mPresenter = presenter;
    }

    private void addShadow() {
        new CrazyShadow.Builder()
                .a(getContext())
                .a(2)
                .a(new int[]{
                        getResources().getColor(R.color.mainTabShadowColor1),
                        getResources().getColor(R.color.mainTabShadowColor2),
                        getResources().getColor(R.color.mainTabShadowColor3)
                })
                .a((float) ScreenUtil.dpToPx(getActivity(), 10))
                .a("wrapper")
                .a(mInvite);
    }

    /**
     * For the notify row the switch is flipped by hand and its new state is sent; a tap on the
     * switch itself has already changed it, so its state is sent as is. The read option only
     * changes the local flag; the presenter learns of it when invite is pressed, where mCanEdit
     * picks setEditable or setReadOnly before submitInvite.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.share_collaborator_permission_readable == id) {
            mCanEdit = false;
            setReadOrEdit(false);
        } else if (R.id.share_collaborator_permission_editable == id) {
            mCanEdit = true;
            setReadOrEdit(true);
            mPresenter.setEditable();
        } else if (R.id.share_notice_lark == id) {
            mSwitch.setChecked(!mSwitch.isChecked());
            mPresenter.setNotifyLark(mSwitch.isChecked());
        } else if (R.id.share_notice_lark_switch == id) {
            mPresenter.setNotifyLark(mSwitch.isChecked());
        } else if (R.id.share_invite_collaborators == id) {
            if (mCanEdit) {
                mPresenter.setEditable();
            } else {
                mPresenter.setReadOnly();
            }
            mPresenter.submitInvite();
        }
    }

    /**
     * Shows the checkbox drawable at the end of the selected option and clears it on the other;
     * for example, canEdit true puts it on the editable text only.
     */
    private void setReadOrEdit(boolean canEdit) {
        mReadable.setCompoundDrawablesWithIntrinsicBounds(
                0, 0, canEdit ? 0 : R.drawable.share_ic_checkbox, 0);
        mEditable.setCompoundDrawablesWithIntrinsicBounds(
                0, 0, canEdit ? R.drawable.share_ic_checkbox : 0, 0);
    }

    /**
     * Reports the page-shown event through AnalyticService with the stored account and the
     * document.
     */
    private void reportShowInviteSettingPage() {
        AnalyticService analyticService = getService(AnalyticService.class);
        ShareAnalytic.Companion.report(analyticService,
                mAccount,
                mDocInfo,
                "show_invite_setting_page");
    }
}

/*
 * Shows a document's collaborators in a list under a title bar and hands the list logic to
 * DocPermissionManagePresenter. newInstance packs the document info, the initial users and the
 * analytics module names into arguments. onCreate reads them back and builds the presenter.
 * onCreateView attaches the presenter's adapter and then registers this fragment as the UI
 * callback, which sets the title right away. The presenter calls setTitle again whenever it
 * reloads the member list.
 */
package com.bytedance.ee.bear.share.permission;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.docpermission.model.UserInfo;
import com.bytedance.ee.bear.contract.share.DocInfo;
import com.bytedance.ee.bear.facade.common.BaseFragment;
import com.bytedance.ee.bear.share.R;
import com.bytedance.ee.bear.share.list.PermissonManagerAdapter;
import com.bytedance.ee.bear.widget.CommonTitleBar;

import java.util.ArrayList;

public class DocPermissionManageFragment extends BaseFragment implements UiCallback {
    private static final String TAG = "@vir DocPermissionManageFragment";
    private AccountService.Account mAccount;
    private Context mContext;
    private DocInfo mDocInfo;
    private DocPermissionManagePresenter mPresenter;
    private RecyclerView mRecyclerView;
    private CommonTitleBar mTitleBar;
    private ArrayList<UserInfo> mUserInfos;

    /**
     * The argument keys written here must match the ones read in onCreate.
     */
    public static DocPermissionManageFragment newInstance(DocInfo docInfo, ArrayList<UserInfo> userInfos, String module, String subModule) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("permission_doc_info", docInfo);
        arguments.putParcelableArrayList("permission_users", userInfos);
        arguments.putString("permission_module", module);
        arguments.putString("permission_sub_module", subModule);
        DocPermissionManageFragment fragment = new DocPermissionManageFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Relies on the arguments that newInstance sets; the parcelables come back as the same
        // types that were put in.
        this.mDocInfo = arguments.getParcelable("permission_doc_info");
        this.mUserInfos = arguments.getParcelableArrayList("permission_users");
        // The login account is fetched here so the adapter can be built with it before the
        // presenter takes the adapter over.
        this.mAccount = getService(AccountService.class).findLoginUserBlocked();
        // Building the presenter also binds the initial users to the adapter and reports the
        // setting page view. As a result, the list has content before any network load.
        this.mPresenter = new DocPermissionManagePresenter(this, this.mDocInfo, this.mUserInfos, new PermissonManagerAdapter(this.mAccount), arguments.getString("permission_module"), arguments.getString("permission_sub_module"));
        // Set after the presenter exists; onCreateView uses it for the layout manager.
        this.mContext = getContext();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.share_fragment_permission_manage, container, false);
        this.mTitleBar = root.findViewById(R.id.doc_permission_manage_title_bar);
        this.mRecyclerView = root.findViewById(R.id.doc_permission_manage_recycler_view);
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(this.mContext));
        // The adapter must be attached and the title bar found before bindUiCallback runs.
        // bindUiCallback calls setTitle immediately, using the adapter's item count.
        this.mRecyclerView.setAdapter(this.mPresenter.getAdapter());
        this.mPresenter.bindUiCallback(this);
        return root;
    }

    @Override
    public void setTitle(CharSequence title) {
        // Receives the formatted collaborator count from the presenter.
        this.mTitleBar.setTitle(title);
    }
}

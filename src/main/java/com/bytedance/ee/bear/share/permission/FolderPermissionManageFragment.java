/*
 * Shows a folder's members in a list, with FolderPermissionManagePresenter owning the adapter and
 * the loading. newInstance stores the folder info, the initial users and the analytics module
 * names as arguments. onCreate builds the presenter with the module names and then gives it the
 * document info and users. onCreateView attaches the presenter's adapter before asking it to load
 * members.
 */
package com.bytedance.ee.bear.share.permission;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.ee.bear.contract.docpermission.model.UserInfo;
import com.bytedance.ee.bear.contract.share.DocInfo;
import com.bytedance.ee.bear.facade.common.BaseFragment;
import com.bytedance.ee.bear.share.R;

import java.util.ArrayList;
import java.util.List;

public class FolderPermissionManageFragment extends BaseFragment {
    private FolderPermissionManagePresenter mPresenter;

    /**
     * Uses the same argument keys as the document screen, and onCreate reads back these same keys.
     */
    public static FolderPermissionManageFragment newInstance(DocInfo docInfo, ArrayList<UserInfo> userInfos, String module, String subModule) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("permission_doc_info", docInfo);
        arguments.putParcelableArrayList("permission_users", userInfos);
        arguments.putString("permission_module", module);
        arguments.putString("permission_sub_module", subModule);
        FolderPermissionManageFragment fragment = new FolderPermissionManageFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mPresenter = new FolderPermissionManagePresenter(this, getArguments().getString("permission_module"), getArguments().getString("permission_sub_module"));
        if (getArguments() != null) {
            // Both values are read with the untyped get and then cast, so the stored values must
            // be a DocInfo and a List.
            this.mPresenter.setDocInfo((DocInfo) getArguments().get("permission_doc_info"));
            this.mPresenter.setUserInfos((List) getArguments().get("permission_users"));
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.share_fragment_permission_manage, container, false);
        RecyclerView recyclerView = root.findViewById(R.id.doc_permission_manage_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(this.mPresenter.getMemberListAdapter());
        // Member loading starts on every view creation, so re-creating the view reloads the list.
        this.mPresenter.loadMembers(false);
        return root;
    }
}

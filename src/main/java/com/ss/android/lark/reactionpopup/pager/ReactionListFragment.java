/*
 * Shows the people who left one reaction as a vertical list. newInstance stores the ReactionInfo
 * in the fragment arguments, and onCreate loads it into a ReactionListModel. onViewCreated then
 * builds the adapter from the model's view models and wires row clicks to open the tapped person's
 * profile. The model must be filled in onCreate before setupRecyclerView reads it, and the adapter
 * must exist before bindListener sets its listener.
 */
package com.ss.android.lark.reactionpopup.pager;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.lark.base.fragment.BaseFragment;
import com.ss.android.lark.chat.entity.reaction.ReactionInfo;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.oldapp.api.IOldAppModule;

public class ReactionListFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    private View mRootView;
    private static final String TAG = "ReactionListFragment";
    private ReactionListModel mModel;
    private ReactionListAdapter mAdapter;
    private IOldAppModule mOldAppModule = LarkModuleManager.getModule(IOldAppModule.class);

    public static ReactionListFragment newInstance(ReactionInfo reactionInfo) {
        ReactionListFragment reactionListFragment = new ReactionListFragment();
        Bundle args = new Bundle();
        // Stored as a Serializable argument so a recreated fragment reads the same data back in
        // onCreate.
        args.putSerializable(REACTION_INFO, reactionInfo);
        reactionListFragment.setArguments(args);
        return reactionListFragment;
    }

    private static final String REACTION_INFO = "reaction_info";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mModel = new ReactionListModel();
        if (getArguments() != null) {
            // Without arguments the model is left with no reaction info set.
            mModel.setReactionInfo((ReactionInfo) getArguments().getSerializable(REACTION_INFO));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.reaction_list_pager_fragment, container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.vp_reaction_list);
        setupRecyclerView();
        // Runs after setupRecyclerView because it uses mAdapter, which is null until then; it
        // still takes effect because rows are bound later, during layout.
        bindListener();
    }

    private void bindListener() {
        // The lambda receives the chatter id of the tapped row and calls getContext() at click
        // time, not when the listener is set.
        mAdapter.setOnItemClickListener(chatterId ->
            mOldAppModule.openUserProfile(getContext(), chatterId)
        );
    }


    private void setupRecyclerView() {
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(llm);
        mAdapter = new ReactionListAdapter(getContext(), mModel.buildItemViewModels());
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Returns null until onViewCreated has run.
     */
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }
}

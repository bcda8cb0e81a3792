/*
 * Shows a message's reactions in a full-screen, see-through dialog. newInstance stores the
 * reactions and the tapped type in the arguments. onViewCreated reads them back, builds a
 * PopupModel with one ReactionListFragment per reaction and a ReactionPopupView, and starts a
 * presenter over both. Scrolling the popup to its top dismisses it, and onDestroyView destroys the
 * presenter.
 */
package com.ss.android.lark.reactionpopup;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.ss.android.lark.chat.entity.reaction.ReactionInfo;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.reactionpopup.bean.FragmentInfo;
import com.ss.android.lark.reactionpopup.pager.ReactionListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The reaction popup over a chat screen: one page per reaction of a message, listing who reacted,
 * opened on the page of the reaction that was tapped. It closes when slid down or closed.
 */
public class ReactionPopupFacade extends DialogFragment {
    private static final String KEY_REACTIONS = "reaction_infos";
    private static final String KEY_SELECTED = "selected_type";

    private ReactionPopupPresenter presenter;

    public static ReactionPopupFacade newInstance(ArrayList<ReactionInfo> reactionInfos, String selectedType) {
        ReactionPopupFacade facade = new ReactionPopupFacade();
        Bundle args = new Bundle();
        // Arguments, unlike fields, are restored with the fragment when it is recreated, so the
        // popup can rebuild from them.
        args.putSerializable(KEY_REACTIONS, reactionInfos);
        args.putString(KEY_SELECTED, selectedType);
        facade.setArguments(args);
        return facade;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // No title bar, so the layout fills the whole dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() != null ? getDialog().getWindow() : null;
        if (window != null) {
            // A transparent background and a match-parent size let the inflated layout draw over
            // the whole screen instead of inside a framed dialog box.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.reaction_popup_facade, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // Missing arguments give a null list and a null type; PopupModel then builds no pages.
        @SuppressWarnings("unchecked")
        List<ReactionInfo> reactionInfos = args != null ? (List<ReactionInfo>) args.getSerializable(KEY_REACTIONS) : null;
        String selectedType = args != null ? args.getString(KEY_SELECTED) : null;

        ReactionPopupView popupView = new ReactionPopupView(new ReactionPopupView.ViewDependency() {
            @Override
            public void bindView(ReactionPopupView reactionPopupView) {
                // Binds the popup view's annotated fields against the layout inflated in
                // onCreateView.
                ButterKnife.bind(reactionPopupView, view);
            }

            @Override
            public void onScrolledToTop() {
                // The state-loss variant also dismisses after the activity has saved its state,
                // where plain dismiss would throw.
                dismissAllowingStateLoss();
            }
        }, getContext(), this, getLayoutInflater());
        presenter = new ReactionPopupPresenter(new PopupModel(reactionInfos, selectedType), popupView);
        presenter.create();
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            // Destroyed before super.onDestroyView, while the views it works on are still there;
            // recreating the view builds a new presenter.
            presenter.destroy();
            presenter = null;
        }
        super.onDestroyView();
    }

    /** The pages: one per reaction, keyed by its type; the selected type is the page to open on. */
    static class PopupModel implements IReactionPopupContract.IModel {
        /**
         * Holds one FragmentInfo per reaction, in the order of the given list, each with its type,
         * the reaction and its list fragment.
         */
        private final List<FragmentInfo> fragmentInfos = new ArrayList<>();
        private final String selectedType;

        PopupModel(List<ReactionInfo> reactionInfos, String selectedType) {
            this.selectedType = selectedType;
            if (reactionInfos != null) {
                for (ReactionInfo info : reactionInfos) {
                    fragmentInfos.add(new FragmentInfo(info.getReaction().getType(), info.getReaction(),
                            ReactionListFragment.newInstance(info)));
                }
            }
        }

        /**
         * Nothing is reported to a delegate; the pages are fixed once built.
         */
        @Override
        public void setDelegate(Delegate delegate) {
        }

        @Override
        public List<FragmentInfo> getFragmentInfos() {
            return fragmentInfos;
        }

        @Override
        public String getTitle() {
            // The title the presenter reads is the selected reaction type.
            return selectedType;
        }
    }
}

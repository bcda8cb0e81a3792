/*
 * Fills a vote card's views from a VoteCardRichTextBean: a selection label, an options list, a
 * vote button and a status and deadline pair. Each part is shown or hidden by a flag that is fixed
 * when the Builder builds the controller. bindView reads the views and the listener from the
 * IVoteCardView. The adapter's selection callback and the button's click handler both close over
 * the same bean and button. A click gathers the voted options through collectSelectedOptions and
 * passes them, with the title, to the view's listener.
 */
package com.ss.android.lark.chatbase.vote;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ss.android.lark.chat.entity.vote.VoteCardOption;
import com.ss.android.lark.chat.entity.vote.VoteCardRichTextBean;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.widget.linked_emojicon.widget.LinkEmojiTextView;
import com.ss.android.util.CollectionUtils;
import com.ss.android.util.UIUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoteCardViewController {

    private final Context context;

    /**
     * Visibility flags copied from the Builder; they are final, so one controller renders every
     * card it binds with the same parts shown.
     */
    private final boolean showSelectionInfo;
    private final boolean showOptions;
    private final boolean showVoteButton;
    private final boolean showDeadline;

    private VoteCardViewController(Builder builder) {
        this.context = builder.context;

        this.showSelectionInfo = builder.showSelectionInfo;
        this.showOptions = builder.showOptions;
        this.showVoteButton = builder.showVoteButton;
        this.showDeadline = builder.showDeadline;
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    /**
     * May be called again on a recycled view: the existing adapter is reused, and the observer and
     * click listener are replaced. The keywords list is read by index: 0 when selection info
     * shows, 1 and 2 for the button, and 1 to 4 for deadline and status when the title is empty,
     * so it must hold that many entries.
     */
    public void bindView(IVoteCardView voteCardView, final VoteCardRichTextBean richText) {
        // A null view, a null bean or an empty option list returns before any view is touched,
        // leaving whatever the previous bind set.
        if (voteCardView == null || richText == null) {
            return;
        }

        final List<VoteCardOption> options = richText.getOptions();
        if (CollectionUtils.isEmpty(options)) {
            return;
        }

        // getViews
        LinkEmojiTextView selectionInfoView = voteCardView.getSelectionInfoView();
        RecyclerView optionsView = voteCardView.getOptionsView();
        TextView statusView = voteCardView.getStatusView();
        TextView deadlineView = voteCardView.getDeadlineView();
        final IVoteCardView.VoteViewListener listener = voteCardView.getVoteListener();
        final TextView voteButton = voteCardView.getVoteButton();

        // Setup views after getting them.

        // 选择信息
        if (showSelectionInfo) {
            selectionInfoView.setVisibility(View.VISIBLE);
            //spaceHolder的下标为0
            String spaceHolder = " " + richText.getKeywords().get(0);
            String optionText;
            // A maxCount above 1 picks the multiple-selection label; a maxCount of 1 or less picks
            // the single-selection one.
            if (richText.getMaxCount() > 1) {
                optionText = UIUtils.getString(context, R.string.Lark_Legacy_MultipleSelection);
            } else {
                optionText = UIUtils.getString(context, R.string.Lark_Legacy_SingleSelectionInfo);
            }
            // The TypeTagSpan covers only [0, label length). For example, a 4-char label gives the
            // text label + space + keyword with the span on chars 0 to 3, so the space and keyword
            // keep the plain style.
            SpannableString spannableString = new SpannableString(optionText + spaceHolder);
            spannableString.setSpan(new TypeTagSpan(UIUtils.getColor(context, R.color.lkui_blue_6)), 0, optionText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            selectionInfoView.setText(spannableString);
        } else {
            selectionInfoView.setVisibility(View.GONE);
        }

        // 选项列表
        final VoteCardOptionsAdapter optionsAdapter;
        if (showOptions) {
            optionsView.setVisibility(View.VISIBLE);
            // A recycled card already holds an adapter, so it is reused rather than rebuilt; the
            // cast requires that adapter to be a VoteCardOptionsAdapter.
            if (optionsView.getAdapter() == null) {
                optionsAdapter = new VoteCardOptionsAdapter(context);
                optionsView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                optionsView.setAdapter(optionsAdapter);
            } else {
                optionsAdapter = (VoteCardOptionsAdapter) optionsView.getAdapter();
            }
            optionsAdapter.setOptions(options);
            optionsAdapter.setMinCount(richText.getMinCount());
            optionsAdapter.setMaxCount(richText.getMaxCount());
            // Set on every bind so that it captures this bean. A count above zero enables the
            // button with keyword 2 in blue, but only when the title is non-empty; a count of zero
            // disables it with keyword 1 in grey.
            optionsAdapter.setItemSelectedObserver(new VoteCardOptionsAdapter.ItemSelectedObserver() {
                @Override
                public void onItemSelected(int selectedCount) {
                    if (selectedCount > 0) {
                        if (!TextUtils.isEmpty(richText.getTitle())) {
                            voteButton.setEnabled(true);
                            voteButton.setText(richText.getKeywords().get(2));
                            voteButton.setTextColor(UIUtils.getColor(context, R.color.lkui_blue_6));
                        }
                    } else {
                        voteButton.setEnabled(false);
                        voteButton.setText(richText.getKeywords().get(1));
                        voteButton.setTextColor(UIUtils.getColor(context, R.color.lkui_grey_6));
                    }
                }
            });
        } else {
            // With options hidden, this fresh adapter still gives the click handler a non-null
            // adapter; it is never handed this bean's options.
            optionsAdapter = new VoteCardOptionsAdapter(context);
            optionsView.setVisibility(View.GONE);
        }

        // 发起投票按钮
        if (showVoteButton) {
            voteButton.setVisibility(View.VISIBLE);
            // Starts disabled; the selection observer enables it once an option is picked.
            voteButton.setEnabled(false);
            voteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabled before notifying so that a second tap cannot send the vote again;
                    // it stays disabled until the observer or a new bind changes it.
                    voteButton.setEnabled(false);
                    if (listener != null) {
                        listener.onVote(richText.getTitle(), collectSelectedOptions(optionsAdapter));
                    }
                }
            });

            // An empty title hides the button even when showVoteButton is set; a non-empty title
            // shows it in the grey, not-yet-voted style.
            if (TextUtils.isEmpty(richText.getTitle())) {
                voteButton.setVisibility(View.GONE);
            } else {
                voteButton.setVisibility(View.VISIBLE);
                voteButton.setText(richText.getKeywords().get(1));
                voteButton.setTextColor(UIUtils.getColor(context, R.color.lkui_grey_6));
            }
        } else {
            voteButton.setVisibility(View.GONE);
        }

        // 投票状态和截止时间
        if (showDeadline) {
            // Status and deadline appear only when the title is empty, the reverse of the vote
            // button. Each is two keywords joined with no separator.
            if (TextUtils.isEmpty(richText.getTitle())) {
                deadlineView.setVisibility(View.VISIBLE);
                deadlineView.setText(richText.getKeywords().get(1) + richText.getKeywords().get(2));
                statusView.setVisibility(View.VISIBLE);
                statusView.setText(richText.getKeywords().get(3) + richText.getKeywords().get(4));
            } else {
                deadlineView.setVisibility(View.GONE);
                statusView.setVisibility(View.GONE);
            }
        } else {
            deadlineView.setVisibility(View.GONE);
            statusView.setVisibility(View.GONE);
        }
    }

    /**
     * Maps option text to image URL for each option the adapter marks as voted. Two voted options
     * with the same text collapse into one entry that holds the later option's URL. A null adapter
     * gives an empty map.
     */
    private Map<String, String> collectSelectedOptions(VoteCardOptionsAdapter optionsAdapter) {
        Map<String, String> selectedMap = new HashMap<>();

        if (optionsAdapter == null) {
            return selectedMap;
        }

        List<VoteCardOption> dataList = optionsAdapter.getOptions();
        for (VoteCardOption vo : dataList) {
            if (vo.isVoted()) {
                selectedMap.put(vo.getText(), vo.getImageUrl());
            }
        }

        return selectedMap;
    }


    /**
     * All four flags default to true; build copies them into the controller's final fields.
     */
    public static final class Builder {
        private Context context;
        private boolean showSelectionInfo = true;
        private boolean showOptions = true;
        private boolean showVoteButton = true;
        private boolean showDeadline = true;

        /**
         * Reached through VoteCardViewController.builder(context), which supplies the context used
         * for strings, colors and the adapter.
         */
        private Builder(Context context) {
            this.context = context;
        }

        public Builder setShowSelectionInfo(boolean showSelectionInfo) {
            this.showSelectionInfo = showSelectionInfo;
            return this;
        }

        public Builder setShowOptions(boolean showOptions) {
            this.showOptions = showOptions;
            return this;
        }

        public Builder setShowDeadline(boolean showDeadline) {
            this.showDeadline = showDeadline;
            return this;
        }

        public VoteCardViewController build() {
            return new VoteCardViewController(this);
        }
    }
}

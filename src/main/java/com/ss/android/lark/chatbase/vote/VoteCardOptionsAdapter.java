/*
 * Shows vote options as check boxes and keeps each option's voted flag in step with its box.
 * Binding detaches the change listener before setting the checked state, so restoring a state
 * never counts as a user choice. choose then enforces maxCount, redraws every row and reports the
 * new selected count to the observer.
 */
package com.ss.android.lark.chatbase.vote;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.ss.android.lark.chat.entity.vote.VoteCardOption;

import java.util.ArrayList;
import java.util.List;

/**
 * The options of a vote card, each a check box; at most maxCount can be chosen (one: choosing
 * another takes the first back). The observer hears how many are chosen after each change.
 */
public class VoteCardOptionsAdapter extends RecyclerView.Adapter<VoteCardOptionsAdapter.OptionHolder> {

    public interface ItemSelectedObserver {
        void onItemSelected(int selectedCount);
    }

    private final Context context;
    /**
     * Holds copies of the references passed to setOptions, but the option objects are the caller's
     * own, and choose changes their voted flag in place.
     */
    private final List<VoteCardOption> options = new ArrayList<>();
    private int minCount = 1;
    private int maxCount = 1;
    private ItemSelectedObserver observer;

    public VoteCardOptionsAdapter(Context context) {
        this.context = context;
    }

    public void setOptions(List<VoteCardOption> options) {
        this.options.clear();
        if (options != null) {
            this.options.addAll(options);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public List<VoteCardOption> getOptions() {
        return options;
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setItemSelectedObserver(ItemSelectedObserver observer) {
        this.observer = observer;
    }

    public int getSelectedCount() {
        int count = 0;
        for (VoteCardOption option : options) {
            if (option.isVoted()) {
                count++;
            }
        }
        return count;
    }

    @Override
    public OptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OptionHolder(new CheckBox(context));
    }

    @Override
    public void onBindViewHolder(OptionHolder holder, int position) {
        final VoteCardOption option = options.get(position);
        // Cleared first: otherwise setChecked on a recycled box would fire the listener of the
        // option that box showed before.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setText(option.getText());
        holder.checkBox.setChecked(option.isVoted());
        holder.checkBox.setOnCheckedChangeListener((button, checked) -> choose(option, checked));
    }

    private void choose(VoteCardOption option, boolean checked) {
        // Single choice, which also covers a maxCount of 0 or less. All options are unchecked
        // first, then this one is checked; for example, tapping B while A is voted leaves only B.
        if (checked && maxCount <= 1) {
            for (VoteCardOption other : options) {
                other.setVoted(false);
            }
        } else if (checked && getSelectedCount() >= maxCount) {
            notifyDataSetChanged();
            return;
        }
        option.setVoted(checked);
        // Redraws every row so that boxes changed above show their new state.
        notifyDataSetChanged();
        if (observer != null) {
            observer.onItemSelected(getSelectedCount());
        }
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    static class OptionHolder extends RecyclerView.ViewHolder {
        final CheckBox checkBox;

        OptionHolder(CheckBox checkBox) {
            super(checkBox);
            this.checkBox = checkBox;
        }
    }
}

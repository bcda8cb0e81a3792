/*
 * Shows the help desks in a RecyclerView through an inner adapter, and sends user actions to the
 * delegate: back, taps on a desk, search text, and load-more when the list is scrolled to its end.
 * A loading flag keeps one load-more request in flight at a time: it is set when the request is
 * sent and cleared by onLoadFinished. create must run before any show method, because it sets up
 * the views those methods use.
 */
package com.ss.android.lark.oncall.impl.ui;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.dto.chat.ChatBundle;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.oncall.impl.R;
import com.ss.android.lark.oncall.impl.entity.OnCall;
import com.ss.android.lark.oncall.impl.entity.OnCallTag;

import java.util.ArrayList;
import java.util.List;


/**
 * The list of help desks with a search box and their labels; tapping a desk opens its chat, and
 * scrolling to the end loads more.
 */
public class OnCallView implements IOnCallContract.IView {

    /**
     * What the view needs of its screen.
     */
    public interface ViewDependency {
        /**
         * Must fill the view fields before it returns, because create uses them right after this
         * call.
         */
        void injectViews(OnCallView view);

        void finishActivity();
    }

    // Bound by OnCallView_ViewBinding when the screen injects its views.
    View mBackView;
    EditText mSearchET;
    LinearLayout mTagsLayout;
    RecyclerView mOnCallRV;
    TextView mEmptyTV;

    private final ViewDependency dependency;
    private final Activity activity;
    private final OnCallAdapter adapter = new OnCallAdapter();
    private Delegate delegate;
    /**
     * True from a load-more request until the model reports that the load has finished. While it
     * is true, scrolling asks for nothing more.
     */
    private boolean loading;

    public OnCallView(ViewDependency dependency, Activity activity) {
        this.dependency = dependency;
        this.activity = activity;
    }

    @Override
    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void create() {
        dependency.injectViews(this);
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A delegate that returns true has handled back itself. Otherwise, or with no
                // delegate, the screen is closed.
                if (delegate == null || !delegate.onBackPressed()) {
                    dependency.finishActivity();
                }
            }
        });
        mOnCallRV.setLayoutManager(new LinearLayoutManager(activity));
        mOnCallRV.setAdapter(adapter);
        mOnCallRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Example: with 20 rows, last visible position 19 meets 19 >= 20 - 1 and asks for
                // more. With no rows the manager reports RecyclerView.NO_POSITION (-1), which also
                // meets -1 >= -1.
                if (!loading && delegate != null
                        && manager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    // Set before the call so that scroll events arriving before the page does ask
                    // for nothing more.
                    loading = true;
                    delegate.onLoadMore();
                }
            }
        });
        mSearchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (delegate != null) {
                    // The text is trimmed, so a box holding only spaces counts as empty and lists
                    // everything. Each edit sends a new request.
                    delegate.onSearchTextChanged(s.toString().trim());
                }
            }
        });
    }

    @Override
    public void showError(String tips) {
        showToast(tips);
    }

    @Override
    public void showOnCallTags(List<OnCallTag> oncallTags) {
        // The row is rebuilt from scratch on each call. setPadding takes pixels, so the gaps do
        // not scale with screen density.
        mTagsLayout.removeAllViews();
        for (OnCallTag tag : oncallTags) {
            TextView tagView = new TextView(activity);
            tagView.setText(tag.getName());
            tagView.setPadding(16, 8, 16, 8);
            mTagsLayout.addView(tagView);
        }
        // An empty tag list hides the row.
        mTagsLayout.setVisibility(oncallTags.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showOnCalls(List<OnCall> onCalls, int size, boolean canLoad) {
        // Replaces all rows with the given list. The empty text shows only when size is 0.
        adapter.setItems(onCalls);
        mEmptyTV.setVisibility(size == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showToast(String tips) {
        Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
    }

    void onLoadFinished() {
        loading = false;
    }

    String getString(int resId) {
        return activity.getString(resId);
    }

    void openChat(String chatId) {
        LarkModuleManager.getModule(IChatModule.class).openChat(activity, ChatBundle.builder().chatId(chatId).build());
    }

    private class OnCallAdapter extends RecyclerView.Adapter<OnCallHolder> {
        /**
         * The adapter's own list: setItems copies the given elements into it, so later changes to
         * the caller's list do not show until the next setItems.
         */
        private final List<OnCall> items = new ArrayList<>();

        void setItems(List<OnCall> onCalls) {
            items.clear();
            items.addAll(onCalls);
            notifyDataSetChanged();
        }

        @Override
        public OnCallHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new OnCallHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_oncall, parent, false));
        }

        @Override
        public void onBindViewHolder(OnCallHolder holder, int position) {
            final OnCall onCall = items.get(position);
            holder.name.setText(onCall.getName());
            holder.description.setText(onCall.getDescription());
            // The item is captured on each bind, so a recycled row reports the id of the desk it
            // shows now.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (delegate != null) {
                        delegate.onItemClick(onCall.getId());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private static class OnCallHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView description;

        OnCallHolder(View itemView) {
            super(itemView);
            // The two text views are looked up once per holder, not on every bind.
            name = itemView.findViewById(R.id.oncall_name);
            description = itemView.findViewById(R.id.oncall_description);
        }
    }
}

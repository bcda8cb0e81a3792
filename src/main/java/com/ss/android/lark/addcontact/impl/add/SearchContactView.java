/*
 * Drives the add-contact search screen inside the given activity. It finds its views, shows only
 * the input at first, and then switches between a keyword prompt, an empty state and a result list
 * as the user types and searches. Search requests go to the delegate, while cancel and invite
 * actions go to the ViewDependency. setUp must run after the activity's layout is set and before
 * any show method, because every view field is filled by findViews. The delegate must be set
 * before a search fires, since performSearch calls it without a null check.
 */
package com.ss.android.lark.addcontact.impl.add;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.ss.android.lark.addcontact.UserBrief;
import com.ss.android.lark.addcontact.impl.R;
import com.ss.android.lark.addcontact.impl.statistic.AddContactHitPoint;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.utils.SimpleTextWatcher;
import com.ss.android.util.KeyboardUtils;

import java.util.List;

public class SearchContactView implements ISearchContactContract.IView {

    private final Activity activity;
    /**
     * Host-side callbacks for leaving the screen and for inviting either a tapped user or a typed
     * keyword.
     */
    private final ViewDependency dependency;

    /**
     * onInviteUser receives the id of a chosen result; onInviteKeyword receives the prompt text
     * with one leading plus removed.
     */
    public interface ViewDependency {
        void onCancel();

        void onInviteUser(String userId);

        void onInviteKeyword(String keyword);
    }

    private EditText searchEditText;
    private View clearButton;
    private ViewGroup searchFrame;
    private ViewGroup emptyInfoLayout;
    private RecyclerView resultRecyclerView;
    private ViewGroup searchContactLayout;
    private TextView searchKeyTextView;
    private View inviteOtherButton;
    private SearchContactPointAdapter resultAdapter;
    private View cancelButton;

    /**
     * Receives search keys from performSearch; it is left null until setDelegate is called.
     */
    private ISearchContactContract.IView.Delegate delegate;

    public SearchContactView(ViewDependency viewDependency,
            Activity activity) {
        this.dependency = viewDependency;
        this.activity = activity;
    }

    @Override
    public void setDelegate(ISearchContactContract.IView.Delegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void setUp() {
        // findViews must come first because both following steps dereference the view fields; the
        // text watcher is attached last, after the reset.
        findViews();
        resetSearchState();
        bindListeners();
    }

    /**
     * Keeps the search frame shown but swaps the keyword prompt and result list for the empty-info
     * layout.
     */
    @Override
    public void showEmptyState() {
        searchFrame.setVisibility(View.VISIBLE);
        emptyInfoLayout.setVisibility(View.VISIBLE);
        searchContactLayout.setVisibility(View.GONE);
        resultRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showUsers(final List<UserBrief> users) {
        searchFrame.setVisibility(View.VISIBLE);
        emptyInfoLayout.setVisibility(View.GONE);
        searchContactLayout.setVisibility(View.GONE);
        resultRecyclerView.setVisibility(View.VISIBLE);
        bindResults(users);
    }

    /**
     * Nothing is displayed here; the user's id is handed to the host, and tapping a result row
     * takes this same path.
     */
    @Override
    public void showUser(UserBrief userBrief) {
        dependency.onInviteUser(userBrief.getUserId());
    }

    @Override
    public void showErrorMessage(String message) {
        UIToast.show(activity, message);
    }

    /**
     * Public so the host can close the keyboard; the view itself does so on search and on list
     * drag.
     */
    public void hideKeyboard() {
        KeyboardUtils.hideKeyboard((Context) activity);
    }

    /**
     * The layout manager and adapter are created only on the first call; later calls replace the
     * items in the same adapter, so the click listener is set once.
     */
    private void bindResults(List<UserBrief> users) {
        if (resultAdapter == null) {
            resultRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
            resultAdapter = new SearchContactPointAdapter(users);
            resultAdapter.setOnUserClickListener(new SearchContactPointAdapter.OnUserClickListener() {
                @Override
                public void onUserClick(UserBrief userBrief) {
                    showUser(userBrief);
                }
            });
            resultRecyclerView.setAdapter(resultAdapter);
        } else {
            resultAdapter.setItems(users);
        }
    }

    private void bindListeners() {
        clearButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                searchEditText.setText("");
            }
        });

        inviteOtherButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The prompt text mirrors the input, so "+123" is sent as "123"; only one leading
                // plus is removed.
                String searchKey = searchKeyTextView.getText().toString();
                if (searchKey.startsWith("+")) {
                    searchKey = searchKey.substring(1);
                }
                AddContactHitPoint.reportExternalFriendClickFromSearch();
                dependency.onInviteKeyword(searchKey);
            }
        });

        // Tapping the keyword prompt starts the same search as the keyboard's search action.
        searchContactLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                performSearch();
            }
        });

        cancelButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                dependency.onCancel();
            }
        });

        searchEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the input, through the clear button or by deleting, returns to the
                // initial state; any other text updates the prompt.
                if (TextUtils.isEmpty(editable)) {
                    resetSearchState();
                } else {
                    showSearchKeyword(editable.toString());
                }
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the search action is consumed; other actions return false so the default
                // handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });

        resultRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The keyboard closes as soon as the user starts dragging the results.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    KeyboardUtils.hideKeyboard((Context) activity);
                }
            }
        });
    }

    /**
     * The keyboard is hidden even when the input is empty, and then no search is sent. The key is
     * read from the prompt, which afterTextChanged keeps equal to the input text.
     */
    private void performSearch() {
        KeyboardUtils.hideKeyboard((Context) activity);
        if (TextUtils.isEmpty(searchEditText.getText())) {
            return;
        }
        String searchKey = searchKeyTextView.getText().toString();
        delegate.onSearch(searchKey);
    }

    /**
     * Shows the prompt row with the typed text and the clear button, and hides any earlier results
     * or empty state.
     */
    private void showSearchKeyword(String string) {
        searchFrame.setVisibility(View.VISIBLE);
        emptyInfoLayout.setVisibility(View.GONE);
        resultRecyclerView.setVisibility(View.GONE);
        clearButton.setVisibility(View.VISIBLE);
        searchContactLayout.setVisibility(View.VISIBLE);
        searchKeyTextView.setText(string);
    }

    /**
     * Focuses the input and hides the clear button and the whole search frame; the inner layouts
     * keep whatever visibility they had.
     */
    private void resetSearchState() {
        searchEditText.requestFocus();
        clearButton.setVisibility(View.GONE);
        searchFrame.setVisibility(View.GONE);
    }

    /**
     * Lookups go through the activity's content view, so the ids must exist in its layout; a view
     * of another type would make the cast throw ClassCastException.
     */
    private void findViews() {
        searchEditText = (EditText) activity.findViewById(R.id.search_txt);
        clearButton = activity.findViewById(R.id.search_del);
        searchFrame = (ViewGroup) activity.findViewById(R.id.search_frame);
        emptyInfoLayout = (ViewGroup) activity.findViewById(R.id.add_contact_empty_info);
        resultRecyclerView = (RecyclerView) activity.findViewById(R.id.add_contact_search_result);
        searchContactLayout = (ViewGroup) activity.findViewById(R.id.add_contact_search_contact_layout);
        searchKeyTextView = (TextView) activity.findViewById(R.id.add_contact_search_key);
        inviteOtherButton = activity.findViewById(R.id.search_invite_other_use_lark);
        cancelButton = activity.findViewById(R.id.search_cancel);
    }
}

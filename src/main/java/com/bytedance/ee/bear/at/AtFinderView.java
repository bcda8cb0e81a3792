/*
 * Runs the mention search and lists its answer in a RecyclerView. search() cancels any request
 * still running, sends the token, @ type and keyword, and on the main thread hands the parsed list
 * to showResult(). showResult() refills the items list, redraws the rows and calls the
 * SearchCallback. ItemAdapter reads that same items list for its count, labels and taps, so items
 * is the state both paths share. The running request is held in searching and disposed when a new
 * search starts, when the view leaves its window, or from dismissPastePopup() while the view is
 * not visible.
 */
package com.bytedance.ee.bear.at;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bytedance.ee.bear.atfinder.AtFinderResult;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.log.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The list of what can be mentioned for a keyword: users and documents found by the mention search
 * of the docs server (path /api/mention/recommend/, the document's token, the @ type and the
 * keyword), one row each; a tapped row goes to the listener.
 */
public class AtFinderView extends RecyclerView {
    private static final String TAG = "AtFinderView";
    static final String SEARCH_PATH = "/api/mention/recommend/";

    /**
     * Filled only by showResult(); ItemAdapter and getItems() read this same object, so its
     * contents are cleared and refilled rather than the list being swapped for a new one.
     */
    private final List<AtObject> items = new ArrayList<>();
    private OnAtObjectClickListener onAtObjectClickListener;
    /**
     * The request in flight, or the last one; disposing one that has already finished does
     * nothing, so it is never set back to null.
     */
    private Disposable searching;

    public AtFinderView(Context context) {
        super(context);
        init();
    }

    public AtFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setLayoutManager(new LinearLayoutManager(getContext()));
        setAdapter(new ItemAdapter());
    }

    public void setOnAtObjectClickListener(OnAtObjectClickListener listener) {
        this.onAtObjectClickListener = listener;
    }

    /**
     * Returns the live list, not a copy, so it changes with the next result.
     */
    public List<AtObject> getItems() {
        return items;
    }

    /**
     * Searches the keyword; the rows show the result, which also goes to the callback. A failed
     * search shows and answers an empty list.
     */
    public void search(NetService netService, String token, int atType, String keyword, SearchCallback callback) {
        // Cancels the previous request first, so an older, slower answer cannot overwrite the rows
        // for a newer keyword.
        if (searching != null) {
            searching.dispose();
        }
        NetService.SimpleRequest<AtFinderResult> request = new NetService.SimpleRequest<>(SEARCH_PATH);
        Map<String, String> params = new HashMap<>();
        // A null token or keyword goes out as an empty string, so the parameter map holds no null
        // values.
        params.put("token", token == null ? "" : token);
        params.put("type", String.valueOf(atType));
        params.put("content", keyword == null ? "" : keyword);
        request.setParams(params);
        // The parser keeps the keyword so the result carries it; observeOn moves both branches to
        // the main thread because they touch the adapter.
        searching = netService.withParser(new ResultParser(keyword)).request(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> showResult(keyword, result.list, callback), throwable -> {
                    Log.logError(TAG, "search", throwable);
                    showResult(keyword, new ArrayList<>(), callback);
                });
    }

    private void showResult(String keyword, List<AtObject> list, SearchCallback callback) {
        // Clearing and then adding keeps the same list object that the adapter and earlier callers
        // hold; a null list leaves the rows empty.
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        getAdapter().notifyDataSetChanged();
        if (callback != null) {
            // The callback receives items itself, so a caller that keeps it will see the rows of
            // the next search.
            callback.onResult(keyword, items);
        }
    }

    /**
     * No paste menu is open over the list rows.
     */
    public void dismissPastePopup() {
        // Disposes the pending search only while this view is INVISIBLE or GONE; while it is
        // visible the request keeps running.
        if (searching != null && getVisibility() != VISIBLE) {
            searching.dispose();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the answer from updating a view that has left the window.
        if (searching != null) {
            searching.dispose();
        }
    }

    /**
     * Parses the search answer: {"code":0,"data":{"result_list":[...]}}.
     */
    static class ResultParser implements NetService.Parser<AtFinderResult> {
        private final String keyword;

        ResultParser(String keyword) {
            this.keyword = keyword;
        }

        @Override
        public AtFinderResult parse(String responseText) {
            AtFinderResult result = new AtFinderResult();
            result.keyword = keyword;
            result.list = new ArrayList<>();
            // A missing code reads as 0, and a missing data or result_list leaves list as the
            // empty ArrayList set above, so this parser never returns a null list.
            JSONObject json = JSON.parseObject(responseText);
            result.code = json.getIntValue("code");
            result.msg = json.getString("msg");
            JSONObject data = json.getJSONObject("data");
            if (data != null && data.getJSONArray("result_list") != null) {
                result.list = data.getJSONArray("result_list").toJavaList(AtObject.class);
            }
            return result;
        }
    }

    private class ItemAdapter extends RecyclerView.Adapter<ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // 12dp converted to pixels, e.g. 24px at density 2.0.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    parent.getResources().getDisplayMetrics());
            view.setPadding(padding, padding, padding, padding);
            // LayoutParams here resolves to RecyclerView.LayoutParams, inherited by this view,
            // which is what a child row of a RecyclerView carries.
            view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The label is the user's name, falling back to the document title when name is null.
            AtObject atObject = items.get(position);
            ((TextView) holder.itemView).setText(atObject.getName() != null ? atObject.getName() : atObject.getTitle());
            holder.itemView.setOnClickListener(v -> {
                // Reads the position at click time, because the position from binding can be stale
                // after notifyDataSetChanged; NO_POSITION means the row is no longer backed by
                // data.
                int at = holder.getAdapterPosition();
                if (at != NO_POSITION && onAtObjectClickListener != null) {
                    onAtObjectClickListener.onAtObjectClick(items.get(at));
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    public interface OnAtObjectClickListener {
        void onAtObjectClick(AtObject atObject);
    }

    public interface SearchCallback {
        void onResult(String keyword, List<AtObject> result);
    }
}

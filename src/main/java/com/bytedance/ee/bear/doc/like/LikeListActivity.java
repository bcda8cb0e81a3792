/*
 * Shows the people who liked one document. onDoCreate builds the views: an empty-state text above
 * a list that fills the rest of the screen. It then reads the document token and kind from the
 * intent and starts loadLikes on the io scheduler. loadLikes sends the like-list request and
 * parses its JSON answer into a LikeList. That list replaces the adapter's list, and the empty
 * text is shown when the list is empty or the load fails. onDestroy disposes the kept subscription
 * so no result reaches the views after the screen is gone.
 */
package com.bytedance.ee.bear.doc.like;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.doc.R;
import com.bytedance.ee.bear.facade.common.BaseActivity;
import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.log.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

/**
 * Who liked a document: the likes of the document (EXTRA_DOC_TOKEN, of the kind EXTRA_REF_TYPE)
 * as the docs server lists them, each with the user's avatar, name and time; a tap on an avatar
 * opens the profile. With no likes the screen says so.
 */
public class LikeListActivity extends BaseActivity {

    private static final String TAG = "LikeListActivity";

    public static final String EXTRA_DOC_TOKEN = "doc_token";
    public static final String EXTRA_REF_TYPE = "refer_type";
    /**
     * Where the screen was opened from: "from_click" (the page) or "from_lark_info" (a message).
     */
    public static final String EXTRA_FROM = "from";

    /**
     * A path, not a full url; loadLikes sends it through NetService.SimpleRequest with the token
     * and refer_type parameters.
     */
    static final String LIKE_LIST_PATH = "/api/like/list/";

    private LikeListAdapter mAdapter;
    private TextView mEmptyView;
    private Disposable mDisposable;

    @Override
    protected void onDoCreate(@Nullable Bundle savedInstanceState) {
        super.onDoCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mEmptyView = new TextView(this);
        mEmptyView.setText(R.string.Doc_Doc_LikeNoData);
        mEmptyView.setVisibility(View.GONE);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new LikeListAdapter(this, serviceContext());
        // The adapter starts with an empty LikeList until loadLikes answers.
        mAdapter.setLikeList(new LikeList());
        recyclerView.setAdapter(mAdapter);
        root.addView(mEmptyView);
        // A height of 0 with weight 1 makes the list take all the height the empty text leaves.
        root.addView(recyclerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        String token = getIntent().getStringExtra(EXTRA_DOC_TOKEN);
        // A missing extra is sent as refer_type 0.
        int refType = getIntent().getIntExtra(EXTRA_REF_TYPE, 0);
        Log.logInfo(TAG, "likes of " + token + " from " + getIntent().getStringExtra(EXTRA_FROM));
        // The blocking request runs on the io scheduler, while both callbacks, which touch the
        // views, run on getDefaultScheduler(). The Disposable is kept for onDestroy.
        mDisposable = loadLikes(token, refType)
                .subscribeOn(BearSchedulers.io())
                .observeOn(BearSchedulers.getDefaultScheduler())
                .subscribe(likeList -> {
                    mAdapter.setLikeList(likeList);
                    mEmptyView.setVisibility(likeList.items.isEmpty() ? View.VISIBLE : View.GONE);
                }, e -> {
                    Log.logError(TAG, "load likes failed", e);
                    // A failure looks like an empty list: the adapter keeps the empty LikeList set
                    // above, and the no-data text is shown.
                    mEmptyView.setVisibility(View.VISIBLE);
                });
    }

    private Flowable<LikeList> loadLikes(String token, int refType) {
        NetService.SimpleRequest<Object> request = new NetService.SimpleRequest<>(LIKE_LIST_PATH);
        Map<String, String> params = new HashMap<>();
        // A null token is sent as an empty value instead of being left out.
        params.put("token", token == null ? "" : token);
        params.put("refer_type", String.valueOf(refType));
        request.setParams(params);
        // fromCallable defers the request until subscription, so it runs on the io scheduler. Any
        // exception thrown inside, from the network, the JSON or a server error code, reaches the
        // subscriber's error callback.
        return Flowable.fromCallable(() -> {
            String body;
            // try-with-resources closes the response. A null body becomes "", which new JSONObject
            // rejects, so it ends in the error path.
            try (okhttp3.Response response = getService(NetService.class).execute(request)) {
                body = response.body() == null ? "" : response.body().string();
            }
            JSONObject json = new JSONObject(body);
            // Only code 0 counts as success, and a missing code reads as -1. For example,
            // {"code":4,"msg":"x"} throws ServerErrorException(4, "x").
            if (json.optInt("code", -1) != 0) {
                throw new NetService.ServerErrorException(json.optInt("code", -1), json.optString("msg"));
            }
            LikeList likeList = new LikeList();
            JSONObject data = json.optJSONObject("data");
            // A missing data or likes field gives an empty list, not an error, because the loop
            // condition checks likes for null.
            JSONArray likes = data == null ? null : data.optJSONArray("likes");
            for (int i = 0; likes != null && i < likes.length(); i++) {
                // An element that is not an object makes getJSONObject throw, which fails the
                // whole load. Missing fields read as "" through optString.
                JSONObject like = likes.getJSONObject(i);
                LikeList.LikeItem item = new LikeList.LikeItem();
                item.itemId = like.optString("id");
                item.userId = like.optString("user_id");
                item.name = like.optString("name");
                item.avatarUrl = like.optString("avatar_url");
                item.time = like.optString("time");
                likeList.addItem(item);
            }
            return likeList;
        });
    }

    @Override
    public void onDestroy() {
        // The null check covers a destroy before the subscription was made.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }
}

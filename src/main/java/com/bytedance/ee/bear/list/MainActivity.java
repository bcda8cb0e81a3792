/*
 * Sets up a screen with a text view, two buttons and a fragment container, and routes their
 * clicks. onDoCreate inflates the layout before initView looks the views up and attaches this
 * activity as their click listener. Clicks branch on the document list button, but
 * requestListData, startActivity and initFragments have empty bodies.
 */
package com.bytedance.ee.bear.list;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.ee.bear.facade.common.BaseActivity;

public class MainActivity extends BaseActivity implements View.OnClickListener{

    private TextView hTex;
    private Button hButton;
    private Button lButton;
    private FrameLayout fragContanier;

    private ListFragment fragment;

    private static final String TAG = "MainActivity";

    @Override
    protected void onDoCreate(Bundle savedInstanceState) {
        super.onDoCreate(savedInstanceState);
        setContentView(R.layout.list_activity_main);
        // initView must run after setContentView, since findViewById finds nothing until the
        // layout is inflated.
        initView();
        initFragments();
    }

    public void initView() {
        fragContanier = findViewById(R.id.fragment_container);
        hTex = findViewById(R.id.hello_bear);
        hTex.setEnabled(true);
        hTex.setOnClickListener(this);
        hButton = findViewById(R.id.hello_button);
        hButton.setEnabled(true);
        hButton.setOnClickListener(this);
        lButton = findViewById(R.id.doc_list);
        lButton.setEnabled(true);
        lButton.setOnClickListener(this);
    }

    private void startActivity() {

    }

    private void requestListData() {
    }

    @Override
    public void onClick(View v) {
        // Every other click, from the text view or the hello button, goes to startActivity.
        if (v.getId() == lButton.getId()) {
            requestListData();
        } else {
            startActivity();
        }
    }

    public void initFragments() {
    }
}

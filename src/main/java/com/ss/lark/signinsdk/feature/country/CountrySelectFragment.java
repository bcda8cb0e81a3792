/*
 * Builds its view in code: a cancel text at the top and a list filling the rest. Each row reads
 * the name, then " +" and the calling code, for example "China +86". init loads the countries from
 * CountryService into mCountries and into the adapter's strings in the same order, so a tapped
 * position maps to the CountryBean at that index. Tapping a row reports the country and then asks
 * the close listener to close the page, while cancel only asks to close. The fragment never
 * removes itself.
 */
package com.ss.lark.signinsdk.feature.country;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.lark.signinsdk.R;
import com.ss.lark.signinsdk.base.callback.ErrorResult;
import com.ss.lark.signinsdk.base.callback.IGetDataCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The country picker over the login screen: a list of countries with their calling codes; a tap
 * picks one and closes the picker, as does the close button.
 */
public class CountrySelectFragment extends Fragment {
    private ICountrySelect.OnCountrySelectListener mSelectListener;
    private ICountrySelect.OnPageCloseListener mCloseListener;
    private ArrayAdapter<String> mAdapter;
    /**
     * Kept index-aligned with the adapter's rows; the two are cleared and refilled together.
     */
    private final List<CountryBean> mCountries = new ArrayList<>();

    public void setOnCountrySelectListener(ICountrySelect.OnCountrySelectListener listener) {
        mSelectListener = listener;
    }

    public void setCloseListener(ICountrySelect.OnPageCloseListener listener) {
        mCloseListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(getResources().getColor(R.color.grey_1));
        // A clickable root takes taps, so they do not reach views under the picker.
        root.setClickable(true);
        TextView close = new TextView(inflater.getContext());
        close.setText(android.R.string.cancel);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        root.addView(close);
        ListView list = new ListView(inflater.getContext());
        // The adapter starts empty, and its rows come from init.
        mAdapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(mAdapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (mSelectListener != null) {
                mSelectListener.onCountrySelect(mCountries.get(position));
            }
            close();
        });
        // A height of 0 with weight 1 gives the list all the space left under the cancel text.
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        // Called here because init returns early until mAdapter exists.
        init();
        return root;
    }

    /**
     * Fills the list again (the picker is shown again).
     */
    public void init() {
        // Nothing is loaded before onCreateView, when there is no adapter yet, or once the
        // fragment has no context.
        if (mAdapter == null || getContext() == null) {
            return;
        }
        // With true, a list CountryService read earlier is reused. CountryService calls back
        // before returning, on the caller's thread.
        CountryService.getInstance().getCountryInfo(getContext(), true, new IGetDataCallback<Country>() {
            @Override
            public void onSuccess(Country data) {
                // Both lists are cleared first, so calling init again does not duplicate rows.
                mCountries.clear();
                // By default, ArrayAdapter's clear and add refresh the ListView on each call.
                mAdapter.clear();
                if (data.getData() != null) {
                    for (CountryBean bean : data.getData().values()) {
                        mCountries.add(bean);
                        mAdapter.add(bean.getName() + " +" + bean.getCode());
                    }
                }
            }

            // If no list can be read, the rows stay as they were.
            @Override
            public void onError(ErrorResult error) {
            }
        });
    }

    /**
     * The picker only asks its close listener. With none set, the page stays open.
     */
    private void close() {
        if (mCloseListener != null) {
            mCloseListener.onPageClose();
        }
    }
}

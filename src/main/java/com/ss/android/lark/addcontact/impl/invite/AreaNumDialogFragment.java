/*
 * A dialog that lists calling codes in a RecyclerView, handing the popular list and the full list
 * to one adapter whose sticky header decoration groups them. newInstance puts the lists in the
 * fragment's arguments, and they are read back when the view is created. A tap on a row passes
 * from the adapter through this fragment to whatever listener is set at that moment.
 */
package com.ss.android.lark.addcontact.impl.invite;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.lark.addcontact.MobileCode;
import com.ss.android.lark.addcontact.impl.R;
import com.ss.android.lark.ui.stickyheader.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of calling codes to pick from: the popular ones first, then all, each part under its
 * sticky header. A tap on a code goes to the listener.
 */
public class AreaNumDialogFragment extends DialogFragment {
    private static final String KEY_HOT_CODES = "hot_codes";
    private static final String KEY_CODES = "codes";

    /**
     * The listener is kept only in this field, not in the arguments, so a recreated fragment has
     * none until it is set again.
     */
    private OnAreaSelectedListener listener;

    public static AreaNumDialogFragment newInstance(ArrayList<MobileCode> hotCodes, ArrayList<MobileCode> codes) {
        AreaNumDialogFragment fragment = new AreaNumDialogFragment();
        Bundle args = new Bundle();
        // The framework keeps arguments across fragment recreation, unlike plain fields.
        args.putSerializable(KEY_HOT_CODES, hotCodes);
        args.putSerializable(KEY_CODES, codes);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnAreaSelectedListener(OnAreaSelectedListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_area_num, container, false);
        RecyclerView list = root.findViewById(R.id.area_list);
        AreaNumAdapter adapter = new AreaNumAdapter(codes(KEY_HOT_CODES), codes(KEY_CODES));
        adapter.setOnAreaSelectedListener(new OnAreaSelectedListener() {
            @Override
            public void onAreaSelected(MobileCode mobileCode) {
                // The field is read at tap time, so a listener set after the view exists still
                // gets taps, and with none set the tap is dropped.
                if (listener != null) {
                    listener.onAreaSelected(mobileCode);
                }
            }
        });
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        // The same adapter serves as the header source for the decoration.
        list.addItemDecoration(new StickyRecyclerHeadersDecoration(adapter));
        return root;
    }

    @SuppressWarnings("unchecked")
    private List<MobileCode> codes(String key) {
        Bundle args = getArguments();
        Object codes = args == null ? null : args.getSerializable(key);
        // Missing arguments, or a value that is not a List, give an empty list. The elements
        // themselves are not checked.
        return codes instanceof List ? (List<MobileCode>) codes : new ArrayList<MobileCode>();
    }
}

/*
 * Lists country or area calling codes in one RecyclerView with sticky section headers. Popular
 * codes fill the first positions and all codes follow, so a position is mapped to a code by
 * offsetting past the popular list. Each row shows a localized name and its code, and a tap is
 * passed to an optional listener.
 */
package com.ss.android.lark.addcontact.impl.invite;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.lark.addcontact.MobileCode;
import com.ss.android.lark.addcontact.impl.R;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatterNameService;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.ui.stickyheader.StickyRecyclerHeadersAdapter;
import com.ss.android.lark.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class AreaNumAdapter extends RecyclerView.Adapter<AreaNumAdapter.ViewHolder>
        implements StickyRecyclerHeadersAdapter<AreaNumAdapter.HeaderViewHolder> {

    private List<MobileCode> allCodes = new ArrayList<>();
    /**
     * Both lists are copied at construction and never de-duplicated, so a code can appear in both
     * sections.
     */
    private List<MobileCode> popularCodes = new ArrayList<>();
    private OnAreaSelectedListener listener;
    /**
     * Looked up from the module manager when the adapter is built; it produces each row's display
     * name.
     */
    IChatterNameService nameService = LarkModuleManager.getModule(IChatModule.class).getChatterNameService();

    /**
     * addAll copies the elements, so later changes to the caller's lists do not reach the adapter;
     * a null list throws NullPointerException.
     */
    public AreaNumAdapter(List<MobileCode> popularCodes, List<MobileCode> codes) {
        this.popularCodes.addAll(popularCodes);
        this.allCodes.addAll(codes);
    }

    @Override
    public AreaNumAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View it = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_area, viewGroup, false);
        return new AreaNumAdapter.ViewHolder(it);
    }

    @Override
    public void onBindViewHolder(AreaNumAdapter.ViewHolder viewHolder, int i) {

        MobileCode code;
        // For example, with 3 popular codes, position 2 is popularCodes[2] and position 5 is
        // allCodes[5 - 3] = allCodes[2].
        if (i < popularCodes.size()) {
            code = popularCodes.get(i);
        } else {
            code = allCodes.get(i - popularCodes.size());
        }

        final MobileCode clickedCode = code;
        // The click listener is replaced on each bind, so a recycled row reports the code it
        // currently shows.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored.
                if (listener != null) {
                    listener.onAreaSelected(clickedCode);
                }
            }
        });
        viewHolder.nameText.setText(nameService.getNameWithAlias(code.name, code.enName));
        viewHolder.codeText.setText(code.code);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView codeText;

        public ViewHolder(View itemView) {
            super(itemView);
            this.nameText = (TextView) itemView.findViewById(R.id.area_name);
            this.codeText = (TextView) itemView.findViewById(R.id.area_code);
        }
    }

    /**
     * Header id 0 covers the popular section and 1 covers the rest; positions that share an id
     * fall under one header.
     */
    @Override
    public long getHeaderId(int i) {
        if (i < popularCodes.size()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public AreaNumAdapter.HeaderViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        View it = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_area_header, viewGroup, false);
        return new AreaNumAdapter.HeaderViewHolder(it);
    }

    @Override
    public void onBindHeaderViewHolder(AreaNumAdapter.HeaderViewHolder headerViewHolder, int i) {
        // The title uses the same position test as getHeaderId, so each header's text matches its
        // section.
        String text = i < popularCodes.size() ?
                UIHelper.getString(R.string.Lark_Legacy_PopularCountryOrArea) : UIHelper.getString(R.string.Lark_Legacy_AllCountryOrArea);
        headerViewHolder.headerText.setText(text);
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView headerText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            this.headerText = (TextView) itemView.findViewById(R.id.area_header);
        }
    }

    @Override
    public int getItemCount() {
        // The total count spans both sections, matching the offset used in onBindViewHolder.
        return allCodes.size() + popularCodes.size();
    }

    public void setOnAreaSelectedListener(OnAreaSelectedListener listener) {
        this.listener = listener;
    }

}

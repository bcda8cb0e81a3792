/*
 * Builds a bottom action-sheet dialog for a web page from a title and a list of button labels,
 * then reports the tapped button back through the JS bridge callback. showActionSheet inflates the
 * layout and wraps it in a dialog. It turns the model into a list of rows, with the title first
 * and the buttons after it, and hands that list to ActionSheetListAdapter. The adapter styles each
 * row by its type and maps a row click to a button index, while the cancel text reports -1. Each
 * reply is a JSON object with a buttonIndex field, and the dialog is dismissed right after it is
 * sent.
 */
package com.ss.android.lark.larkweb.handlers.notification;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.lark.jsbridge.CallBackFunction;
import com.ss.android.lark.module.R;
import com.ss.android.lark.openapi.jsapi.AbstractJSApiHandler;
import com.ss.android.lark.openapi.jsapi.entity.ActionSheetModel;
import com.ss.android.lark.ui.DividerDecoration;
import com.ss.android.lark.widget.menu.MenuUtils;
import com.ss.android.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionSheetHandler extends AbstractJSApiHandler<ActionSheetModel> {
    private Context context;

    public ActionSheetHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handle(ActionSheetModel model, CallBackFunction callBackFunction) {
        showActionSheet(model, callBackFunction);
    }

    /**
     * 显示底部操作菜单
     */
    public void showActionSheet(ActionSheetModel model, CallBackFunction function) {
        // A missing model or callback, an empty title or an empty button list makes the method
        // return with no dialog and no reply to the page.
        if (model == null || function == null || TextUtils.isEmpty(model.getTitle()) || model.getOtherButtons().size() == 0) {
            return;
        }

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_action_sheet, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view_action_sheet);
        recyclerView.addItemDecoration(
                new DividerDecoration.Builder(context).setColorRes(R.color.lkui_grey_6).setHeight(1.0F).build());
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        TextView cancelText = (TextView) view.findViewById(R.id.text_action_sheet_cancel);

        // If no dialog can be created, the method returns before any listener is attached, so the
        // page never gets a callback.
        Dialog dialog = MenuUtils.createViewDialog(context, view);
        if (dialog == null) {
            return;
        }

        ArrayList<ActionSheetContent> contents = buildContents(model);

        ActionSheetListAdapter adapter = new ActionSheetListAdapter(contents);
        // Cancel is reported as buttonIndex -1, so the page can tell it apart from every real
        // button, which counts from 0.
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject cancelIndex = new JSONObject();
                try {
                    cancelIndex.put("buttonIndex", -1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                function.onCallBack(cancelIndex.toString());
                dialog.dismiss();
            }
        });
        // The index arrives already shifted past the title row, so 0 means the first entry of
        // otherButtons.
        adapter.setItemClickListener(new OnActionSheetItemClickListener() {
            @Override
            public void onItemClick(int index) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("buttonIndex", index);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                function.onCallBack(jsonObject.toString());
                dialog.dismiss();
            }
        });

        recyclerView.setAdapter(adapter);
    }

    /**
     * The title row sits at position 0 with type 0, and each label follows with type 1. For
     * example, title "Pick" with buttons ["A","B"] gives rows Pick(0), A(1), B(1).
     */
    private ArrayList<ActionSheetContent> buildContents(ActionSheetModel model) {
        ArrayList<ActionSheetContent> contents = new ArrayList<>();
        contents.add(new ActionSheetContent(model.getTitle(), 0));
        for (String label : model.getOtherButtons()) {
            contents.add(new ActionSheetContent(label, 1));
        }
        return contents;
    }

    /**
     * One sheet row. Its type doubles as the RecyclerView view type: 0 for the title and 1 for a
     * button.
     */
    static class ActionSheetContent {
        private String text;
        private int type;

        public ActionSheetContent(String text, int type) {
            this.text = text;
            this.type = type;
        }

        public String getText() {
            return text;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * Keeps its own list of rows and an optional click listener; with no listener set, row clicks
     * do nothing.
     */
    static class ActionSheetListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        OnActionSheetItemClickListener itemClickListener;
        List<ActionSheetContent> contents = new ArrayList<>();

        public ActionSheetListAdapter(List<ActionSheetContent> contents) {
            // The rows are copied into the adapter's own list, so later structural changes to the
            // caller's list do not affect what is shown.
            this.contents.addAll(contents);
        }

        public void setItemClickListener(OnActionSheetItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            ViewGroup.LayoutParams layoutParams =
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dp2px(parent.getContext(), 40.0F));
            textView.setGravity(Gravity.CENTER);
            // Every row is a centered TextView 40dp tall. Type 0 is styled grey at 13sp, type 1
            // blue at 20sp, and any other type keeps the TextView defaults.
            switch (viewType) {
                case 0:
                    textView.setTextColor(parent.getContext().getResources().getColor(R.color.lkui_grey_6));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
                    break;
                case 1:
                    textView.setTextColor(parent.getContext().getResources().getColor(R.color.lkui_blue_6));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0F);
                    break;
                default:
                    break;
            }
            textView.setLayoutParams(layoutParams);
            return new ActionSheetViewHolder(textView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            TextView itemView = (TextView) holder.itemView;
            itemView.setText(contents.get(position).getText());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // Subtracting one turns the adapter position into a button index, because
                        // the title occupies position 0. In the example above, tapping B at
                        // position 2 reports 1.
                        itemClickListener.onItemClick(position - 1);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return contents.size();
        }

        /**
         * Returning the row's own type lets onCreateViewHolder choose the title or button styling
         * for each row.
         */
        @Override
        public int getItemViewType(int position) {
            return contents.get(position).getType();
        }
    }

    /**
     * A bare holder: the row's TextView is the item view itself, which is why onBindViewHolder
     * casts itemView back to TextView.
     */
    static class ActionSheetViewHolder extends RecyclerView.ViewHolder {

        public ActionSheetViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives the button index, that is the adapter position minus one, even though the parameter
     * is called position.
     */
    interface OnActionSheetItemClickListener {
        void onItemClick(int position);
    }
}

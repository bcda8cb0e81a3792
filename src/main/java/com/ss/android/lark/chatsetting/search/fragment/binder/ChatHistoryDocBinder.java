/*
 * Turns a document search hit into a row of the chat history result list. onCreateViewHolder
 * inflates the doc row layout and bind fills it. bind casts both arguments, so it must only get a
 * ChatHistoryDocHolder and a ChatHistoryDocItem. Filling sets the doc-type icon, highlights
 * matched terms in the title and subtitle, and shows or hides the external tag. It also wires two
 * taps: the whole row goes to onItemClick and the open icon goes to onDocItemClick.
 */
package com.ss.android.lark.chatsetting.search.fragment.binder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.lark.chatsetting.search.fragment.ChatHistoryAdapter;
import com.ss.android.lark.chatsetting.search.fragment.bean.ChatHistoryDocItem;
import com.ss.android.lark.chatsetting.search.fragment.bean.ChatHistoryItem;
import com.ss.android.lark.chatsetting.search.fragment.holder.ChatHistoryDocHolder;
import com.ss.android.lark.doc.IDocModule;
import com.ss.android.lark.language.service.ILanguageModule;
import com.ss.android.lark.language.service.ILocaleCache;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.utils.TextUtil;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.widget.listener.OnSingleClickListener;
import com.ss.android.util.DateTimeUtils;
import com.ss.android.util.DeviceUtils;

import java.util.Date;

public class ChatHistoryDocBinder implements IChatHistoryBinder {
    /**
     * Resolved once when the class loads and shared by every instance of this binder.
     */
    private static final int orangeTagColor = UIHelper.getColor(R.color.tag_text_color_orange_6);
    /**
     * Fetched when the binder is built; it gives the locale used to format the update time.
     */
    ILocaleCache localeCache = LarkModuleManager.getModule(ILanguageModule.class).getLocaleCache();

    private Context context;
    private ChatHistoryAdapter.OnItemClickListener itemClickListener;
    //文档相关
    IDocModule docModule = LarkModuleManager.getModule(IDocModule.class);

    @Override
    public void bind(RecyclerView.ViewHolder holder, ChatHistoryItem item, int position) {
        // Another holder or item type fails here with ClassCastException.
        bindDocItem((ChatHistoryDocHolder) holder, (ChatHistoryDocItem) item, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createHolder(parent);
    }

    public ChatHistoryDocBinder(Context context, ChatHistoryAdapter.OnItemClickListener itemClickListener){
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    public ChatHistoryDocHolder createHolder(ViewGroup parent) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_chat_history_doc, parent, false);
        return new ChatHistoryDocHolder(view);
    };

    public void bindDocItem(ChatHistoryDocHolder holder, final ChatHistoryDocItem item, int position) {
        // The icon resource is picked by the doc module from the item's document type.
        holder.iconIV.setImageResource(docModule.getDocIcon(item.getDocType()));

        // The title may use the screen width minus dp2px(140). For example, on a 1080 px screen
        // where dp2px(140) gives 420, the highlighted title is fitted to 660 px.
        int titleMaxWidth = DeviceUtils.getScreenWidth(context) - UIHelper.dp2px(140);
        holder.titleTV.setText(TextUtil.highColorLongText(item.getTitle(), item.getTitleHitTerms(),
                holder.titleTV.getPaint(), titleMaxWidth, UIHelper.getColor(R.color.lkui_blue_6)));

        if (item.isShowCrossTenantTag()) {
            holder.mTagTv.setVisibility(View.VISIBLE);
            holder.mTagTv.setText(R.string.Lark_Legacy_External);
            holder.mTagTv.setTextColor(orangeTagColor);
            holder.mTagTv.setBackgroundResource(R.drawable.red_tag_bg);
        } else {
            holder.mTagTv.setVisibility(View.GONE);
        }

        // getUpdateTime is in seconds, so it is scaled to milliseconds for Date. The trim below
        // drops the joining space when either part is empty.
        String subTitle = item.getSubTitle() + " " +DateTimeUtils.formatTime(context,
                new Date(item.getUpdateTime() * 1000), localeCache.getLocale());
        // Uses the same 140 dp inset as the title, so both lines get equal room.
        int subTitleMaxWidth = DeviceUtils.getScreenWidth(context) - UIHelper.dp2px(140);
        holder.subTitleTV.setText(TextUtil.highColorLongText(subTitle.trim(), item.getSubTitleHitTerms(),
                holder.subTitleTV.getPaint(), subTitleMaxWidth, UIHelper.getColor(R.color.lkui_blue_6)));


        // Both listeners are set again on every bind so a recycled row reports its current item.
        // With a null itemClickListener, both taps do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(item);
                }
            }
        });
        // The open icon has its own handler, so a tap on it calls onDocItemClick instead of the
        // row's onItemClick.
        holder.openIV.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onDocItemClick(item);
                }
            }
        });
    }
}

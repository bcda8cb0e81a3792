/*
 * Builds and fills rows for file hits in chat history search. onCreateViewHolder inflates the file
 * row layout, and bind casts to ChatHistoryFileHolder and ChatHistoryFileItem before handing off
 * to bindFileItem. The icon comes from the file's MIME type and name. Title and subtitle get
 * matched terms highlighted within the width left after a 96 dp inset, and the subtitle ends with
 * the formatted update time. A row tap goes to onItemClick when a listener is set.
 */
package com.ss.android.lark.chatsetting.search.fragment.binder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.lark.chat.entity.message.content.FileContent;
import com.ss.android.lark.chatsetting.search.fragment.ChatHistoryAdapter;
import com.ss.android.lark.chatsetting.search.fragment.bean.ChatHistoryFileItem;
import com.ss.android.lark.chatsetting.search.fragment.bean.ChatHistoryItem;
import com.ss.android.lark.chatsetting.search.fragment.holder.ChatHistoryFileHolder;
import com.ss.android.lark.language.service.ILanguageModule;
import com.ss.android.lark.language.service.ILocaleCache;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.utils.FileUtil;
import com.ss.android.lark.utils.TextUtil;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.util.DateTimeUtils;
import com.ss.android.util.DeviceUtils;

import java.util.Date;

public class ChatHistoryFileBinder implements IChatHistoryBinder {
    private Context context;
    private ChatHistoryAdapter.OnItemClickListener itemClickListener;
    /**
     * Fetched when the binder is built; it gives the locale used to format the update time.
     */
    ILocaleCache localeCache = LarkModuleManager.getModule(ILanguageModule.class).getLocaleCache();

    @Override
    public void bind(RecyclerView.ViewHolder holder, ChatHistoryItem item, int position) {
        // Wrong holder or item types fail here with ClassCastException.
        bindFileItem((ChatHistoryFileHolder) holder, (ChatHistoryFileItem) item, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createHolder(parent);
    }

    public ChatHistoryFileBinder(Context context, ChatHistoryAdapter.OnItemClickListener itemClickListener){
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    public ChatHistoryFileHolder createHolder(ViewGroup parent) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_chat_history_file, parent, false);
        return new ChatHistoryFileHolder(view);
    };

    public void bindFileItem(ChatHistoryFileHolder holder, final ChatHistoryFileItem item, int position) {
        // Everything after the null check below relies on this content, starting with the icon
        // lookup from its MIME type and name.
        FileContent fileContent = item.getFileContent();
        // Without file content, an error is logged, the row's icon, text and click listener are
        // cleared, and binding stops.
        if (fileContent == null) {
            Log.e("群内搜索文件异常，fileContent为空");
            holder.iconIV.setImageDrawable(null);
            holder.titleTV.setText("");
            holder.subTitleTV.setText("");
            holder.itemView.setOnClickListener(null);
            return;
        }
        holder.iconIV.setImageResource(FileUtil.getFileIconByMimeType(fileContent.getMime(), fileContent.getName()));

        // For example, on a 1080 px screen where dp2px(96) gives 288, the title is fitted to 792
        // px. The subtitle below gets the same width.
        int titleCount = DeviceUtils.getScreenWidth(context) - UIHelper.dp2px(96);
        holder.titleTV.setText(TextUtil.highColorLongText(item.getTitle(), item.getTitleHitTerms(),
                holder.titleTV.getPaint(), titleCount, UIHelper.getColor(R.color.lkui_blue_6)));

        // The update time is stored in seconds and multiplied by 1000 for Date. Unlike the doc
        // row, the joined string is passed on as built, without trimming.
        String subTitle = item.getSubTitle() + " " + DateTimeUtils.formatTime(context,
                new Date(item.getUpdateTime() * 1000), localeCache.getLocale());
        int count = DeviceUtils.getScreenWidth(context) - UIHelper.dp2px(96);
        holder.subTitleTV.setText(TextUtil.highColorLongText(subTitle, item.getSubTitleHitTerms(),
                holder.subTitleTV.getPaint(), count, UIHelper.getColor(R.color.lkui_blue_6)));

        // Set on every bind, replacing any listener a recycled holder had, including the null left
        // by the empty-content branch.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(item);
                }
            }
        });
    }
}

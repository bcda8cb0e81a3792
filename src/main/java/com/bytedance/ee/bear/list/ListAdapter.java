/*
 * Binds a list of Document entries into RecyclerView rows. Subclasses supply the row view holders,
 * the text styling and any extra per-row binding. While offlineState is non-null, a no-network row
 * with view type -1 sits at adapter position 0, and every other adapter position p maps to
 * document index p − 1. getItemViewType, getItemCount, onCreateViewHolder and onBindViewHolder all
 * apply this same shift. Each row is bound as title, owner, time and icon in turn, then handed to
 * bindItemExtra. Nothing here calls a notify method, so changes to documents or the offline state
 * appear only after the caller or a subclass notifies RecyclerView.
 */
package com.bytedance.ee.bear.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bear.contract.toc.ToCUtil;
import com.bytedance.ee.bear.facade.common.widget.NoNetworkView;
import com.bytedance.ee.bear.facade.common.widget.recyclerview.DocsLinearLayoutManager;
import com.bytedance.ee.log.Log;
import com.bytedance.ee.util.DateUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.text.StringEscapeUtils;

/**
 * onClick is left to subclasses. The adapter registers itself on each row's itemLayout, whose tag
 * holds the document index.
 */
public abstract class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private boolean loadingMore;
    protected Context context;

    protected DocsLinearLayoutManager layoutManager;

    /**
     * Starts empty rather than null, so counting and binding work before setDocuments is called.
     */
    protected List<Document> documents = new ArrayList<>();

    protected boolean selectable = false;
    /**
     * if it's highlight search, use <em>highlight</em> instead
     */
    protected boolean highlightSearch = false;
    /**
     * language for time stamp format
     */
    protected String language = Locale.CHINESE.getLanguage();

    /**
     * item click listener
     */
    protected OnItemClickListener itemClickListener;

    /**
     * menu item click listener
     */
    protected OnMenuItemClickListener menuItemClickListener;

    /**
     * analytic service
     */
    protected AnalyticService analyticService;

    /**
     * sync change listener
     */
    protected OnSyncChangeListener syncChangeListener;

    /**
     * menu scroll change listener
     */
    protected OnMenuScrollChangeListener menuScrollChangeListener;

    /**
     * account
     */
    protected AccountService.Account account;

    /**
     * 离线提示view，根据它的值分为两种情况，不为null：显示无网络视图，为null：正常情况
     */
    protected Object offlineState;

    private boolean shareIconEnabled;


    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setHighlightSearch(boolean highlightSearch) {
        this.highlightSearch = highlightSearch;
    }

    public void setLayoutManager(DocsLinearLayoutManager moonLinearLayoutManager) {
        this.layoutManager = moonLinearLayoutManager;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setMenuItemClickListener(OnMenuItemClickListener menuItemClickListener) {
        this.menuItemClickListener = menuItemClickListener;
    }

    public void setAnalyticService(AnalyticService analyticService) {
        this.analyticService = analyticService;
    }

    public void setSyncChangeListener(OnSyncChangeListener syncChangeListener) {
        this.syncChangeListener = syncChangeListener;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMenuScrollChangeListener(OnMenuScrollChangeListener menuScrollChangeListener) {
        this.menuScrollChangeListener = menuScrollChangeListener;
    }

    /**
     * A null argument is ignored and the current list is kept. Otherwise the list is stored by
     * reference, not copied.
     */
    public void setDocuments(List<Document> documents) {
        if (documents == null) {
            return;
        }
        this.documents = documents;
    }

    public List<Document> getDocuments() {
        return documents;
    }

    public void setOfflineState(Object object) {
        // Keeps the first non-null value: later calls do nothing until clearOfflineState resets it
        // to null.
        if (this.offlineState != null) {
            return;
        }

        this.offlineState = object;
    }

    public void clearOfflineState() {
        this.offlineState = null;
    }

    @Override
    public int getItemViewType(int position) {

        // Example: offline set with 3 documents gives 4 items; position 0 returns -1 and position
        // 2 returns the type of documents[1].
        if (null == offlineState) {
            return documents.get(position).getType();
        }

        if (position == 0) {
            return -1;
        } else {
            int newPosition = position - 1;
            return documents.get(newPosition).getType();
        }
    }

    @Override
    public int getItemCount() {
        if (null == offlineState) {
            return documents.size();
        }
        return documents.size() + 1;
    }

    protected int layoutMode;

    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Captured here on every view-holder creation; the bind helpers below read it, so they
        // rely on a holder having been created first.
        context = parent.getContext();

        // getItemViewType produces -1 only for the offline header row. Every other type goes to
        // the subclass.
        if (null != offlineState && -1 == viewType) {
            NoNetworkView view = (NoNetworkView) LayoutInflater.from(context).inflate(R.layout.list_no_network_item_view, parent, false);
            view.setTitle(context.getString(R.string.Doc_Facade_Offline));
            view.setTip(context.getString(R.string.Doc_Facade_SyncedNextOnline));
            return new HeaderViewHolder(view);
        }

        return onCreateItemViewHolder(parent, viewType);

    }

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    /**
     * Applied by bindOwnerName to the owner text after its text is set.
     */
    protected abstract void styleTextView(TextView textView);

    protected void bindOwnerName(BaseViewHolder baseViewHolder, Document moonDocument) {
        // The label string is prefixed directly to the localized name, with no separator added
        // here.
        baseViewHolder.ownerView.setText(context.getString(R.string.Doc_List_OwnerNameLable) + moonDocument.getLocalizedName());
        styleTextView(baseViewHolder.ownerView);
    }

    protected void bindTimeInfo(BaseViewHolder baseViewHolder, Document moonDocument) {
        if (TextUtils.isEmpty(moonDocument.getExpireTime())) {
            // With no expire time, shows the last-update label followed by the edit time,
            // formatted for the language field (defaults to the Chinese language code).
            baseViewHolder.timeView.setText(context.getString(R.string.Doc_List_LastUpdateWithSpace) + DateUtil.formatTimestampToDate(moonDocument.getEditTime(), language));
        } else {
            // With an expire time, shows the remaining-days label and a plural string; the
            // quantity is cast to int while the format argument stays long, e.g. 3 days gives
            // quantity 3 and argument 3.
            long mLong = DateUtil.daysBetween(moonDocument.getExpireTime(), null);
            baseViewHolder.timeView.setText(context.getString(R.string.Doc_List_RemaingTime) +
              context.getResources().getQuantityString(R.plurals.Doc_Facade_Day, (int)mLong, mLong));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (null != offlineState) {
            if (position == 0) {
                return;
            }
            // After this step, position is a document index, so the item tag and bindItemExtra
            // receive the index into documents, not the adapter position.
            --position;
        }

        Document moonDocument = documents.get(position);
        // Type 4 entries get no binding at all here, not even bindItemExtra, and their holder is
        // never cast.
        if (moonDocument.getType() == 4) {
            return;
        }

        // Every other type's holder must be a BaseViewHolder, or this cast throws
        // ClassCastException.
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;

        // A recycled holder keeps any alpha set on its itemView earlier, so it is reset to fully
        // opaque on each bind.
        resetItemAlpha(baseViewHolder);

        baseViewHolder.itemLayout.setTag(position);
        baseViewHolder.itemLayout.setOnClickListener(this);
        //检查doc title，防止文件名显示十六进制
        String name = StringEscapeUtils.unescapeHtml4(moonDocument.getName());
        // Writes the unescaped name back into the shared Document, e.g. "a&amp;b" becomes "a&b".
        // Later binds then unescape text that is already plain.
        moonDocument.setName(name);
        // With highlightSearch, <em> and </em> become font-colour tags rendered by Html.fromHtml;
        // without it, both tags are removed from the plain string.
        baseViewHolder.titleView.setTitle(highlightSearch
          ? Html.fromHtml(moonDocument.getDisplayName(context).replaceAll("<em>", "<font color=#007Aff>").replaceAll("</em>", "</font>"))
          : moonDocument.getDisplayName(context).replaceAll("<em>", "").replaceAll("</em>", ""));
        // The external tag shows only when the document is external and ToCUtil allows it for the
        // current account.
        baseViewHolder.titleView.setExternalVisible(moonDocument.isExternal() && ToCUtil.INSTANCE.canShowExternalTag(account));
        Log.logDebug("ListAdapter" , "canShowExternalTag: " + ToCUtil.INSTANCE.canShowExternalTag(account));

        bindOwnerName(baseViewHolder, moonDocument);

        bindTimeInfo(baseViewHolder, moonDocument);

        // Type 0 gets the shared-folder icon only when spaceId is non-empty and shareIconEnabled
        // is false, otherwise the plain folder icon. Types 3, 2 and 8 get their own drawables, and
        // other types set no icon here.
        if (moonDocument.getType() == 0) {
            if (!TextUtils.isEmpty(moonDocument.getSpaceId()) && !shareIconEnabled) {
                baseViewHolder.iconView.setImageResource(R.drawable.list_share_folder_icon);
            } else {
                baseViewHolder.iconView.setImageResource(R.drawable.list_folder_item_icon);
            }
        } else if (3 == moonDocument.getType()) {
            baseViewHolder.iconView.setImageResource(R.drawable.list_sheet_item_icon);
        } else if (2 == moonDocument.getType()) {
            baseViewHolder.iconView.setImageResource(R.drawable.list_doc_item_icon);
        } else if (8 == moonDocument.getType()) {
            baseViewHolder.iconView.setImageResource(R.drawable.list_bitable_item_icon_lark);
        }
        // Receives the adjusted document index, not the adapter position.
        bindItemExtra(moonDocument, holder, position);
    }

    public abstract void bindItemExtra(Document document, RecyclerView.ViewHolder holder, int position);

    public void setShareIconEnabled(boolean shareIconEnabled) {
        this.shareIconEnabled = shareIconEnabled;
    }

    /**
     * Holds the inflated NoNetworkView for the offline row; onBindViewHolder returns before
     * binding anything to it.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        View view;

        public HeaderViewHolder(View view) {
            super(view);
            this.view = view;
        }
    }

    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public interface OnItemClickListener {
        void onItemClick(View item, int position, Document document);
    }

    public interface OnMenuItemClickListener {
        void onMenuMoreClick(View menuLayout, int position, Document document);

        void onMenuShareClick(View menuLayout, int position, Document document);

        void onMenuDelConfirmClick(View menuLayout, int position, Document document);
    }

    public interface OnSyncChangeListener {
        void onSyncChanged(Document document);
    }

    public interface OnMenuScrollChangeListener {
        void onMenuScrollChange(Document document, boolean isNearBottom);
    }

    private void resetItemAlpha(final RecyclerView.ViewHolder holder) {
        holder.itemView.setAlpha(1.0f);
    }

    public void setAccount(AccountService.Account account) {
        this.account = account;
    }


}

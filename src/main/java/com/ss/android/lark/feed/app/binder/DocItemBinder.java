/*
 * Draws document rows in the feed with the shared FeedItemBinder flow, overriding only the content
 * step. That step takes the row icon from the document module according to the document type,
 * shows the document name as the title, and shows an external tag when the document is external.
 * All other steps, including badge, time, status icons, summary and mark state, keep their base
 * behaviour.
 */
package com.ss.android.lark.feed.app.binder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.lark.doc.IDocModule;
import com.ss.android.lark.feed.app.IItemContainer;
import com.ss.android.lark.feed.app.entity.DocFeedPreview;
import com.ss.android.lark.feed.app.entity.FeedPreview;
import com.ss.android.lark.feed.app.view.FeedItemView;
import com.ss.android.lark.feed.app.view.FeedViewHolder;
import com.ss.android.lark.feedimpl.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.utils.UIHelper;

public class DocItemBinder implements ItemViewBinder {

    /**
     * Shared by every instance; used only as the text colour of the external tag.
     */
    private static final int orangeColor = UIHelper.getColor(R.color.tag_text_color_orange_6);

    /**
     * Resolved once per binder instance from the module manager and used for every icon lookup.
     */
    IDocModule docModule = LarkModuleManager.getModule(IDocModule.class);

    Context context = CommonConstants.getAppContext();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @NonNull Object item, @NonNull Object container, int position) {
        bind((FeedViewHolder) viewHolder, (DocFeedPreview) item, (IItemContainer) container, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    FeedItemBinder feedItemBinder = new FeedItemBinder() {

        @Override
        protected void bindContent(FeedViewHolder holder, FeedPreview entity) {
            // The cast assumes only DocFeedPreview items reach this binder, which bind's parameter
            // type enforces.
            DocFeedPreview docFeedPreview = (DocFeedPreview) entity;
            // Does not call super, so no avatar key is loaded and no urgent border is drawn; the
            // icon depends only on the document type.
            holder.avatar.setImageResource(docModule.getDocIcon(docFeedPreview.getDocType()));
            holder.feedItemView.setTitle(View.VISIBLE, entity.getName());
            if (docFeedPreview.isExternal()) {
                holder.feedItemView.setTag(View.VISIBLE, R.string.Lark_Legacy_External, R.drawable.red_tag_bg, orangeColor);
            } else {
                // The -1 values are only passed with GONE, the same pattern resetViews uses when
                // it hides the tag.
                holder.feedItemView.setTag(View.GONE, -1, -1, -1);
            }
        }

    };

    public FeedViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final FeedItemView itemView = new FeedItemView(context);
        return new FeedViewHolder(itemView);
    }

    public void bind(@NonNull final FeedViewHolder holder, @NonNull final DocFeedPreview entity, @NonNull IItemContainer container, final int position) {
        feedItemBinder.bind(holder, entity, container, position);
    }
}

/*
 * Renders a pinned post message as rich text. Each bind runs the base bind, then installs mention,
 * phone and URL click handlers on the rich-text view and sets its title and body from the
 * PostContent. Mentions open the user profile with the message's chat id, phone numbers open the
 * phone menu dialog, and URLs are navigated with the from value "pin"; long presses on any of
 * these return false. Separately, a tap on the whole rich-text view goes to the content-click
 * listener and a long press goes to the base long-click listener.
 */
package com.ss.android.lark.pin.impl.binder.holderview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.lark.chat.entity.message.content.PostContent;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.navigator.INavigatorModule;
import com.ss.android.lark.navigator.IUrlNavigator;
import com.ss.android.lark.navigator.UrlParams;
import com.ss.android.lark.oldapp.api.IOldAppModule;
import com.ss.android.lark.pin.impl.PinMessageAdapter;
import com.ss.android.lark.pin.impl.binder.viewholder.RichTextViewHolder;
import com.ss.android.lark.pin.impl.entity.PinInfo;
import com.ss.android.lark.utils.PhoneUtils;
import com.ss.android.lark.widget.linked_emojicon.widget.LinkEmojiTextView;
import com.ss.android.lark.widget.menu.MenuUtils;

import java.util.List;

public class PostHolderView extends BaseHolderView<RichTextViewHolder, PinInfo> {
    /**
     * Looked up once per instance when the field is initialised, and used by the URL click handler
     * below.
     */
    IUrlNavigator urlNavigator = LarkModuleManager.getModule(INavigatorModule.class).getUrlNavigator();


    public PostHolderView(Context context, PinMessageAdapter.OnContentViewClickListener onContentViewClickListener) {
        super(context, onContentViewClickListener);
    }

    @Override
    public RichTextViewHolder inflateViewHolder(LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        return RichTextViewHolder.Factory.create(layoutInflater, parent);
    }


    @Override
    public void bind(@NonNull RichTextViewHolder holder, int position, final PinInfo info) {
        super.bind(holder, position, info);

        // May be null; the null case is handled when the content is set at the end of bind.
        PostContent postContent = (PostContent) info.getMessage().getMessageContent();

        holder.richText.setNeedShowAtDot(false);
        holder.richText.setAtStringClickListener(new LinkEmojiTextView.IAtStringClickListenr() {
            @Override
            public boolean onAtLongClick(View widget, String text, String url) {
                return false;
            }

            @Override
            public void onAtClick(View widget, String text, String url) {
                // The mention's url and the message's chat id are passed to
                // openUserProfileWithSource.
                LarkModuleManager
                        .getModule(IOldAppModule.class)
                        .openUserProfileWithSource(context, url, info.getMessage().getChatId());
            }
        });

        holder.richText.setPhoneStringClickListener(new LinkEmojiTextView.IPhoneStringClickListener() {
            @Override
            public void onPhoneClick(View widget, String text) {
                // The phone-identify dialog calls back with menu items and a number, and the phone
                // menu dialog built from them is shown.
                PhoneUtils.generatePhoneIdentifyDialog(context, text, new PhoneUtils.IMakeCall() {
                    @Override
                    public void onCall(Context context, List<PhoneUtils.DialogItem> items, String number) {
                        MenuUtils.createPhoneMenuDialog(context, items, number).show();
                    }
                });
            }

            @Override
            public boolean onPhoneLongClick(View widget, String text) {
                return false;
            }
        });

        holder.richText.setUrlStringClickListener(new LinkEmojiTextView.IURLStringClickListener() {
            @Override
            public void onUrlClick(View widget, String text) {
                // The tapped text is the navigation target, sent with from set to "pin".
                urlNavigator.navigateWithParams(context, text, UrlParams.newBuilder().setFrom("pin").build());
            }

            @Override
            public boolean onUrlLongClick(View widget, String text) {
                return false;
            }
        });

        // Content is written in both branches, so every bind sets the rich-text view's title and
        // body, with null for both when there is no post content.
        if (postContent != null) {
            holder.richText.setContent(postContent.getTitleWithFilter(), postContent.getRichText(), false);
        } else {
            holder.richText.setContent(null, null, false);
        }
    }

    @Override
    protected void bindListeners(RichTextViewHolder holder, final PinInfo info) {
        holder.richText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwarded only when a listener was supplied.
                if (listener != null) {
                    listener.onContentClick(v, info);
                }
            }
        });

        holder.richText.setOnLongClickListener(getLongClickListener(info));
    }
}

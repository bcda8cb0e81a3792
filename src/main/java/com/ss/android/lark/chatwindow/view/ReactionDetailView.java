/*
 * Builds a vertical stack of reaction pills for one message and routes taps to the listeners
 * inherited from ReactionBaseView. setReactions stores the message id and then calls setup, which
 * discards the old pills and builds one per ReactionInfo through createItem. createItem reads
 * p2pChat while it builds, so setP2PChat must run before setReactions to take effect. The
 * listeners and messageId are read only when a tap happens, so they can be set or changed after
 * the pills exist.
 */
package com.ss.android.lark.chatwindow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.lark.chat.entity.chatter.ChatChatter;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.reaction.Reaction;
import com.ss.android.lark.chat.entity.reaction.ReactionInfo;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.chatwindow.reaction.ReactionResLoader;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;

import java.util.List;
import java.util.Map;

/**
 * One pill per reaction of a message (ReactionDetailItemView): the reaction's icon, then the names of
 * who reacted. Tapping the icon adds the reaction, or takes it back when the user has it already;
 * tapping a name asks for that chatter; past MAX_NAMES names (none in a one-on-one chat, where the
 * count is shown instead) "more" asks for the whole list of that reaction.
 */
public class ReactionDetailView extends ReactionBaseView {
    /**
     * With 8 reacting chatters, 5 names are shown followed by a "more" entry for the remaining 3.
     */
    private static final int MAX_NAMES = 5;

    private boolean p2pChat;
    /**
     * Set only by setReactions; calling setup alone keeps the previous id, or null, for later
     * "more" taps.
     */
    private String messageId;

    public ReactionDetailView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ReactionDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public ReactionDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public void setP2PChat(boolean p2pChat) {
        this.p2pChat = p2pChat;
    }

    /**
     * Shows the reactions (none for null or an empty list).
     */
    public void setup(List<ReactionInfo> reactions) {
        // Clearing first makes repeated calls replace the pills instead of appending to them. Each
        // list element, and its reaction, must be non-null.
        removeAllViews();
        if (reactions == null) {
            return;
        }
        for (ReactionInfo info : reactions) {
            addView(createItem(info));
        }
    }

    public void setReactions(List<ReactionInfo> reactions, String messageId) {
        // The "more" tap reads this field when it fires, so it always uses the most recently set
        // id.
        this.messageId = messageId;
        setup(reactions);
    }

    private View createItem(ReactionInfo info) {
        final Reaction reaction = info.getReaction();
        ReactionDetailItemView item = new ReactionDetailItemView(getContext());
        ImageView icon = item.findViewById(R.id.image_reaction_icon);
        // A reaction without an emojicon passes 0, together with its type, so ReactionResLoader
        // decides which image to show.
        int localRes = reaction.getEmojicon() == null ? 0 : reaction.getEmojicon().getIcon();
        ReactionResLoader.getInstance().load(icon, localRes, reaction.getType());
        icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no listener is set, the tap is ignored.
                if (reactionClickListener == null) {
                    return;
                }
                List<String> ids = reaction.getChatterIds();
                String me = LarkModuleManager.getModule(ILoginModule.class).getAccountManager().getUserId();
                // The tap removes the reaction only when the signed-in user's id is among its
                // chatter ids; with ids [a, b] and the user b, it calls onReactionRemove. A null
                // id list or a null user id falls through to add.
                if (ids != null && me != null && ids.contains(me)) {
                    reactionClickListener.onReactionRemove(reaction.getType());
                } else {
                    reactionClickListener.onReactionAdd(reaction.getType());
                }
            }
        });

        ViewGroup names = item.findViewById(R.id.names_reaction_list);
        // In a one-on-one chat only the count is shown, so the pill has no name or "more" taps.
        if (p2pChat) {
            names.addView(text(String.valueOf(reaction.getCount())));
            return item;
        }
        Map<String, ChatChatter> chatters = info.getReactionChatters();
        List<String> ids = reaction.getChatterIds();
        int shown = 0;
        if (ids != null) {
            for (final String id : ids) {
                // The check runs before each name, so exactly 5 ids show no "more" entry, while a
                // 6th id replaces itself and the rest with one entry and stops the loop.
                if (shown == MAX_NAMES) {
                    TextView more = text(getContext().getString(R.string.reaction_more_names, ids.size() - shown));
                    more.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (moreTrigger != null) {
                                moreTrigger.onMoreTrigger(messageId, reaction.getType());
                            }
                        }
                    });
                    names.addView(more);
                    break;
                }
                Chatter chatter = chatters == null ? null : chatters.get(id);
                // Prefers the localized name, then the plain name, and shows the raw id when the
                // chatter is missing from the map.
                String name = chatter == null ? id
                        : (chatter.getLocalizedName() != null ? chatter.getLocalizedName() : chatter.getName());
                // Every name after the first gets a ", " prefix, so the row reads "A, B, C".
                TextView nameView = text(shown == 0 ? name : ", " + name);
                nameView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (nameTrigger != null) {
                            nameTrigger.onNameTrigger(id);
                        }
                    }
                });
                names.addView(nameView);
                shown++;
            }
        }
        return item;
    }

    private TextView text(String value) {
        TextView view = new TextView(getContext());
        view.setText(value);
        // Opaque white at 12sp, because TextView.setTextSize(float) treats its value as sp.
        view.setTextColor(0xFFFFFFFF);
        view.setTextSize(12);
        return view;
    }
}

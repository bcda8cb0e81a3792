/*
 * Shows one message's chatters as checkboxes and collects the chosen ids and the ding type for
 * sending. showChatters rebuilds the boxes with every chatter chosen, and showUnconfirmedIds then
 * checks only the given ids. Each check change goes through a listener that keeps selectedIds and
 * the send button in step. create must run first, since ViewDependency.bindView fills the widget
 * fields that it and the show methods use; the send button hands a copy of the chosen ids and the
 * type number to onDingSent.
 */
package com.ss.android.lark.ding;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.content.PostContent;
import com.ss.android.lark.chat.entity.message.content.TextContent;
import com.ss.android.lark.ding.service.UrgentType;
import com.ss.android.lark.module.R;
import com.ss.android.mvp.BaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * The ding screen: the message to ding, its unconfirmed chatters (all chosen at first, each can be
 * left out), the way to ding them (in the app, by SMS or by phone) and the send button, which hands
 * the message, the chosen chatter ids and the way back through the dependency. "Select all" asks the
 * presenter to choose the model's chatters again.
 */
public class DingView extends BaseView<IDingContract.IView.Delegate> implements IDingContract.IView {

    /**
     * Supplied by the host: bindView fills the widget fields, and onDingSent receives each send.
     */
    public interface ViewDependency {
        void bindView(DingView dingView);

        void onDingSent(Message message, ArrayList<String> userList, int dingSendType);
    }

    private final Context context;
    private final ViewDependency viewDependency;

    // bound by DingView_ViewBinding
    TextView messageView;
    LinearLayout chatterList;
    RadioGroup typeGroup;
    TextView sendButton;
    TextView selectAllButton;

    private Message message;
    // chosen chatter ids, in list order
    private final List<String> selectedIds = new ArrayList<>();
    /**
     * The current chatters' boxes, each tagged with its chatter id so showUnconfirmedIds can match
     * them.
     */
    private final List<CheckBox> chatterBoxes = new ArrayList<>();

    public DingView(Context context, ViewDependency viewDependency) {
        this.context = context;
        this.viewDependency = viewDependency;
    }

    @Override
    public void create() {
        // Binds first, because the listeners set below would otherwise hit null fields.
        viewDependency.bindView(this);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent before a message is shown or while no chatter is chosen.
                if (message == null || selectedIds.isEmpty()) {
                    return;
                }
                // A copy, so later toggles do not change the list the receiver holds.
                viewDependency.onDingSent(message, new ArrayList<>(selectedIds), getSendType());
            }
        });
        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewDelegate != null) {
                    mViewDelegate.onRetry();
                }
            }
        });
    }

    private int getSendType() {
        // Any other id, including -1 when nothing is checked, falls through to the in-app type.
        int checked = typeGroup.getCheckedRadioButtonId();
        if (checked == R.id.ding_type_sms) {
            return UrgentType.SMS.getNumber();
        }
        if (checked == R.id.ding_type_phone) {
            return UrgentType.PHONE.getNumber();
        }
        return UrgentType.APP.getNumber();
    }

    @Override
    public void showChatters(Message message, List<Chatter> chatters) {
        this.message = message;
        messageView.setText(getMessageText(message));
        // Starts over: old boxes and choices are dropped before the new chatters are added.
        chatterList.removeAllViews();
        chatterBoxes.clear();
        selectedIds.clear();
        for (final Chatter chatter : chatters) {
            CheckBox box = new CheckBox(context);
            // Falls back to the plain name when there is no localized one.
            box.setText(chatter.getLocalizedName() != null ? chatter.getLocalizedName() : chatter.getName());
            box.setTag(chatter.getId());
            // Checked before the listener is attached, so this does not fire it; the id is added
            // by hand on the next line.
            box.setChecked(true);
            selectedIds.add(chatter.getId());
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Guards against adding an id twice; an id checked again goes to the end
                        // of the list.
                        if (!selectedIds.contains(chatter.getId())) {
                            selectedIds.add(chatter.getId());
                        }
                    } else {
                        selectedIds.remove(chatter.getId());
                    }
                    updateSendButton();
                }
            });
            chatterList.addView(box, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            chatterBoxes.add(box);
        }
        updateSendButton();
    }

    @Override
    public void showUnconfirmedIds(Message message, List<String> unconfirmedIds) {
        this.message = message;
        for (CheckBox box : chatterBoxes) {
            // Each box whose state flips fires its listener, which updates selectedIds and the
            // button. Example: with boxes a, b and c all checked, unconfirmed [a, c] unchecks b
            // and leaves selectedIds as [a, c].
            box.setChecked(unconfirmedIds.contains((String) box.getTag()));
        }
        updateSendButton();
    }

    private void updateSendButton() {
        sendButton.setEnabled(!selectedIds.isEmpty());
        // The string resource formats the chosen count, so two chosen chatters put 2 in the label.
        sendButton.setText(context.getString(R.string.ding_send_count, selectedIds.size()));
    }

    private static String getMessageText(Message message) {
        // Only a text message with text content or a post with post content gives text; anything
        // else shows an empty string.
        if (message.getType() == Message.Type.TEXT && message.getMessageContent() instanceof TextContent) {
            return ((TextContent) message.getMessageContent()).getText();
        }
        if (message.getType() == Message.Type.POST && message.getMessageContent() instanceof PostContent) {
            PostContent content = message.getMessageContent();
            // A post titled "Plan" with text "Go" shows "Plan", a line break, then "Go"; without a
            // title only the text is shown.
            return content.getTitle() == null ? content.getText() : content.getTitle() + "\n" + content.getText();
        }
        return "";
    }
}

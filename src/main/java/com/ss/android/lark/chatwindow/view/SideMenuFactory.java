package com.ss.android.lark.chatwindow.view;

import android.view.View;

import com.ss.android.lark.calendar.chatwindow.IChatWindowCalendarMeetingDependency;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.ChatChatter;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.widget.sidemenu.MenuDrawerLayout;
import com.ss.android.lark.widget.sidemenu.SideMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the chat window's side menu: pinned messages ("Pin", the screen's pin page), and for a group
 * its announcement and its settings; for a one-to-one chat its
 * settings (the other member's). A tap closes the drawer and acts on the chat as it is then (the provider's).
 */
public class SideMenuFactory {

    /** Hands out the chat as it is when an item is tapped. */
    public interface IChatProvider {
        Chat getChat();
    }

    private final MenuDrawerLayout drawerLayout;
    private final ChatWindowView.ViewDependency viewDependency;

    public SideMenuFactory(MenuDrawerLayout drawerLayout, ChatWindowView.ViewDependency viewDependency) {
        this.drawerLayout = drawerLayout;
        this.viewDependency = viewDependency;
    }

    public List<SideMenuItem> createMenuItems(final IChatWindowCalendarMeetingDependency meetingDependency,
                                              final ChatChatter chatChatter, final IChatProvider chatProvider) {
        List<SideMenuItem> items = new ArrayList<>();
        final Chat chat = chatProvider.getChat();
        items.add(item("Pin", R.drawable.ic_post_menu_pin, R.string.chatwindow_side_menu_pin, new ClickThenClose() {
            @Override
            void act(Chat current) {
                viewDependency.openChatSetting(current);
            }
        }, chatProvider));
        if (chat != null && chat.getType() != Chat.Type.P2P) {
            items.add(item("Announcement", R.drawable.lark_announce_history, R.string.chatwindow_side_menu_announcement, new ClickThenClose() {
                @Override
                void act(Chat current) {
                    viewDependency.openChatAnnouncement(current);
                }
            }, chatProvider));
            items.add(item("Setting", 0, R.string.chatwindow_side_menu_setting, new ClickThenClose() {
                @Override
                void act(Chat current) {
                    int fabState = meetingDependency != null ? meetingDependency.getFabState() : 0;
                    viewDependency.openGroupSetting(current.getId(), fabState);
                }
            }, chatProvider));
        } else if (chatChatter != null) {
            items.add(item("Setting", 0, R.string.chatwindow_side_menu_setting, new ClickThenClose() {
                @Override
                void act(Chat current) {
                    viewDependency.openChatterProfile(chatChatter, current);
                }
            }, chatProvider));
        }
        return items;
    }

    private SideMenuItem item(String key, int iconRes, int titleRes, ClickThenClose action, IChatProvider chatProvider) {
        return new SideMenuItem(key, iconRes, drawerLayout.getContext().getString(titleRes), action.with(chatProvider));
    }

    /** A tap: the drawer closes, then the item acts on the provider's chat (if there is one yet). */
    private abstract class ClickThenClose {
        abstract void act(Chat current);

        View.OnClickListener with(final IChatProvider chatProvider) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawerLayout.closeMenu();
                    Chat current = chatProvider.getChat();
                    if (current != null) {
                        act(current);
                    }
                }
            };
        }
    }
}

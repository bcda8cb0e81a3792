/*
 * Builds and shows the browser's "more" menu for a page URL with four actions, in order: forward
 * to a chat, copy the link, reload, and open in an external browser. Each action comes from a
 * factory that captures the fragment and URL, and each click listener rechecks fragment.isActive()
 * at click time, so a click after the fragment becomes inactive does nothing. Forwarding builds a
 * text message and a ShareModel for the URL and opens the forward-picker route.
 */
package com.ss.android.lark.larkweb.handlers;

import android.content.ClipboardManager;
import android.content.Context;

import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IMessageService;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.content.TextContent;
import com.ss.android.lark.forward.ForwardPickActivity;
import com.ss.android.lark.larkweb.BrowserFragment;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.openapi.jsapi.entity.ShareModel;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.widget.menu.MenuUtils;
import com.ss.android.lark.widget.richtext.RichTextCreator;
import com.ss.android.util.NavigationUtils;
import com.ss.android.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class TitleMoreHandler {
    /**
     * Resolved once when the class is initialized, so the chat module must already be registered
     * with LarkModuleManager by then.
     */
    static IMessageService messageService = LarkModuleManager.getModule(IChatModule.class).getMessageService();

    /**
     * Does nothing for a null or inactive fragment; the item factories below read the fragment's
     * context, so this check must come first.
     */
    public static void showMoreMenu(final BrowserFragment fragment, final String url) {
        if (fragment == null || !fragment.isActive()) {
            return;
        }

        List<MenuUtils.DialogItem> menuItems = new ArrayList<>();
        //转发到聊天
        menuItems.add(createForwardItem(fragment, url));
        //复制链接
        menuItems.add(createCopyLinkItem(fragment, url));
        //刷新
        menuItems.add(createRefreshItem(fragment));
        //浏览器打开
        menuItems.add(createOpenInBrowserItem(fragment, url));

        MenuUtils.showMenu(fragment.getContext(), menuItems);
    }

    private static MenuUtils.DialogItem createCopyLinkItem(final BrowserFragment fragment, final String url) {
        // All four items use the same id R.id.login_menu_change; each item's action comes from its
        // own listener.
        final MenuUtils.DialogItem menuRefresh = new MenuUtils.DialogItem(R.id.login_menu_change,
                UIUtils.getString(fragment.getContext(), R.string.Lark_Legacy_PersoncardLinkButton),
                new MenuUtils.DialogItemClickListener() {
                    @Override
                    public void onClick() {
                        if (fragment == null || !fragment.isActive()) {
                            return;
                        }
                        // The framework ClipboardManager.setText stores the URL as plain text.
                        ClipboardManager clipboard = (ClipboardManager)fragment.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setText(url);
                        UIToast.show(fragment.getActivity(), fragment.getActivity().getResources().getString(R.string.Lark_Legacy_CopySuccess));
                    }
                });
        menuRefresh.setIcon(R.drawable.copy_link);
        return menuRefresh;
    }


    private static MenuUtils.DialogItem createRefreshItem(final BrowserFragment fragment) {
        final MenuUtils.DialogItem menuRefresh = new MenuUtils.DialogItem(R.id.login_menu_change,
                UIUtils.getString(fragment.getContext(), R.string.Lark_Legacy_WebRefresh),
                new MenuUtils.DialogItemClickListener() {
                    @Override
                    public void onClick() {
                        if (fragment == null || !fragment.isActive()) {
                            return;
                        }
                        // Reloads the current page inside the fragment rather than opening a new
                        // one.
                        fragment.reload();
                    }
                });
        menuRefresh.setIcon(R.drawable.refresh);
        return menuRefresh;
    }


    private static MenuUtils.DialogItem createOpenInBrowserItem(final BrowserFragment fragment, final String url) {
        final MenuUtils.DialogItem menuOpenBrowser = new MenuUtils.DialogItem(R.id.login_menu_change,
                UIUtils.getString(fragment.getContext(), R.string.Lark_Legacy_WebBrowseOpen),
                new MenuUtils.DialogItemClickListener() {
                    @Override
                    public void onClick() {
                        if (fragment == null || !fragment.isActive()) {
                            return;
                        }
                        // Hands the URL to an app outside this WebView.
                        NavigationUtils.openInBrowser(fragment.getActivity(), url);
                    }
                });
        menuOpenBrowser.setIcon(R.drawable.safari);
        return menuOpenBrowser;
    }

    private static MenuUtils.DialogItem createForwardItem(final BrowserFragment fragment, final String url) {
        final MenuUtils.DialogItem menuOpenBrowser = new MenuUtils.DialogItem(R.id.login_menu_change,
                UIUtils.getString(fragment.getContext(), R.string.Lark_Legacy_WebForward),
                new MenuUtils.DialogItemClickListener() {
                    @Override
                    public void onClick() {
                        if (fragment == null || !fragment.isActive()) {
                            return;
                        }
                        forwardToChat(fragment, url);
                    }
                });
        menuOpenBrowser.setIcon(R.drawable.share_icon);
        return menuOpenBrowser;
    }

    /**
     * The URL travels twice: as a TEXT message whose rich text is built from the URL, and as the
     * url of a ShareModel.
     */
    private static void forwardToChat(BrowserFragment fragment, String url) {
        ShareModel shareModel = new ShareModel();
        shareModel.setUrl(url);
        Message forwardMessage = new Message();
        forwardMessage.setType(Message.Type.TEXT);
        TextContent textContent = new TextContent();
        textContent.setRichText(RichTextCreator.createFromText(url));
        forwardMessage.setMessageContent(textContent);
        // The forward picker receives the message, the share data and KEY_FROM_TYPE set to 3, and
        // is opened from the fragment's activity.
        EasyRouter.build("/chat/forward/select").
                withParam("serializable_message", forwardMessage).
                withParam("SHARE_DATA", shareModel).
                withParam(ForwardPickActivity.KEY_FROM_TYPE, 3).open(fragment.getActivity());
    }
}

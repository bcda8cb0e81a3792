package com.ss.android.lark.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Phone number helpers. Holds the entries that phone menus list (call, copy, add to contacts, ...).
 */
public class PhoneUtils {

    /**
     * One entry of a phone menu: its id, the text shown and what a tap on it does.
     */
    public static class DialogItem {
        public int id;
        public String showName;
        public OnMenuItemClickListener listener;

        public DialogItem(int id, String showName, OnMenuItemClickListener listener) {
            this.id = id;
            this.showName = showName;
            this.listener = listener;
        }
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick();
    }

    /** Told with the menu of a phone number found in a message: call or copy it. */
    public interface IMakeCall {
        void onCall(Context context, List<DialogItem> items, String phone);
    }

    public static final int ITEM_CALL = 1;
    public static final int ITEM_COPY = 2;

    /** Builds the phone number's menu (call, copy) and hands it to makeCall to show. */
    public static void generatePhoneIdentifyDialog(final Context context, final String phone, IMakeCall makeCall) {
        List<DialogItem> items = new ArrayList<>();
        items.add(new DialogItem(ITEM_CALL, phone, () -> {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }));
        items.add(new DialogItem(ITEM_COPY, context.getString(android.R.string.copy), () -> {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                clipboard.setPrimaryClip(ClipData.newPlainText("phone", phone));
            }
        }));
        makeCall.onCall(context, items, phone);
    }
}

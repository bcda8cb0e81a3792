/*
 * Binds the send screen's fields from the activity's layout and turns a tap on the send button
 * into one delegate call carrying the random flag, the amount, the count and the blessing. The
 * count row shows only for groups, the total label follows the amount as typed, and a blank
 * blessing becomes the default string. Amount or count input that cannot be parsed reaches the
 * presenter as 0, where it fails validation. The view also shows a reused loading dialog and
 * starts the pay SDK with the order's params.
 */
package com.ss.android.lark.money.impl.redpacket.send;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ss.android.lark.money.impl.R;
import com.ss.android.lark.money.impl.redpacket.widget.RedPacketLoadingDialog;
import com.ss.android.lark.money.impl.util.MoneyFormatUtil;
import com.ss.android.lark.money.impl.util.PaySdkUtil;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.widget.listener.OnSingleClickListener;

import java.util.Locale;

/**
 * The send screen's fields: the amount (a group's random packet: the total; else each share), the
 * count of a group packet and the blessing; the send button and the pay cashier.
 */
public class SendRedPacketView implements ISendRedPacketContract.IView {
    private final Activity activity;
    private final boolean isGroup;
    private ISendRedPacketContract.IView.Delegate delegate;
    private RedPacketLoadingDialog loadingDialog;
    private EditText amountET;
    private EditText countET;
    private EditText subjectET;
    private TextView totalTV;

    public SendRedPacketView(Activity activity, boolean isGroup) {
        this.activity = activity;
        this.isGroup = isGroup;
    }

    @Override
    public void setViewDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void create() {
        amountET = activity.findViewById(R.id.red_packet_amount_et);
        countET = activity.findViewById(R.id.red_packet_count_et);
        subjectET = activity.findViewById(R.id.red_packet_subject_et);
        totalTV = activity.findViewById(R.id.red_packet_total_tv);
        amountET.setKeyListener(new MoneyValueFilter());
        activity.findViewById(R.id.red_packet_count_layout).setVisibility(isGroup ? View.VISIBLE : View.GONE);
        amountET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the parsed amount only, not multiplied by the count; text that does not
                // parse shows as 0.
                totalTV.setText(MoneyFormatUtil.formatPlain(parseAmount()));
            }
        });
        activity.findViewById(R.id.red_packet_send_btn).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Only leading and trailing blanks are trimmed, and an all-blank entry falls back
                // to the default blessing.
                String subject = subjectET.getText().toString().trim();
                if (TextUtils.isEmpty(subject)) {
                    subject = UIHelper.getString(R.string.red_packet_subject_default);
                }
                // isGroup fills the isRandom parameter, so every group packet from this screen is
                // sent as a random one. Outside groups the count is fixed at 1.
                delegate.sendRedPacket(isGroup, parseAmount(), isGroup ? parseCount() : 1, subject);
            }
        });
    }

    /**
     * Empty or malformed text, such as "" or "1.2.3", throws NumberFormatException and yields 0.
     */
    private double parseAmount() {
        try {
            return Double.parseDouble(amountET.getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Same fallback: empty or non-integer text gives 0, which the presenter rejects as fewer than
     * one share.
     */
    private int parseCount() {
        try {
            return Integer.parseInt(countET.getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void makeToast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showPayCashier(String token, boolean isConfirmed, PayParams params) {
        // An unconfirmed order starts nothing.
        if (!isConfirmed) {
            return;
        }
        // The flag is true when the device's default language is Chinese; the merchant id comes
        // from the parsed order.
        PaySdkUtil.startPayWithParams(activity, params.merchantId,
                Locale.CHINESE.getLanguage().equals(Locale.getDefault().getLanguage()), params);
    }

    @Override
    public void showLoading() {
        // Created on first use and reused by later calls.
        if (loadingDialog == null) {
            loadingDialog = new RedPacketLoadingDialog(activity);
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        // Before any showLoading there is no dialog, so hiding does nothing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}

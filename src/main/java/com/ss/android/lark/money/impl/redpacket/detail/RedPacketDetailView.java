/*
 * Holds the views of the red packet screen and fills them from a RedPacketInfo. bind must run
 * first: it fills the fields through the generated RedPacketDetailView_ViewBinding and attaches
 * the record list's adapter. showDialog and showDetail switch between the two layers by toggling
 * mDialogBg and mScrollView, while showCannotOpen edits the dialog in place and so is meant to
 * follow showDialog. Amounts arrive in cents and are divided by 100 before formatting.
 */
package com.ss.android.lark.money.impl.redpacket.detail;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.ss.android.lark.money.impl.R;
import com.ss.android.lark.money.impl.redpacket.dto.RedPacketInfo;
import com.ss.android.lark.money.impl.redpacket.record.RedPacketRecordHeader;
import com.ss.android.lark.money.impl.redpacket.widget.NestedLinearLayout;
import com.ss.android.lark.money.impl.util.MoneyFormatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A red packet: first its dialog (sender, blessing, the open button, or why it cannot be opened),
 * then its detail (the user's share, the sender and who opened it for how much).
 */
public class RedPacketDetailView {
    /**
     * Fields are package-private so the activity can attach listeners; they stay null until bind
     * runs. mRootView also supplies the Context for string lookups.
     */
    FrameLayout mRootView;
    View mBgLayout;
    View mContentRootView;
    FrameLayout mTitleBarLayout;
    ImageView mTopBgIV;
    ImageView mTopBgMaskIV;
    ImageView mBottomBgIV;
    ImageView mOpenIV;
    TextView mTypeLabelTV;
    TextView mDialogSubjectTV;
    TextView mCheckDetailTV;
    ImageView mCloseTitleIV;
    ImageView mCloseDialogIV;
    View mMoneyLayout;
    TextView mMoneyTV;
    TextView mMoneyLabelTV;
    TextView mWithDrawTV;
    ImageView mAvatarIV;
    TextView mOwnerTV;
    TextView mSubjectTV;
    View mDialogBg;
    LottieAnimationView mOpenAnimation;
    RecyclerView mRecordRV;
    NestedLinearLayout mScrollView;
    TextView mHistoryTV;
    TextView mExpiredTV;

    /**
     * Kept for the view's lifetime; showDetail replaces its contents rather than creating a new
     * adapter.
     */
    private final RecordAdapter recordAdapter = new RecordAdapter();

    /** Binds the fields to the screen's layout. */
    void bind(View source) {
        new RedPacketDetailView_ViewBinding<>(this, source);
        // The layout manager and adapter are set once, after the binding has filled mRecordRV.
        mRecordRV.setLayoutManager(new LinearLayoutManager(source.getContext()));
        mRecordRV.setAdapter(recordAdapter);
    }

    /** The dialog of a red packet the user may open. */
    void showDialog(RedPacketInfo info) {
        mDialogBg.setVisibility(View.VISIBLE);
        mScrollView.setVisibility(View.GONE);
        mTypeLabelTV.setText(mRootView.getContext().getString(R.string.red_packet_from, senderName(info)));
        mDialogSubjectTV.setText(info.subject);
        mOpenIV.setVisibility(View.VISIBLE);
        mCheckDetailTV.setVisibility(View.GONE);
    }

    /** The dialog of a red packet that cannot be opened (all opened, expired): the detail stays a tap away. */
    void showCannotOpen(String reason) {
        mOpenIV.setVisibility(View.GONE);
        // The reason replaces the blessing text in the dialog's subject line.
        mDialogSubjectTV.setText(reason);
        mCheckDetailTV.setVisibility(View.VISIBLE);
    }

    /** The detail; myShare is the user's share in cents, or null when the user has none. */
    void showDetail(RedPacketInfo info, Long myShare) {
        mDialogBg.setVisibility(View.GONE);
        mScrollView.setVisibility(View.VISIBLE);
        mOwnerTV.setText(mRootView.getContext().getString(R.string.red_packet_from, senderName(info)));
        mSubjectTV.setText(info.subject);
        if (myShare != null) {
            mMoneyLayout.setVisibility(View.VISIBLE);
            // Example: a share of 1234 cents is formatted from 12.34.
            mMoneyTV.setText(MoneyFormatUtil.formatPlain(myShare / 100.0));
        } else {
            mMoneyLayout.setVisibility(View.GONE);
        }
        // Sums every opening, the user's included; records of 300 and 250 cents give 550,
        // formatted from 5.5.
        long opened = 0;
        for (RedPacketInfo.Record record : info.records) {
            opened += record.amount;
        }
        // The header's arguments are how many opened, the share count, the opened total and the
        // packet total, both totals converted from cents.
        recordAdapter.header = mRootView.getContext().getString(R.string.red_packet_record_count, info.records.size(), info.totalNum,
                MoneyFormatUtil.formatPlain(opened / 100.0), MoneyFormatUtil.formatPlain(info.totalAmount / 100.0));
        // A copy, so the adapter's list does not change if info.records is changed later.
        recordAdapter.records = new ArrayList<>(info.records);
        recordAdapter.notifyDataSetChanged();
        // Set even when hidden, so the label is ready whenever isExpired is true.
        mExpiredTV.setText(R.string.red_packet_expired);
        mExpiredTV.setVisibility(info.isExpired ? View.VISIBLE : View.GONE);
    }

    private static String senderName(RedPacketInfo info) {
        // Falls back to an empty name when the sender or its name is null, so the format string
        // never receives null.
        return info.sender == null || info.sender.getName() == null ? "" : info.sender.getName();
    }

    /** The header (how many opened, for how much) and a row per opening. */
    private static class RecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        String header = "";
        List<RedPacketInfo.Record> records = new ArrayList<>();

        @Override
        public int getItemViewType(int position) {
            // Position 0 is always the header; every other position is a record row.
            return position == 0 ? 0 : 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == 0) {
                return new RedPacketRecordHeader(inflater.inflate(R.layout.red_packet_record_header, parent, false));
            }
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.red_packet_record_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof RedPacketRecordHeader) {
                ((RedPacketRecordHeader) holder).mRecordTV.setText(header);
                return;
            }
            // Rows are offset by the header: position 3 shows records.get(2).
            RedPacketInfo.Record record = records.get(position - 1);
            ((TextView) holder.itemView.findViewById(R.id.red_packet_record_name_tv))
                    .setText(record.chatter == null ? "" : record.chatter.getName());
            ((TextView) holder.itemView.findViewById(R.id.red_packet_record_amount_tv))
                    .setText(MoneyFormatUtil.formatPlain(record.amount / 100.0));
        }

        @Override
        public int getItemCount() {
            // One more than the records, so the header shows even when nobody has opened the
            // packet.
            return records.size() + 1;
        }
    }
}

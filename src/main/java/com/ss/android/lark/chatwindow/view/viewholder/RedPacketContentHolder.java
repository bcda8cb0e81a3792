/*
 * Red packet content holder whose subject text, image and receive text are filled by ButterKnife
 * from the view that create inflates into the parent.
 */
package com.ss.android.lark.chatwindow.view.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ss.android.lark.chat.impl.R;

public class RedPacketContentHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.subject_tv)
    public TextView mSubjectTV;
    @BindView(R.id.red_packet_iv)
    public ImageView mRedPacketIV;
    @BindView(R.id.receive_tv)
    public TextView mReceiveTV;

    public RedPacketContentHolder(View view) {
        super(view);
        // Binding goes through RedPacketContentHolder_ViewBinding, which throws if any of the
        // three ids is missing, so all three fields are non-null once the constructor returns.
        ButterKnife.bind(this, view);
    }

    public static RedPacketContentHolder create(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.red_packet_content_item, parent, true);
        return new RedPacketContentHolder(view);
    }
}

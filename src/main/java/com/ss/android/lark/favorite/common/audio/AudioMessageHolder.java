/*
 * The content part of an audio favorite item, which inflates one layout holding both a list-style
 * AudioView and a detail-style AudioDetailView. AudioMessageBinder shows one of the two and hides
 * the other.
 */
package com.ss.android.lark.favorite.common.audio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.favorite.common.base.BaseContentHolder;

public class AudioMessageHolder extends BaseContentHolder {
    @BindView(R.id.content_view)
    public View contentView;

    // 列表类型
    @BindView(R.id.list_audio_view)
    public AudioView mListAudioView;

    // 详情类型
    @BindView(R.id.detail_audio_view)
    public AudioDetailView mDetailAudioView;

    @Override
    public void inflateContent(LayoutInflater inflater, ViewGroup parent) {
        // With attachToRoot true, inflate returns parent, so ButterKnife searches the whole parent
        // for these ids.
        View view = inflater.inflate(R.layout.save_audio_message_holder_layout, parent, true);
        ButterKnife.bind(this, view);
    }
}

/*
 * Adds four video chat screens (share, share selection, invitee selection and meeting editing) to
 * the caller's route map in a single init call.
 */
package com.ss.android.easyrouter.generator.mapping;

import com.google.auto.service.AutoService;
import com.ss.android.easyrouter.mapping.IMappingInitializer;

import java.util.Map;

@AutoService(IMappingInitializer.class)
public final class EasyRouterMapping$$videochat_service_impl implements IMappingInitializer {
  /**
   * The four keys are distinct, so the put order does not matter. Running init again on the same
   * map rewrites the same four values and changes nothing else.
   */
  @Override
  public void init(Map<String, String> mapping) {
    mapping.put("lark://inner/videochat/share/selected", "com.ss.android.lark.videochat.share.selected.VideoChatShareSelectedActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
    mapping.put("lark://inner/videochat/invite", "com.ss.android.lark.videochat.selectinvitee.VideoChatInviteActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
    mapping.put("lark://inner/videochat/share", "com.ss.android.lark.videochat.share.VideoChatShareActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
    mapping.put("lark://inner/videochat/meeting/edit", "com.ss.android.lark.videochat.meeting.MultiMeetingEditActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
  }
}

/*
 * Fills a caller-supplied route map with forty-seven URI-to-activity entries for profile,
 * settings, search, group chat, contacts, files, sharing and web screens. ServiceLoader discovers
 * the class through its AutoService registration, and a caller creates it and then calls init with
 * the map to fill. Every value names an activity and, after "?superclass=", BaseFragmentActivity
 * as its base class. The keys in this method are all distinct, so the order of the puts does not
 * change the final map.
 */
package com.ss.android.easyrouter.generator.mapping;

import com.google.auto.service.AutoService;
import com.ss.android.easyrouter.mapping.IMappingInitializer;

import java.util.Map;

/**
 * AutoService adds this class to the IMappingInitializer service file, which relies on the
 * implicit public no-argument constructor so ServiceLoader can instantiate it.
 */
@AutoService(IMappingInitializer.class)
public final class EasyRouterMapping$$old_app implements IMappingInitializer {
  /**
   * init only adds entries and returns nothing. An unmodifiable map throws
   * UnsupportedOperationException on the first put, and any entries already present under these
   * keys are replaced.
   */
  @Override
  public void init(Map<String, String> mapping) {
    mapping.put("lark://inner/mine/information", "com.ss.android.lark.mine.information.LarkMineInformationActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
    mapping.put("lark://inner/search/more", "com.ss.android.lark.search.search_more.mvp.SearchMoreActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
    // "group/member/selected" and "group/member/select" differ by one suffix but are distinct keys
    // with distinct targets: GroupChatSelectedActivity here, SelectMemberActivity further down.
    mapping.put("lark://inner/group/member/selected", "com.ss.android.lark.groupchat.selected.GroupChatSelectedActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
    mapping.put("lark://inner/mine/status/update", "com.ss.android.lark.mine.status.UserStatusUpdateActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
    mapping.put("lark://inner/photo/editor", "com.ss.android.lark.photo_editor.PhotoEditorActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
    // Keys are compared as whole strings, so "chat/group/info" and the later
    // "chat/group/info/edit" are independent entries; neither is derived from the other.
    mapping.put("lark://inner/chat/group/info", "com.ss.android.lark.chatsetting.group.info.LarkGroupInfoActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
    // This select key pairs with "group/structure/create", which the create_groupchat initializer
    // puts into the same kind of map.
    mapping.put("lark://inner/group/structure/select", "com.ss.android.lark.groupchat.selectstructure.GroupChatStructureSelectActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
    // The two password keys, "password/new" and the later "password/modify", point to different
    // activities in the same mine.setting.password package.
    mapping.put("lark://inner/password/new", "com.ss.android.lark.mine.setting.password.set.SetNewPasswordActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
    mapping.put("lark://inner/contacts/new", "com.ss.android.lark.contacts.new_contact.NewContactActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
    // File picking has three entries: this picker, plus "file/drive/picker" and
    // "file/drive/selected" for drive files.
    mapping.put("lark://inner/file/picker", "com.ss.android.lark.file.picker.FilePickerActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
    mapping.put("lark://inner/group/member/select", "com.ss.android.lark.groupchat.selectmember.SelectMemberActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
    // The same BrowserActivity string is registered again further down under the client-host web
    // key, so two URIs carry one target.
    mapping.put("lark://inner/web", "com.ss.android.lark.larkweb.BrowserActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
    mapping.put("lark://inner/mine/profile", "com.ss.android.lark.mine.profile.LarkMineProfileDetailActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
    mapping.put("lark://inner/mine/about", "com.ss.android.lark.mine.about.AboutActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
    mapping.put("lark://inner/chat/group/setting", "com.ss.android.lark.chatsetting.group.setting.LarkGroupSettingActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
    mapping.put("lark://inner/chat/sticker/manager", "com.ss.android.lark.sticker.LarkStickerManagerActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
    // Settings has a base key, "mine/setting", plus internal, translate, notification and language
    // sub-keys. Each is its own map entry with its own activity.
    mapping.put("lark://inner/mine/setting/internal", "com.ss.android.lark.mine.setting.internal.MineInternalSettingsActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
    mapping.put("lark://inner/contacts/external", "com.ss.android.lark.contacts.external_contact.ExternalContactActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
    mapping.put("lark://inner/chat/group/announcement", "com.ss.android.lark.chatsetting.group.announcement.LarkGroupAnnouncementEditActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
    mapping.put("lark://inner/chat/forward/select", "com.ss.android.lark.forward.ForwardPickActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
    // The bare "search" key maps to the search entrance, while "search/more" above maps to
    // SearchMoreActivity. A plain Map lookup for one never returns the other.
    mapping.put("lark://inner/search", "com.ss.android.lark.search.search_entrance.SearchActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
    mapping.put("lark://inner/share/content", "com.ss.android.lark.share.systemshare.ShareContentActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
    mapping.put("lark://inner/chat/group/info/edit", "com.ss.android.lark.chatsetting.group.info.edit.LarkGroupInfoEditActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
    mapping.put("lark://inner/chat/ding", "com.ss.android.lark.ding.DingActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
    // The long last segment is part of the key exactly as written, underscores included, so a
    // lookup must use the identical string.
    mapping.put("lark://inner/contacts/profile/friend_request_reason_edit", "com.ss.android.lark.profile.friend_request.ReasonEditActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
    mapping.put("lark://inner/chat/at/select", "com.ss.android.lark.atselector.AtSelectActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
    mapping.put("lark://inner/password/modify", "com.ss.android.lark.mine.setting.password.modify.ModifyPasswordActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
    mapping.put("lark://inner/chat/history", "com.ss.android.lark.chatsetting.search.ChatHistoryActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
    mapping.put("lark://inner/chat/group/ownership", "com.ss.android.lark.chatsetting.group.ownership.GroupOwnershipActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
    mapping.put("lark://inner/mine/setting", "com.ss.android.lark.mine.setting.LarkMineSystemSettingActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
    // "chat/group/quit" targets QuitGroupActivity, which lives in the same ownership package as
    // the GroupOwnershipActivity entry above.
    mapping.put("lark://inner/chat/group/quit", "com.ss.android.lark.chatsetting.group.ownership.QuitGroupActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
    mapping.put("lark://inner/file/drive/selected", "com.ss.android.lark.file.picker.drive.DriveSelectedActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
    mapping.put("lark://inner/mine/setting/translate", "com.ss.android.lark.mine.setting.translate.TranslateSettingActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
    // "chat/group/profile" maps to GroupProfileActivity in the groupchat package, not chatsetting,
    // unlike most other chat/group keys here.
    mapping.put("lark://inner/chat/group/profile", "com.ss.android.lark.groupchat.profile.GroupProfileActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
    mapping.put("lark://inner/mine/setting/notification", "com.ss.android.lark.mine.setting.notification.MineNotificationSettingsActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
    // The debug screen is added on every call, because init has no branch.
    mapping.put("lark://inner/debug", "com.ss.android.lark.debug.DebugActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
    mapping.put("lark://inner/chat/p2p/setting", "com.ss.android.lark.chatsetting.p2p.LarkP2pSettingActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
    mapping.put("lark://inner/chat/group/qrcode", "com.ss.android.lark.chatsetting.group.info.qrcode.GroupQRCodeActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
    // "mine/entry" maps to the index activity of the mine package. The other mine keys sit beside
    // it as siblings, not nested under it.
    mapping.put("lark://inner/mine/entry", "com.ss.android.lark.mine.index.LarkMineActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
    mapping.put("lark://inner/contacts/structure", "com.ss.android.lark.department.DepartmentStructureActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
    mapping.put("lark://inner/contacts/profile/share", "com.ss.android.lark.profile.share_profile.ShareProfileActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
    mapping.put("lark://inner/mine/setting/language", "com.ss.android.lark.mine.setting.lauguage.MineLanguageSettingActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
    mapping.put("lark://inner/file/detail", "com.ss.android.lark.file.detail.FileDetailActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
    mapping.put("lark://inner/contacts/alias", "com.ss.android.lark.profile.EditAliasActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
    mapping.put("lark://client/web", "com.ss.android.lark.larkweb.BrowserActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
    mapping.put("lark://inner/file/drive/picker", "com.ss.android.lark.file.picker.drive.DriveFilePickerActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
    // "contacts/profile" is the base profile key. "contacts/profile/share" and
    // ".../friend_request_reason_edit" above are separate entries, and "contacts/alias" maps to
    // EditAliasActivity in the same profile package.
    mapping.put("lark://inner/contacts/profile", "com.ss.android.lark.profile.LarkContactsProfileActivity?superclass=com.ss.android.lark.base.fragment.BaseFragmentActivity");
  }
}

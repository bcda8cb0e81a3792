/*
 * Reports group-creation and group-settings actions to Statistics, with one fixed event name for
 * each method. The methods sit on a companion object that implements IGroupHitPoint, so callers
 * reach them through the class name without creating an instance. Most methods send a bare event
 * with trackEvent. groupCreate, chatConfigAddMemberClick, chatConfigUnreadPositionSet and
 * chatConfigSingleToGroupClick send one JSON parameter with trackEventWithParams. No state is kept
 * between calls, so the methods can be called in any order.
 */
package com.ss.android.lark.statistics.group

import com.ss.android.lark.statistics.Statistics
import com.ss.android.lark.statistics.base.BaseHitPoint
import com.ss.android.lark.statistics.base.IHitPoint
import org.json.JSONObject

class GroupHitPoint : BaseHitPoint(), IHitPoint {
    /**
     * Because the companion implements IGroupHitPoint, the object itself can be passed wherever
     * that interface is expected.
     */
    companion object : IGroupHitPoint {
        //群首页--取消
        override fun groupCreateCancel() {
            Statistics.trackEvent("group_create_cancel")
        }

        //群首页--从通讯圈选群
        override fun groupCreateSelectGroupView() {
            Statistics.trackEvent("group_create_select_group_view")
        }

        //群首页--创建群组入口
        override fun groupCreateView() {
            Statistics.trackEvent("group_create_view")
        }

        //群首页--点击创建按钮
        override fun groupCreate(memberNumber: Number) {
            // memberNumber is sent unchanged under "members_number". For example, 5 yields
            // {"members_number":5}.
            Statistics.trackEventWithParams("group_create",
                JSONObject().put("members_number", memberNumber))
        }

        //群组首页--解散群
        override fun groupDisband() {
            Statistics.trackEvent("group_disband")
        }

        /**
         * This method and allStaffDelete are not overrides, so they can be reached only through
         * GroupHitPoint and not through an IGroupHitPoint reference.
         */
        fun teamGroupDelete() {
            Statistics.trackEvent("teamgroup_delete")
        }

        fun allStaffDelete() {
            Statistics.trackEvent("allstaff_delete")
        }

        //    群配置页&群聊配置--添加成员
        override fun chatConfigAddMemberClick() {
            // "source" is hard-coded to "config", so callers cannot pass a different origin.
            Statistics.trackEventWithParams("chat_config_add_member_click",
                JSONObject().put("source", "config"))
        }

        //    群配置页--点击群名称
        override fun chatConfigNameEditClick() {
            Statistics.trackEvent("chat_config_name_edit_click")
        }

        //    群配置页--点击群描述
        override fun chatConfigDescEditClick() {
            Statistics.trackEvent("chat_config_desc_edit_click")
        }

        //    群配置页--点击群头像
        override fun chatConfigAvatarClick() {
            Statistics.trackEvent("chat_config_avatar_click")
        }

        //    群配置页--点击二维码
        override fun chatConfigQrcodeClick() {
            Statistics.trackEvent("chat_config_qrcode_click")
        }

        //    群配置页--点击分享
        override fun chatConfigShareClick() {
            Statistics.trackEvent("chat_config_share_click")
        }

        //    群配置页--设置群聊天记录起始未读位置
        override fun chatConfigUnreadPositionSet(positionSet: String) {
            // The caller's string is stored as-is under "set_value".
            Statistics.trackEventWithParams("chat_config_unread_position_set",
                JSONObject().put("set_value", positionSet))
        }

        //    群配置页--点击移除群成员
        override fun chatConfigRemoveMemberClick() {
            Statistics.trackEvent("chat_config_remove_member_click")
        }

        //    群配置页--点击群主转让
        override fun chatConfigTransferClick() {
            Statistics.trackEvent("chat_config_transfer_click")
        }

        //    群配置页--点击退群
        override fun chatConfigExitClick() {
            Statistics.trackEvent("chat_config_exit_click")
        }

        //    群配置页--点击群内查找
        override fun chatConfigFindMemberClick() {
            Statistics.trackEvent("chat_config_find_member_click")
        }

        //    群配置页--点击转为多人群聊
        override fun chatConfigSingleToGroupClick() {
            // Like the add-member click, this always reports "source" as "config".
            Statistics.trackEventWithParams("chat_config_single_to_group_click",
                JSONObject().put("source", "config"))
        }
    }
}

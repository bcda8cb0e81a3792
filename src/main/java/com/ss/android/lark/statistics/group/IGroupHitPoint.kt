/*
 * Declares the report calls for creating a group and for the chat settings page; implementations
 * decide the event names.
 */
package com.ss.android.lark.statistics.group

/**
 * The hit points of creating a group and of the group settings.
 */
interface IGroupHitPoint {
    fun groupCreateCancel()

    fun groupCreateSelectGroupView()

    fun groupCreateView()

    /**
     * memberNumber is a Number, so callers can pass an Int, a Long or any other numeric type.
     */
    fun groupCreate(memberNumber: Number)

    fun groupDisband()

    fun chatConfigAddMemberClick()

    fun chatConfigNameEditClick()

    fun chatConfigDescEditClick()

    fun chatConfigAvatarClick()

    fun chatConfigQrcodeClick()

    fun chatConfigShareClick()

    fun chatConfigUnreadPositionSet(positionSet: String)

    fun chatConfigRemoveMemberClick()

    fun chatConfigTransferClick()

    fun chatConfigExitClick()

    fun chatConfigFindMemberClick()

    fun chatConfigSingleToGroupClick()
}

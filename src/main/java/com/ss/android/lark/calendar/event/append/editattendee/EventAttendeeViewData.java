/*
 * Holds the attendee state for an event's edit or detail page. mAttendees is the full list, where
 * removed attendees stay with status REMOVED; mDisplayAttendees is the same list without them;
 * mOrigalAttendees holds copies of the list given to setAttendees. Edits and merges change
 * statuses rather than deleting entries, and getAttendees first drops entries that were added
 * during this session and then removed. updateAttendee also assigns IDs and forces ACCEPT for the
 * editor and the chosen calendar, so mEditorAttendee must be set before it runs.
 */
package com.ss.android.lark.calendar.event.append.editattendee;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ss.android.lark.calendar.event.append.BaseViewData;
import com.ss.android.lark.calendar.service.entity.CalendarEventAttendee;
import com.ss.android.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class EventAttendeeViewData extends BaseViewData {
    private static final long serialVersionUID = 1L;

    /**
     * 用户选中的日历参与人
     */
    private @Nullable CalendarEventAttendee mChoosenCalendarAttendee;
    /**
     * 日程创建或编辑人
     */
    private @Nullable CalendarEventAttendee mEditorAttendee;

    /**
     * 初始的参与人列表
     */
    private List<CalendarEventAttendee> mOrigalAttendees = new ArrayList<>();
    /**
     * 包含状态为REMOVED的完整参与人列表
     */
    private List<CalendarEventAttendee> mAttendees = new ArrayList<>();

    /**
     * 不可编辑的参与人
     */
    private List<CalendarEventAttendee> mUnEditableAttendees = new ArrayList<>();
    /**
     * 经过过滤处理的不带状态为REMOVED的参与人列表
     */
    private List<CalendarEventAttendee> mDisplayAttendees = new ArrayList<>();
    /**
     * 参与人ID列表
     */
    private List<String> mAttendeeIds = new ArrayList<>();
    /**
     * Returned and replaced as given; no method in this class fills it.
     */
    private List<String> mGroupIds = new ArrayList<>();
    /**
     * 是否在共享日历中
     */
    private boolean mIsInShareCalendar;
    private boolean mCheckAttendeeDetail;
    private boolean mIsStatusBarAttached = false;
    /**
     * 是否在日程详情页面
     */
    private boolean mIsInDetailPage;

    public EventAttendeeViewData() {
        this(false, false);
    }

    public EventAttendeeViewData(boolean checkAttendeeDetail, boolean isInDetailPage) {
        mCheckAttendeeDetail = checkAttendeeDetail;
        mIsInDetailPage = isInDetailPage;
    }

    public void setIsStatusBarAttached(boolean statusBarAttached) {
        mIsStatusBarAttached = statusBarAttached;
    }

    public boolean isStatusBarAttached() {
        return mIsStatusBarAttached;
    }

    @Nullable
    public CalendarEventAttendee getEditorAttendee() {
        return mEditorAttendee;
    }

    public void setEditorAttendee(@Nullable CalendarEventAttendee editorAttendee) {
        mEditorAttendee = editorAttendee;
    }

    /**
     * 编辑参与人之后重新获取 {@link EventAttendeeViewData#mAttendees}，该方法中的重置会影响编辑使用的mAttendees参与人列表
     */
    public List<CalendarEventAttendee> getAttendees() {
        // Removes entries that are not in the initial list and are marked REMOVED, so calling this
        // also changes mAttendees.
        clearNewAddAndRemove();
        return mAttendees;
    }

    /**
     * Keeps the caller's list itself as mAttendees, while the baseline gets new
     * CalendarEventAttendee objects, so later setStatus calls on the live entries do not change
     * it.
     */
    public void setAttendees(List<CalendarEventAttendee> attendees) {
        mAttendees = attendees;
        mDisplayAttendees = filterAttendees(mAttendees);
        mOrigalAttendees = new ArrayList<>(attendees.size());
        for (CalendarEventAttendee attendee : mAttendees) {
            mOrigalAttendees.add(new CalendarEventAttendee(attendee));
        }
    }

    public List<CalendarEventAttendee> getUnEditableAttendees() {
        return mUnEditableAttendees;
    }

    public void setUnEditableAttendees(List<CalendarEventAttendee> unEditableAttendees) {
        // REMOVED attendees are filtered out here, unlike in setDisplayAttendees, which stores the
        // list unchanged.
        mUnEditableAttendees = filterAttendees(unEditableAttendees);
    }

    public List<CalendarEventAttendee> getDisplayAttendees() {
        return mDisplayAttendees;
    }

    public void setDisplayAttendees(List<CalendarEventAttendee> displayAttendees) {
        mDisplayAttendees = displayAttendees;
    }

    /**
     * 获取用于展示的参与人列表
     */
    public List<CalendarEventAttendee> getShowAttendees() {
        // On the detail page the returned list also becomes mUnEditableAttendees, as the same
        // instance, so every attendee shown there is non-editable and later changes to the
        // returned list show up in both.
        List<CalendarEventAttendee> attendees = new ArrayList<>();
        if (mIsInDetailPage) {
            attendees.addAll(mDisplayAttendees);
            mUnEditableAttendees = attendees;
        } else {
            attendees.addAll(mDisplayAttendees);
        }
        return attendees;
    }

    /**
     * 过滤带已移除状态的参与人
     */
    private List<CalendarEventAttendee> filterAttendees(List<CalendarEventAttendee> sourceAttendees) {
        // Returns a new list, leaving the source unchanged; an empty source gives an empty list.
        List<CalendarEventAttendee> attendees = new ArrayList<>();
        for (int i = 0; i < sourceAttendees.size(); i++) {
            CalendarEventAttendee sourceAttendee = sourceAttendees.get(i);
            if (sourceAttendee.getStatus() != CalendarEventAttendee.Status.REMOVED) {
                attendees.add(sourceAttendee);
            }
        }
        return attendees;
    }

    /**
     * 更新mDisplayAttendees和mAttendees
     * 1、不在mDisplayAttendees中的参与人状态设为REMOVED
     * 2、在mAttendees中已存在且状态为REMOVED的恢复为NEEDS_ACTION，在mAttendees不存在的参与人增加到mAttendees
     */
    public void updateDisplayAttendees(List<CalendarEventAttendee> displayAttendees) {
        // Keeps the given list itself. Example: mAttendees [A, B] and the new list [B, C] give A
        // marked REMOVED, B kept (and revived if it was REMOVED), and C appended, so mAttendees
        // becomes [A(REMOVED), B, C].
        mDisplayAttendees = displayAttendees;
        // 1. 找出从展示列表中移除的参与人
        for (CalendarEventAttendee attendee : mAttendees) {
            if (!mDisplayAttendees.contains(attendee)) {
                attendee.setStatus(CalendarEventAttendee.Status.REMOVED);
            }
        }
        // 2. 找到新增的参与人
        for (CalendarEventAttendee attendee : displayAttendees) {
            boolean isExist = false;
            for (CalendarEventAttendee oldAttendee : mAttendees) {
                if (oldAttendee.equals(attendee)) {
                    if (oldAttendee.getStatus() == CalendarEventAttendee.Status.REMOVED) {
                        // 重新加入的参与人去掉删除标记
                        oldAttendee.setStatus(CalendarEventAttendee.Status.NEEDS_ACTION);
                    }
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                mAttendees.add(attendee);
            }
        }
    }

    @Nullable
    public CalendarEventAttendee getChoosenCalendarAttendee() {
        return mChoosenCalendarAttendee;
    }

    public void setChoosenCalendarAttendee(@Nullable CalendarEventAttendee choosenCalendarAttendee) {
        mChoosenCalendarAttendee = choosenCalendarAttendee;
    }

    /**
     * 是否添加用户选中的日历
     */
    public boolean isAddChoosenCalendarAttendee() {
        // True only when a calendar was chosen and mAttendees is still null or empty.
        return mChoosenCalendarAttendee != null && CollectionUtils.isEmpty(mAttendees);
    }

    /**
     * Adds the chosen calendar's attendee as ACCEPT, only while the list has no entries.
     */
    public void updateChoosenCalendarAttendee() {
        if (isAddChoosenCalendarAttendee()) {
            mChoosenCalendarAttendee.setStatus(CalendarEventAttendee.Status.ACCEPT);
            mAttendees.add(mChoosenCalendarAttendee);
        }
    }

    public void updateDisplayAttendees() {
        mDisplayAttendees = filterAttendees(mAttendees);
    }

    /**
     * 合并传入的参与人，并更新编辑人、用户选中的日历参与人状态
     *
     * @param attendees 传递的参与人列表
     */
    public void updateAttendee(List<String> ids, List<CalendarEventAttendee> attendees, boolean chooseCalendar) {
        // Statuses are forced to ACCEPT before merging, so the copy loop below carries ACCEPT over
        // to existing entries.
        changeEditorOrOrgnizerStatus(attendees, chooseCalendar);
        for (int i = 0; i < attendees.size(); i++) {
            CalendarEventAttendee attendee = attendees.get(i);
            // IDs are assigned by index; attendees beyond the end of ids keep their current ID.
            if (i < ids.size()) {
                attendee.setLarkId(ids.get(i));
            }
            for (int j = 0; j < mAttendees.size(); j++) {
                CalendarEventAttendee oldAttendee = mAttendees.get(j);
                // Groups are skipped because calendar IDs are compared only for individual
                // attendees.
                if (oldAttendee.isGroup()) {
                    continue;
                }
                String calendarId = oldAttendee.getAttendeeCalendarId();
                String newCalendarId = attendee.getAttendeeCalendarId();
                // A non-group entry with the same calendar ID is reset to ACCEPT for the chosen
                // calendar and to NEEDS_ACTION otherwise, which also clears a REMOVED mark. The
                // old entry's calendar ID is dereferenced, so it must not be null.
                if (calendarId.equals(newCalendarId)) {
                    if (mChoosenCalendarAttendee != null
                            && newCalendarId.equals(mChoosenCalendarAttendee.getAttendeeCalendarId())) {
                        oldAttendee.setStatus(CalendarEventAttendee.Status.ACCEPT);
                    } else {
                        oldAttendee.setStatus(CalendarEventAttendee.Status.NEEDS_ACTION);
                    }
                }
            }
            if (!mAttendees.contains(attendee)) {
                mAttendees.add(attendee);
            } else {
                int index = mAttendees.indexOf(attendee);
                // An existing individual entry takes the incoming status; an existing group is
                // replaced by the incoming object at the same index, so the order stays the same.
                if (!attendee.isGroup()) {
                    mAttendees.get(index).setStatus(attendee.getStatus());
                } else {
                    mAttendees.remove(attendee);
                    mAttendees.add(index, attendee);
                }
            }
        }
        mDisplayAttendees = filterAttendees(mAttendees);
    }

    /**
     * 设置编辑人、用户选中的日历参与人状态为接受
     *
     * @param attendees 传递的参与人列表
     */
    private void changeEditorOrOrgnizerStatus(List<CalendarEventAttendee> attendees, boolean chooseCalendar) {
        for (CalendarEventAttendee attendee : attendees) {
            // 过滤掉状态是REMOVED的成员
            if (attendee.getStatus() == CalendarEventAttendee.Status.REMOVED) {
                continue;
            }

            // Dereferences mEditorAttendee without a null check, so setEditorAttendee must be
            // called before updateAttendee.
            if (attendee.getAttendeeCalendarId().equals(mEditorAttendee.getAttendeeCalendarId())) {
                attendee.setStatus(CalendarEventAttendee.Status.ACCEPT);
            }

            if (chooseCalendar && mChoosenCalendarAttendee != null
                    && attendee.getAttendeeCalendarId().equals(mChoosenCalendarAttendee.getAttendeeCalendarId())) {
                attendee.setStatus(CalendarEventAttendee.Status.ACCEPT);
            }
        }
    }

    public List<String> getAttendeeIds() {
        return mAttendeeIds;
    }

    public void setAttendeeIds(ArrayList<String> attendeeIds) {
        mAttendeeIds = attendeeIds;
    }

    /**
     * Clears the current list in place, so a list passed to setAttendeeIds is changed too, then
     * refills it from the displayed attendees, skipping empty IDs.
     */
    public void updateAttendeeIds() {
        mAttendeeIds.clear();
        for (CalendarEventAttendee attendee : mDisplayAttendees) {
            if (!TextUtils.isEmpty(attendee.getLarkId())) {
                mAttendeeIds.add(attendee.getLarkId());
            }
        }
    }

    public List<String> getGroupIds() {
        return mGroupIds;
    }

    public void setGroupIds(ArrayList<String> groupIds) {
        mGroupIds = groupIds;
    }

    public void setIsInShareCalendar(boolean isInShareCalendar) {
        mIsInShareCalendar = isInShareCalendar;
    }

    public boolean isCheckAttendeeDetail() {
        return mCheckAttendeeDetail;
    }

    public void setCheckAttendeeDetail(boolean checkAttendeeDetail) {
        mCheckAttendeeDetail = checkAttendeeDetail;
    }

    public boolean isInDetailPage() {
        return mIsInDetailPage;
    }

    public void setInDetailPage(boolean inDetailPage) {
        mIsInDetailPage = inDetailPage;
    }

    /**
     * 从mAttendees中删除不在初始列表里且状态为REMOVED的参与人
     */
    private void clearNewAddAndRemove() {
        // Entries in the initial list survive even when REMOVED, so the save step can still see
        // them.
        for (int i = 0; i < mAttendees.size(); i++) {
            CalendarEventAttendee attendee = mAttendees.get(i);
            if (!mOrigalAttendees.contains(attendee) && attendee.getStatus() == CalendarEventAttendee.Status.REMOVED) {
                mAttendees.remove(i);
                // Stepping back after a removal makes the next pass check the element that moved
                // into slot i.
                i--;
            }
        }
    }
}

package com.ss.android.lark.department.detail;

import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.contact.service.dto.Department;

import java.util.List;

/**
 * What the department page's host, presenter and view all answer: selection, going back, the
 * department shown and the title bar's corner buttons.
 */
public interface IDepartmentDetailController {

    void resetItemsSelectedStatus();

    void handleBackPressed();

    Department getCurDepartment();

    void setShowUserStatus(boolean showUserStatus);

    void setSelectMode();

    void setSelectedChatter(List<Chatter> selectedChatterList);

    /**
     * Members that are in already (shown checked, not to be changed).
     */
    void setContainedChatter(List<Chatter> containedChatterList);

    /**
     * The title bar's back button: one department up.
     */
    void clickOnActivityLeftCorner();

    /**
     * The title bar's close button: back to the top of the organisation.
     */
    void clickOnActivitySecLeftCorner();
}

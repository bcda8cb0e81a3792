/*
 * Loads departments from the department service, converts them into DepartmentItem rows and
 * creates the group chat for the chosen department. Two pieces of state are shared across calls:
 * the selected department id, which keeps that row checked when lists are rebuilt, and the parent
 * whose children were last delivered, which suppresses repeat loads. fetchTopDepartments must
 * deliver a list before fetchSubDepartments is called, since the latter dereferences lastParentId.
 */
package com.ss.android.lark.groupchat.department;

import android.text.TextUtils;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.ICallback;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatService;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.contact.IContactModule;
import com.ss.android.lark.contact.service.DepartmentStructure;
import com.ss.android.lark.contact.service.IDepartmentService;
import com.ss.android.lark.contact.service.dto.Department;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.mvp.BaseModel;
import com.ss.android.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class DepartmentGroupModel extends BaseModel implements IDepartmentGroupContract.IModel {

    IChatService chatService = LarkModuleManager.getModule(IChatModule.class).getChatService();
    IDepartmentService departmentService = LarkModuleManager.getModule(IContactModule.class).getDepartmentService();


    /**
     * Set by selectDepartment; null or empty means nothing is chosen yet.
     */
    private String selectedDepartmentId;
    /**
     * Parent id of the list last delivered, with "-1" used for the top level; updated only when a
     * non-empty list reaches a non-null callback.
     */
    private String lastParentId;


    @Override
    public void fetchTopDepartments(IGetDataCallback<List<DepartmentItem>> callback) {
        departmentService.getTopDepartments(
                getCallbackManager().wrapAndAddGetDataCallback(new IGetDataCallback<List<Department>>() {
                    @Override
                    public void onSuccess(List<Department> departments) {
                        // An empty or null result returns without calling the callback at all, so
                        // the caller sees neither success nor error and lastParentId is unchanged.
                        if (CollectionUtils.isEmpty(departments)) {
                            return;
                        }
                        List<DepartmentItem> departmentItems = new ArrayList<>();
                        for (Department department : departments) {
                            DepartmentItem departmentItem = toDepartmentItem(department);
                            departmentItems.add(departmentItem);
                        }
                        if (callback != null) {
                            lastParentId = "-1";
                            callback.onSuccess(departmentItems);
                        }
                    }

                    @Override
                    public void onError(ErrorResult result) {
                        if (callback != null) {
                            callback.onError(result);
                        }
                    }
                }));

    }

    /**
     * Fills the item fields as follows: avatarKey gets the department's chat id, selected gets
     * whether it has sub-departments, and type gets the member count.
     */
    private DepartmentItem toDepartmentItem(Department department) {
        DepartmentItem departmentItem = new DepartmentItem();
        departmentItem.setAvatarKey(department.getChatId());
        departmentItem.setId(department.getId());
        departmentItem.setSelected(department.hasSubDepartments());
        departmentItem.setType(department.getMemberCount());
        departmentItem.setName(department.getName());
        //如果这个是已经选择过的，应该是被选中的状态
        if(!TextUtils.isEmpty(selectedDepartmentId)&&selectedDepartmentId.equals(department.getId())){
            departmentItem.setRegistered(true);
        }
        return departmentItem;
    }

    @Override
    public void fetchSubDepartments(final String departmentId, final IGetDataCallback<List<DepartmentItem>> callback) {
        // Asking for the list already shown is a no-op with no callback; e.g. with lastParentId
        // "-1", a breadcrumb click on the top level returns here.
        if (lastParentId.equals(departmentId)) {
            return;
        }
        // The top-level id goes back through fetchTopDepartments instead of the structure request.
        if ("-1".equals(departmentId)) {
            fetchTopDepartments(callback);
            return;
        }
        departmentService.getDepartmentStructure(
                departmentId,
                getCallbackManager().addCallback((ICallback) new UIGetDataCallback<DepartmentStructure>(new IGetDataCallback<DepartmentStructure>() {
                    @Override
                    public void onSuccess(DepartmentStructure result) {
                        List<Department> departments = result.getSubDepartments();
                        // As in the top-level case, no sub-departments means no callback and no
                        // change to lastParentId.
                        if (CollectionUtils.isEmpty(departments)) {
                            return;
                        }
                        List<DepartmentItem> departmentItems = new ArrayList<>();
                        for (Department department : departments) {
                            DepartmentItem departmentItem = toDepartmentItem(department);
                            departmentItems.add(departmentItem);
                        }
                        if (callback != null) {
                            lastParentId = departmentId;
                            callback.onSuccess(departmentItems);
                        }
                    }

                    @Override
                    public void onError(ErrorResult result) {
                        if (callback != null) {
                            callback.onError(result);
                        }
                    }
                })));

    }

    @Override
    public void selectDepartment(String selectedDepartmentId) {
        this.selectedDepartmentId = selectedDepartmentId;
    }

    @Override
    public String getCurrentDepartmentId() {
        return selectedDepartmentId;
    }

    @Override
    public void fetchChat(String department, IGetDataCallback<Chat> callback) {
        UIGetDataCallback<Chat> uiGetDataCallback = getCallbackManager().wrapAndAddGetDataCallback(callback);
        // Creates a group chat from the department id with an empty list and two empty strings;
        // the result arrives through the wrapped callback.
        chatService.createGroupChat(department, new ArrayList<>(), "", "", uiGetDataCallback);
    }

}

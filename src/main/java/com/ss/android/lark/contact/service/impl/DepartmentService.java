/*
 * Serves department data by sending requests through SdkSender and turning the decoded responses
 * into app objects with ModelParserDepartment. The public get methods run on an IO thread via
 * RxScheduledExecutor.justInIO. Each first makes a blocking request and hands any usable result to
 * the callback, then sends the same command asynchronously with the same callback. A caller can
 * therefore receive onSuccess twice, first with the quick result and then with the async one.
 * Department structures from both paths go through prepareStructure before they reach the
 * callback.
 */
package com.ss.android.lark.contact.service.impl;

import android.text.TextUtils;

import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.GetDepartmentStructureRequest;
import com.bytedance.lark.pb.GetDepartmentStructureResponse;
import com.bytedance.lark.pb.GetManagedDepartmentsRequest;
import com.bytedance.lark.pb.GetManagedDepartmentsResponse;
import com.bytedance.lark.pb.GetSubordinateDepartmentsRequest;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.contact.service.DepartmentStructure;
import com.ss.android.lark.contact.service.IDepartmentService;
import com.ss.android.lark.contact.service.dto.Department;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.sdk.SdkSender;
import com.ss.android.lark.utils.rxjava.RxScheduledExecutor;
import com.ss.android.util.CollectionUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DepartmentService implements IDepartmentService {

    @Override
    public void saveDepartmentStructure(DepartmentStructure departmentStructure, String departmentId) {
        // A missing department is replaced by an empty one so the setters below never hit null,
        // and the structure always ends up with a department.
        Department department = departmentStructure.getDepartment() == null ? new Department() : departmentStructure.getDepartment();
        // A department without id and name is treated as the root department "0"
        if (TextUtils.isEmpty(department.getId()) && TextUtils.isEmpty(department.getName())) {
            // For example, departmentId "abc" with a blank department gives name "abc" and id "0";
            // the caller's id becomes the display name.
            department.setName(departmentId);
            department.setId("0");
        }
        // Needed when a new Department was created above; when it came from the structure this
        // sets the same object again.
        departmentStructure.setDepartment(department);
    }

    /**
     * Blocking request with an empty builder; the caller gets SdkSender's parsed result directly,
     * and getSubordinateDepartmentStructure treats null as no result.
     */
    public SubordinateDepartmentStructure fetchSubordinateDepartments() {
        GetSubordinateDepartmentsRequest.Builder removeRequestBuilder = new GetSubordinateDepartmentsRequest.Builder();
        return SdkSender.sendRequest(Command.GET_SUBORDINATE_DEPARTMENTS,
                removeRequestBuilder,
                new SdkSender.IParser<SubordinateDepartmentStructure>() {
                    @Override
                    public SubordinateDepartmentStructure parse(byte[] bytes) throws IOException {
                        return ModelParserDepartment.parseSubordinateDepartmentStructure(bytes);
                    }
                });
    }


    /**
     * Async version of the request above: the parsed structure, or a failure, reaches the caller
     * through the callback that SdkSender is given.
     */
    public void fetchSubordinateDepartmentsAsync(final IGetDataCallback<SubordinateDepartmentStructure>
                                                  callback) {
        GetSubordinateDepartmentsRequest.Builder removeRequestBuilder = new GetSubordinateDepartmentsRequest.Builder();

        SdkSender.asyncSendRequest(Command.GET_SUBORDINATE_DEPARTMENTS,
                removeRequestBuilder,
                callback,
                new SdkSender.IParser<SubordinateDepartmentStructure>() {
                    @Override
                    public SubordinateDepartmentStructure parse(byte[] bytes) throws IOException {
                        return ModelParserDepartment.parseSubordinateDepartmentStructure(bytes);
                    }
                });
    }


    /**
     * First asks with is_from_server false and delivers whatever list comes back, then calls
     * getDepartments(true, callback), so the callback may fire twice.
     */
    @Override
    public void getTopDepartments(final IGetDataCallback<List<Department>> callback) {
        RxScheduledExecutor.justInIO(new Runnable() {
            @Override
            public void run() {
                GetManagedDepartmentsRequest.Builder builder = new GetManagedDepartmentsRequest.Builder()
                        .is_from_server(false);

                List<Department> departments = SdkSender.sendRequest(Command.GET_MANAGED_DEPARTMENTS,
                        builder,
                        new SdkSender.IParser<List<Department>>() {
                            @Override
                            public List<Department> parse(byte[] bytes) throws IOException {
                                GetManagedDepartmentsResponse response = GetManagedDepartmentsResponse.ADAPTER.decode(bytes);
                                List<Department> departments = new ArrayList<>();
                                // A null or empty department list becomes an empty list rather
                                // than null, so the non-null check below still passes and an empty
                                // list is delivered.
                                if (response.departments == null || response.departments.size() == 0) {

                                } else {
                                    for (com.bytedance.lark.pb.Department department : response.departments) {
                                        departments.add(ModelParserDepartment.parseDepartment(department));
                                    }
                                }
                                return departments;
                            }
                        });

                // Deliver the synchronous result first, then request again asynchronously
                if (departments != null) {
                    callback.onSuccess(departments);
                }

                // Runs even when the blocking request gave null, so the callback still gets an
                // async answer or error.
                getDepartments(true, callback);
            }
        });
    }

    /**
     * Async only; isTopDepartments is sent as the is_from_server flag, and parsing matches
     * getTopDepartments, so no departments gives an empty list.
     */
    @Override
    public void getDepartments(boolean isTopDepartments, final IGetDataCallback<List<Department>> callback) {

        GetManagedDepartmentsRequest.Builder builder = new GetManagedDepartmentsRequest.Builder()
                .is_from_server(isTopDepartments);

        SdkSender.asyncSendRequest(Command.GET_MANAGED_DEPARTMENTS,
                builder,
                callback,
                new SdkSender.IParser<List<Department>>() {
                    @Override
                    public List<Department> parse(byte[] bytes) throws IOException {
                        GetManagedDepartmentsResponse response = GetManagedDepartmentsResponse.ADAPTER.decode(bytes);
                        List<Department> departments = new ArrayList<>();
                        if (response.departments == null || response.departments.size() == 0) {

                        } else {
                            for (com.bytedance.lark.pb.Department department : response.departments) {
                                departments.add(ModelParserDepartment.parseDepartment(department));
                            }
                        }
                        return departments;
                    }
                });
    }

    /**
     * Same two-step pattern as getTopDepartments: a non-null blocking result is delivered at once,
     * then the async request reports to the same callback.
     */
    @Override
    public void getSubordinateDepartmentStructure(final IGetDataCallback<SubordinateDepartmentStructure> callback) {
        RxScheduledExecutor.justInIO(new Runnable() {
            @Override
            public void run() {
                SubordinateDepartmentStructure d = fetchSubordinateDepartments();
                if (d != null) {
                    callback.onSuccess(d);
                }
                fetchSubordinateDepartmentsAsync(callback);
            }
        });
    }

    /**
     * The blocking result is delivered only if hasStructureContent accepts it; the async request
     * is sent either way.
     */
    @Override
    public void getDepartmentStructure(final String departmentId, final IGetDataCallback<DepartmentStructure> callback) {

        RxScheduledExecutor.justInIO(new Runnable() {
            @Override
            public void run() {
                DepartmentStructure d = fetchDepartmentStructure(departmentId);

                if (hasStructureContent(departmentId, d)) {
                    callback.onSuccess(d);
                }

                fetchDepartmentStructureAsync(departmentId, callback);
            }
        });
    }

    // Whether the structure holds the sub departments and members its department announces
    private boolean hasStructureContent(String departmentId, DepartmentStructure structure) {
        if (structure == null) {
            return false;
        }

        // The root id "0" is checked only for having some sub departments or some users, without
        // looking at its department's announced counts.
        if ("0".equals(departmentId)) {
            return !CollectionUtils.isEmpty(structure.getSubDepartments())
                    || !CollectionUtils.isEmpty(structure.getUsers());
        }

        Department dept = structure.getDepartment();
        if (dept == null) {
            return false;
        }

        // For example, a department with hasSubDepartments true and an empty sub list fails, as
        // does memberCount 3 with no users; memberCount 0, no sub departments and empty lists
        // passes.
        return !(dept.hasSubDepartments() && CollectionUtils.isEmpty(structure.getSubDepartments()))
                && !(dept.getMemberCount() > 0 && CollectionUtils.isEmpty(structure.getUsers()));

    }

    public DepartmentStructure fetchDepartmentStructure(final String departmentId) {

        // Offset 0 with a limit of Integer.MAX_VALUE asks for every sub department and member in a
        // single page.
        GetDepartmentStructureRequest.Builder builder = new GetDepartmentStructureRequest.Builder()
                .department_id(departmentId)
                .limit(Integer.MAX_VALUE)
                .offset(0);

        DepartmentStructure structure = SdkSender.sendRequest(Command.GET_DEPARTMENT_STRUCTURE,
                builder,
                new SdkSender.IParser<DepartmentStructure>() {
                    @Override
                    public DepartmentStructure parse(byte[] bytes) throws IOException {
                        DepartmentStructure structure = ModelParserDepartment.parseDepartmentStructure(GetDepartmentStructureResponse.ADAPTER.decode(bytes).department_structure);

                        return structure;
                    }
                });

        // prepareStructure needs a non-null structure, so a null result skips it and null is
        // returned.
        if (structure != null) {
            prepareStructure(structure);
            return structure;
        }
        return null;
    }

    public void fetchDepartmentStructureAsync(final String departmentId, final IGetDataCallback<DepartmentStructure> callback) {

        GetDepartmentStructureRequest.Builder builder = new GetDepartmentStructureRequest.Builder()
                .department_id(departmentId)
                .limit(Integer.MAX_VALUE)
                .offset(0);

        SdkSender.asyncSendRequest(Command.GET_DEPARTMENT_STRUCTURE,
                builder,
                callback,
                new SdkSender.IParser<DepartmentStructure>() {
                    @Override
                    public DepartmentStructure parse(byte[] bytes) throws IOException {
                        DepartmentStructure structure = ModelParserDepartment.parseDepartmentStructure(GetDepartmentStructureResponse.ADAPTER.decode(bytes).department_structure);

                        // Done inside the parser, so the callback receives a structure that is
                        // already sorted and whose users have already been passed to the chatter
                        // service.
                        prepareStructure(structure);

                        return structure;
                    }
                });
    }

    /**
     * Sub departments are sorted by Department's natural order; a non-empty user list is passed to
     * the chat module's chatter service, one updateChatter each.
     */
    private void prepareStructure(DepartmentStructure structure) {
        List<Department> departments = structure.getSubDepartments();
        List<Chatter> users = structure.getUsers();

        if (CollectionUtils.isNotEmpty(departments)) {
            // Sorts the list in place; Department must be Comparable for this call to compile.
            Collections.sort(departments);
        }

        if (CollectionUtils.isNotEmpty(users)) {
            for (Chatter user : users) {
                // The chat module is looked up again for each user.
                LarkModuleManager.getModule(IChatModule.class).getChatterService().updateChatter(user);
            }
        }
    }
}

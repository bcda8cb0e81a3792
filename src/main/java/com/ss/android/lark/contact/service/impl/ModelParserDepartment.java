/*
 * Decodes department protobuf data into Department, DepartmentStructure and
 * SubordinateDepartmentStructure objects. Chatter parsing goes to a parser taken from the chat
 * entity module in a static initializer. That module must therefore be registered with
 * LarkModuleManager before this class is first used. parseDepartment is the shared building block:
 * the list and structure parsers call it for each entry and drop the nulls it returns.
 */
package com.ss.android.lark.contact.service.impl;

import com.bytedance.lark.pb.GetSubordinateDepartmentsRequestResponse;
import com.ss.android.lark.chat.IChatEntityModule;
import com.ss.android.lark.chat.IChatterParser;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.contact.service.DepartmentStructure;
import com.ss.android.lark.contact.service.IDepartmentService;
import com.ss.android.lark.contact.service.dto.Department;
import com.ss.android.lark.module.manager.LarkModuleManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ModelParserDepartment {

    /**
     * Set once when the class loads and shared by all the static methods below.
     */
    static IChatterParser chatterParser;

    static {
        IChatEntityModule chat = LarkModuleManager.getModule(IChatEntityModule.class);
        chatterParser = chat.getChatterParser();
    }

    /**
     * Decodes raw response bytes; the member count is taken from the response itself, not summed
     * over the departments.
     */
    public static IDepartmentService.SubordinateDepartmentStructure parseSubordinateDepartmentStructure(byte[] bytes) throws IOException {
        GetSubordinateDepartmentsRequestResponse response = GetSubordinateDepartmentsRequestResponse.ADAPTER.decode(bytes);
        List<com.bytedance.lark.pb.Department> src = response.departments;
        int count = response.member_count;
        return new IDepartmentService.SubordinateDepartmentStructure(parseDepartments(src), count);
    }

    /**
     * Null entries are dropped, so the result can be shorter than the input list.
     */
    private static List<Department> parseDepartments(List<com.bytedance.lark.pb.Department> srcs) {
        List<Department> res = new ArrayList<>();
        for (com.bytedance.lark.pb.Department src : srcs) {
            Department d = parseDepartment(src);
            if (d != null) {
                res.add(d);
            }
        }
        return res;
    }

    /**
     * Leader and users go through the shared chatter parser; sub departments are parsed one by
     * one, with null entries skipped.
     */
    public static DepartmentStructure parseDepartmentStructure(com.bytedance.lark.pb.DepartmentStructure src) {
        DepartmentStructure target = new DepartmentStructure();
        target.setDepartment(parseDepartment(src.department));
        target.setHasMore(src.has_more);
        target.setLeader(chatterParser.parseChatter(src.leader));
        target.setUsers(src == null ? new ArrayList<Chatter>() : chatterParser.parseChatters(src.chatters));
        List<Department> subDeoartments = new ArrayList<>();
        for (com.bytedance.lark.pb.Department department : src.sub_departments) {
            Department d = parseDepartment(department);
            if (d != null) {
                subDeoartments.add(d);
            }
        }
        target.setSubDepartments(subDeoartments);

        return target;
    }

    /**
     * A null message gives null, which lets the callers filter it out; otherwise each field is
     * copied unchanged.
     */
    public static Department parseDepartment(com.bytedance.lark.pb.Department src) {
        if (src == null) {
            return null;
        }

        Department target = new Department();

        target.setId(src.id);
        target.setLeaderId(src.leader_id);
        target.setMemberCount(src.member_count);
        target.setName(src.name);
        target.setParentId(src.parent_id);
        target.setChatId(src.chat_id);
        target.setHasSubDepartments(src.has_sub_departments);
        target.setRefParentId(src.ref_parent_id);

        return target;
    }
}

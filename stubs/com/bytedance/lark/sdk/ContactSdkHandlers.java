// Part of the stand-in for the native messaging SDK (see LocalSdkServer): contacts, contact requests,
// departments and invitations. The server keeps, in memory on this machine:
// - the user's contacts with their chatters (putContact): GET_CONTACTS answers them in the order they
//   were put, a page after the asked cursor (a contact id), with their chatters in the entity;
//   DELETE_CONTACT marks the contact of the chatter deleted;
// - contact requests (putChatApplication): GET_CHAT_APPLICATIONS answers those of the asked type, a page
//   after the cursor; UPDATE_CHAT_APPLICATION_ME_READ marks them read; PROCESS_CHAT_APPLICATION sets their
//   status, and an agreed request makes its sender a contact (pushed as PUSH_CONTACT);
//   GET_CHAT_APPLICATION_BADGE counts the unread, unhandled friend requests, and each change of that
//   count is pushed (PUSH_CHAT_APPLICATION_BADGE);
// - the contact setting: GET_CONTACT_SETTING answers what SET_CONTACT_SETTING kept, and a new user allows
//   contact requests;
// - the contact token: GET_CONTACT_TOKEN answers it (made on first ask), RESET_CONTACT_TOKEN makes a new one;
// - departments and their members (putDepartment, putDepartmentMember): GET_DEPARTMENT_STRUCTURE answers
//   a department ("0" is the top of the organisation) with its sub departments, members and leader;
//   GET_MANAGED_DEPARTMENTS and GET_SUBORDINATE_DEPARTMENTS answer the departments right under the top;
// - users that can be found by phone or mail (putUser): SEARCH_USER_BY_CONTACT_POINT answers those of the
//   asked contact point; SEND_USER_INVITATION keeps the invitation (invitations()) and answers the user
//   when one has that contact point (then no invitation goes out: success false), else success; GET_MOBILE_CODE answers the calling codes put (putMobileCode).
package com.bytedance.lark.sdk;

import com.bytedance.lark.pb.ChatApplication;
import com.bytedance.lark.pb.Chatter;
import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.Contact;
import com.bytedance.lark.pb.DeleteContactRequest;
import com.bytedance.lark.pb.Department;
import com.bytedance.lark.pb.DepartmentStructure;
import com.bytedance.lark.pb.Entity;
import com.bytedance.lark.pb.GetChatApplicationBadgeResponse;
import com.bytedance.lark.pb.GetChatApplicationsRequest;
import com.bytedance.lark.pb.GetChatApplicationsResponse;
import com.bytedance.lark.pb.GetContactSettingResponse;
import com.bytedance.lark.pb.GetContactTokenResponse;
import com.bytedance.lark.pb.GetContactsRequest;
import com.bytedance.lark.pb.GetContactsResponse;
import com.bytedance.lark.pb.GetDepartmentStructureRequest;
import com.bytedance.lark.pb.GetDepartmentStructureResponse;
import com.bytedance.lark.pb.GetManagedDepartmentsResponse;
import com.bytedance.lark.pb.GetMobileCodeResponse;
import com.bytedance.lark.pb.GetSubordinateDepartmentsRequestResponse;
import com.bytedance.lark.pb.ProcessChatApplicationRequest;
import com.bytedance.lark.pb.PushContact;
import com.bytedance.lark.pb.ResetContactTokenResponse;
import com.bytedance.lark.pb.SearchUserByContactPointRequest;
import com.bytedance.lark.pb.SearchUserByContactPointResponse;
import com.bytedance.lark.pb.SendUserInvitationRequest;
import com.bytedance.lark.pb.SendUserInvitationResponse;
import com.bytedance.lark.pb.UpdateChatApplicationMeReadRequest;
import com.bytedance.lark.pb.UserBriefInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class ContactSdkHandlers {
    private static final Object lock = new Object();
    private static final Map<String, Contact> contacts = new LinkedHashMap<>();
    private static final Map<String, Chatter> chatters = new LinkedHashMap<>();
    private static final Map<String, ChatApplication> applications = new LinkedHashMap<>();
    private static final Map<String, Department> departments = new LinkedHashMap<>();
    private static final Map<String, List<String>> departmentMembers = new LinkedHashMap<>();
    private static final Map<String, UserBriefInfo> usersByContactPoint = new LinkedHashMap<>();
    private static final List<GetMobileCodeResponse.MobileCode> mobileCodes = new ArrayList<>();
    private static final List<SendUserInvitationRequest> invitations = new ArrayList<>();
    private static String contactToken;
    private static int lastBadge;

    private ContactSdkHandlers() {
    }

    /** A contact of the user, with the chatter it names. */
    public static void putContact(Contact contact, Chatter chatter) {
        synchronized (lock) {
            contacts.put(contact.id, contact);
            chatters.put(chatter.id, chatter);
        }
    }

    /** A contact request the user got; the badge count that changes with it is pushed. */
    public static void putChatApplication(ChatApplication application) {
        synchronized (lock) {
            applications.put(application.id, application);
        }
        pushBadgeIfChanged();
    }

    /** A department; members are put with putDepartmentMember. */
    public static void putDepartment(Department department) {
        synchronized (lock) {
            departments.put(department.id, department);
        }
    }

    /** Forgets every department. */
    public static void clearDepartments() {
        synchronized (lock) {
            departments.clear();
        }
    }

    public static void putDepartmentMember(String departmentId, Chatter chatter) {
        synchronized (lock) {
            chatters.put(chatter.id, chatter);
            List<String> members = departmentMembers.get(departmentId);
            if (members == null) {
                members = new ArrayList<>();
                departmentMembers.put(departmentId, members);
            }
            if (!members.contains(chatter.id)) {
                members.add(chatter.id);
            }
        }
    }

    /** The department of the id, or null. */
    static Department department(String id) {
        synchronized (lock) {
            return departments.get(id);
        }
    }

    /** The members of the department, in the order they were put. */
    static List<Chatter> departmentMembers(String departmentId) {
        List<Chatter> members = new ArrayList<>();
        synchronized (lock) {
            List<String> ids = departmentMembers.get(departmentId);
            if (ids != null) {
                for (String id : ids) {
                    members.add(chatters.get(id));
                }
            }
        }
        return members;
    }

    /** A user that searching for one of the contact points (phone, mail) finds. */
    public static void putUser(UserBriefInfo user, String... contactPoints) {
        synchronized (lock) {
            for (String point : contactPoints) {
                usersByContactPoint.put(point, user);
            }
        }
    }

    public static void putMobileCode(GetMobileCodeResponse.MobileCode code) {
        synchronized (lock) {
            mobileCodes.add(code);
        }
    }

    /** The invitations sent so far, oldest first. */
    public static List<SendUserInvitationRequest> invitations() {
        synchronized (lock) {
            return new ArrayList<>(invitations);
        }
    }

    static void registerAll(LocalSdkServer server) {
        server.registerHandler("GET_CONTACTS", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                GetContactsRequest req = request.decode(GetContactsRequest.class);
                List<Contact> all;
                Map<String, Chatter> entityChatters = new LinkedHashMap<>();
                synchronized (lock) {
                    all = new ArrayList<>(contacts.values());
                }
                Page<Contact> page = page(all, indexAfter(ids(all), req.cursor), req.count);
                synchronized (lock) {
                    for (Contact contact : page.items) {
                        Chatter chatter = chatters.get(contact.chatter_id);
                        if (chatter != null) {
                            entityChatters.put(chatter.id, chatter);
                        }
                    }
                }
                return LocalSdkServer.Reply.ok(new GetContactsResponse.Builder()
                        .entity(new Entity.Builder().chatters(entityChatters).build())
                        .contacts(page.items).has_more(page.hasMore).build().encode());
            }
        });
        server.registerHandler("DELETE_CONTACT", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                DeleteContactRequest req = request.decode(DeleteContactRequest.class);
                Contact changed = null;
                synchronized (lock) {
                    for (Contact contact : contacts.values()) {
                        if (contact.chatter_id != null && contact.chatter_id.equals(req.chatter_id)) {
                            changed = contact.newBuilder().is_deleted(true).build();
                            contacts.put(contact.id, changed);
                            break;
                        }
                    }
                }
                if (changed == null) {
                    return LocalSdkServer.Reply.error(LocalSdkServer.ERROR_NO_DATA, "no contact " + req.chatter_id);
                }
                s.push(Command.PUSH_CONTACT, new PushContact.Builder().contact(changed).build());
                return LocalSdkServer.Reply.ok(new byte[0]);
            }
        });
        server.registerHandler("GET_CHAT_APPLICATIONS", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                GetChatApplicationsRequest req = request.decode(GetChatApplicationsRequest.class);
                List<ChatApplication> ofType = new ArrayList<>();
                synchronized (lock) {
                    for (ChatApplication application : applications.values()) {
                        if (req.type == null || req.type == application.type) {
                            ofType.add(application);
                        }
                    }
                }
                Page<ChatApplication> page = page(ofType, indexAfter(applicationIds(ofType), req.cursor), req.count);
                return LocalSdkServer.Reply.ok(new GetChatApplicationsResponse.Builder()
                        .entity(new Entity.Builder().build())
                        .applications(page.items).has_more(page.hasMore).build().encode());
            }
        });
        server.registerHandler("UPDATE_CHAT_APPLICATION_ME_READ", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                UpdateChatApplicationMeReadRequest req = request.decode(UpdateChatApplicationMeReadRequest.class);
                synchronized (lock) {
                    for (String id : req.chat_application_ids) {
                        ChatApplication application = applications.get(id);
                        if (application != null) {
                            applications.put(id, application.newBuilder().is_read(true).build());
                        }
                    }
                }
                pushBadgeIfChanged();
                return LocalSdkServer.Reply.ok(new byte[0]);
            }
        });
        server.registerHandler("PROCESS_CHAT_APPLICATION", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                ProcessChatApplicationRequest req = request.decode(ProcessChatApplicationRequest.class);
                ChatApplication processed;
                Contact added = null;
                synchronized (lock) {
                    ChatApplication application = applications.get(req.chat_application_id);
                    if (application == null) {
                        return LocalSdkServer.Reply.error(LocalSdkServer.ERROR_NO_DATA, "no request " + req.chat_application_id);
                    }
                    processed = application.newBuilder().status(req.status).is_read(true)
                            .processed_time(System.currentTimeMillis() / 1000).build();
                    applications.put(processed.id, processed);
                    if (req.status == ChatApplication.Status.AGREED && application.contact_summary != null) {
                        String userId = application.contact_summary.user_id;
                        added = new Contact.Builder().id("contact_" + userId).chatter_id(userId).is_deleted(false).build();
                        contacts.put(added.id, added);
                        if (!chatters.containsKey(userId)) {
                            Chatter kept = ChatSdkHandlers.keptChatter(userId);
                            chatters.put(userId, ChatSdkHandlers.complete(kept != null ? kept : new Chatter.Builder()
                                    .id(userId).name(application.contact_summary.user_name).build()));
                        }
                    }
                }
                if (added != null) {
                    s.push(Command.PUSH_CONTACT, new PushContact.Builder().contact(added).build());
                }
                pushBadgeIfChanged();
                return LocalSdkServer.Reply.ok(new byte[0]);
            }
        });
        server.registerHandler("GET_CHAT_APPLICATION_BADGE", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) {
                return LocalSdkServer.Reply.ok(badge().encode());
            }
        });
        server.registerHandler("GET_CONTACT_SETTING", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) {
                Object allow = s.get("CONTACT_SETTING").get("allow_chat_application");
                return LocalSdkServer.Reply.ok(new GetContactSettingResponse.Builder()
                        .allow_chat_application(allow == null || (Boolean) allow).build().encode());
            }
        });
        server.registerHandler("GET_CONTACT_TOKEN", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) {
                synchronized (lock) {
                    if (contactToken == null) {
                        contactToken = UUID.randomUUID().toString();
                    }
                    return LocalSdkServer.Reply.ok(new GetContactTokenResponse.Builder().token(contactToken).build().encode());
                }
            }
        });
        server.registerHandler("RESET_CONTACT_TOKEN", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) {
                synchronized (lock) {
                    contactToken = UUID.randomUUID().toString();
                    return LocalSdkServer.Reply.ok(new ResetContactTokenResponse.Builder().token(contactToken).build().encode());
                }
            }
        });
        server.registerHandler("GET_DEPARTMENT_STRUCTURE", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                GetDepartmentStructureRequest req = request.decode(GetDepartmentStructureRequest.class);
                String id = req.department_id == null ? "0" : req.department_id;
                DepartmentStructure.Builder structure = new DepartmentStructure.Builder();
                synchronized (lock) {
                    Department department = departments.get(id);
                    if (department == null && !"0".equals(id)) {
                        return LocalSdkServer.Reply.error(LocalSdkServer.ERROR_NO_DATA, "no department " + id);
                    }
                    if (department != null) {
                        structure.department(department);
                        if (department.leader_id != null && chatters.containsKey(department.leader_id)) {
                            structure.leader(chatters.get(department.leader_id));
                        }
                    }
                    structure.sub_departments(childrenOf(id));
                    List<Chatter> members = departmentMembers(id);
                    int from = Math.min(req.offset == null ? 0 : req.offset, members.size());
                    int to = (int) Math.min((long) from + (req.limit == null ? members.size() : req.limit), members.size());
                    structure.chatters(new ArrayList<>(members.subList(from, to))).has_more(to < members.size());
                }
                return LocalSdkServer.Reply.ok(new GetDepartmentStructureResponse.Builder()
                        .department_structure(structure.build()).build().encode());
            }
        });
        server.registerHandler("GET_MANAGED_DEPARTMENTS", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) {
                synchronized (lock) {
                    return LocalSdkServer.Reply.ok(new GetManagedDepartmentsResponse.Builder()
                            .departments(childrenOf("0")).build().encode());
                }
            }
        });
        server.registerHandler("GET_SUBORDINATE_DEPARTMENTS", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) {
                synchronized (lock) {
                    int memberCount = 0;
                    for (List<String> members : departmentMembers.values()) {
                        memberCount += members.size();
                    }
                    return LocalSdkServer.Reply.ok(new GetSubordinateDepartmentsRequestResponse.Builder()
                            .departments(childrenOf("0")).member_count(memberCount).build().encode());
                }
            }
        });
        server.registerHandler("SEARCH_USER_BY_CONTACT_POINT", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                SearchUserByContactPointRequest req = request.decode(SearchUserByContactPointRequest.class);
                List<UserBriefInfo> found = new ArrayList<>();
                synchronized (lock) {
                    UserBriefInfo user = usersByContactPoint.get(req.contact_point);
                    if (user != null) {
                        found.add(user);
                    }
                }
                return LocalSdkServer.Reply.ok(new SearchUserByContactPointResponse.Builder().users(found).build().encode());
            }
        });
        server.registerHandler("SEND_USER_INVITATION", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                SendUserInvitationRequest req = request.decode(SendUserInvitationRequest.class);
                UserBriefInfo user;
                synchronized (lock) {
                    invitations.add(req);
                    user = usersByContactPoint.get(req.contact_point);
                }
                return LocalSdkServer.Reply.ok(new SendUserInvitationResponse.Builder().success(user == null).user(user).build().encode());
            }
        });
        server.registerHandler("GET_MOBILE_CODE", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) {
                synchronized (lock) {
                    return LocalSdkServer.Reply.ok(new GetMobileCodeResponse.Builder()
                            .mobile_codes(new ArrayList<>(mobileCodes)).build().encode());
                }
            }
        });
    }

    /** Unread, unhandled friend requests. */
    private static GetChatApplicationBadgeResponse badge() {
        int friends = 0;
        synchronized (lock) {
            for (ChatApplication application : applications.values()) {
                if (application.type == ChatApplication.Type.FRIEND && (application.status == null || application.status == ChatApplication.Status.PENDING)
                        && !Boolean.TRUE.equals(application.is_read)) {
                    friends++;
                }
            }
        }
        return new GetChatApplicationBadgeResponse.Builder().chat_badge(0).friend_badge(friends).build();
    }

    private static void pushBadgeIfChanged() {
        GetChatApplicationBadgeResponse badge = badge();
        synchronized (lock) {
            if (badge.friend_badge == lastBadge) {
                return;
            }
            lastBadge = badge.friend_badge;
        }
        LocalSdkServer.getInstance().push(Command.PUSH_CHAT_APPLICATION_BADGE, badge);
    }

    private static List<Department> childrenOf(String parentId) {
        List<Department> children = new ArrayList<>();
        for (Department department : departments.values()) {
            if (parentId.equals(department.parent_id)) {
                children.add(department);
            }
        }
        return children;
    }

    private static List<String> ids(List<Contact> list) {
        List<String> ids = new ArrayList<>();
        for (Contact contact : list) {
            ids.add(contact.id);
        }
        return ids;
    }

    private static List<String> applicationIds(List<ChatApplication> list) {
        List<String> ids = new ArrayList<>();
        for (ChatApplication application : list) {
            ids.add(application.id);
        }
        return ids;
    }

    /** The index after the cursor's item; 0 for no cursor or one not found. */
    private static int indexAfter(List<String> ids, String cursor) {
        if (cursor == null || cursor.isEmpty()) {
            return 0;
        }
        int at = ids.indexOf(cursor);
        return at < 0 ? 0 : at + 1;
    }

    private static <T> Page<T> page(List<T> all, int from, Integer count) {
        int start = Math.min(from, all.size());
        int end = (int) Math.min((long) start + (count == null || count <= 0 ? all.size() : count), all.size());
        return new Page<>(new ArrayList<>(all.subList(start, end)), end < all.size());
    }

    private static final class Page<T> {
        final List<T> items;
        final boolean hasMore;

        Page(List<T> items, boolean hasMore) {
            this.items = items;
            this.hasMore = hasMore;
        }
    }
}

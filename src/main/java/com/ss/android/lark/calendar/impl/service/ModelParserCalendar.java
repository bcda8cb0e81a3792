/*
 * Converts calendar data in both directions between the wire-generated protobuf messages
 * (com.bytedance.lark.pb) and the app's entity classes. The inbound convert* methods copy fields
 * one by one. They map each wire enum to the matching entity enum by its number through forNumber,
 * and they recurse into nested messages such as attendees, locations, colors and rooms. The
 * outbound toPb* methods do the reverse with Wire builders and fromValue. The list and map
 * variants wrap a single-item converter in an anonymous ParseUtils parser, and the parse* methods
 * at the end delegate to those. The only state is a chatter parser fetched once when the class
 * loads, and only convertCalendarContent uses it, to resolve the people on a message card.
 */
package com.ss.android.lark.calendar.impl.service;

import android.support.annotation.NonNull;
import android.util.SparseArray;

import com.bytedance.lark.pb.Calendar;
import com.bytedance.lark.pb.CalendarBuilding;
import com.bytedance.lark.pb.CalendarDirtyType;
import com.bytedance.lark.pb.CalendarEventInstance;
import com.bytedance.lark.pb.CalendarEventMessageCard;
import com.bytedance.lark.pb.CalendarEventReminder;
import com.bytedance.lark.pb.CalendarSetting;
import com.bytedance.lark.pb.ConflictType;
import com.bytedance.lark.pb.Content;
import com.bytedance.lark.pb.DayInstancesLayout;
import com.bytedance.lark.pb.GenPwdForCalDAVUserResponse;
import com.bytedance.lark.pb.GetCalendarEventMappingColorsResponse;
import com.bytedance.lark.pb.GetGoogleAuthURLResponse;
import com.bytedance.lark.pb.GetMeetingEventResponse;
import com.bytedance.lark.pb.GetSkinSettingsResponse;
import com.bytedance.lark.pb.MappingColor;
import com.bytedance.lark.pb.RedDotUiItem;
import com.bytedance.lark.pb.SearchMeetingRoomsResponse;
import com.bytedance.lark.pb.SkinColor;
import com.squareup.wire.WireEnum;
import com.ss.android.lark.calendar.service.entity.CalendarCalDAVConfigure;
import com.ss.android.lark.calendar.service.entity.CalendarContent;
import com.ss.android.lark.calendar.service.entity.CalendarEvent;
import com.ss.android.lark.calendar.service.entity.CalendarEventAttendee;
import com.ss.android.lark.calendar.service.entity.CalendarEventInstanceTime;
import com.ss.android.lark.calendar.service.entity.CalendarLocation;
import com.ss.android.lark.calendar.service.entity.CalendarMeetingEvent;
import com.ss.android.lark.calendar.service.entity.CalendarResource;
import com.ss.android.lark.calendar.service.entity.CalendarSkinSettings;
import com.ss.android.lark.calendar.service.entity.DayInstancesSlotMetric;
import com.ss.android.lark.calendar.service.entity.DirtyType;
import com.ss.android.lark.calendar.service.entity.GoogleAuthURL;
import com.ss.android.lark.calendar.service.entity.InstanceLayout;
import com.ss.android.lark.calendar.service.entity.InstanceSlotMetric;
import com.ss.android.lark.calendar.service.entity.Meeting;
import com.ss.android.lark.calendar.service.entity.MeetingDependency;
import com.ss.android.lark.calendar.service.entity.ShareCalendarEventContent;
import com.ss.android.lark.calendar.service.impl.CalendarParseHelper;
import com.ss.android.lark.chat.IChatEntityModule;
import com.ss.android.lark.chat.IChatterParser;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.util.CollectionUtils;
import com.ss.android.util.ParseUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModelParserCalendar {
    /**
     * Shared chatter parser that convertCalendarContent uses to turn entries of a card's
     * message_chatters map into Chatter objects. One instance serves every call on the class.
     */
    static IChatterParser chatterParser;

    static {
        // The lookup runs once, in the static initializer, when the class is first loaded. Every
        // later call reuses whatever parser the chat entity module returned at that moment.
        chatterParser = LarkModuleManager.getModule(IChatEntityModule.class).getChatterParser();
    }

    /**
     * Wraps convertCalendar in an anonymous IParser so that ParseUtils.parseList can apply it to
     * every element. The per-element rule, including null in giving null out, is
     * convertCalendar's. parseCalendarList delegates here.
     */
    public static List<com.ss.android.lark.calendar.service.entity.Calendar> convertCalendars(List<Calendar> pbCalendars) {
        List<com.ss.android.lark.calendar.service.entity.Calendar> entityCalendars = ParseUtils.parseList(pbCalendars, new ParseUtils.IParser<Calendar, com.ss.android.lark.calendar.service.entity.Calendar>() {
            @Override
            public com.ss.android.lark.calendar.service.entity.Calendar parse(Calendar input) {
                return convertCalendar(input);
            }
        });
        return entityCalendars;
    }

    /**
     * Same pattern as convertCalendars, but for a map keyed by string: ParseUtils.parseMap applies
     * convertCalendar to each value. The keys are not read or changed here.
     */
    public static Map<String, com.ss.android.lark.calendar.service.entity.Calendar> convertCalendarMap(Map<String, Calendar> pbCalendarMap) {
        Map<String, com.ss.android.lark.calendar.service.entity.Calendar> entityCalendarMap = ParseUtils.parseMap(pbCalendarMap, new ParseUtils.IParser<Calendar, com.ss.android.lark.calendar.service.entity.Calendar>() {
            @Override
            public com.ss.android.lark.calendar.service.entity.Calendar parse(Calendar input) {
                return convertCalendar(input);
            }
        });
        return entityCalendarMap;
    }

    /**
     * Map form of convertAccessRole, applied to each value through ParseUtils.parseMap.
     * parseAccessRoles delegates here.
     */
    public static Map<String, com.ss.android.lark.calendar.service.entity.Calendar.AccessRole> convertAccessRoleMap(Map<String, Calendar.AccessRole> pbAccessRoleMap) {
        Map<String, com.ss.android.lark.calendar.service.entity.Calendar.AccessRole> entityAccessRoleMap = ParseUtils.parseMap(pbAccessRoleMap, new ParseUtils.IParser<Calendar.AccessRole, com.ss.android.lark.calendar.service.entity.Calendar.AccessRole>() {
            @Override
            public com.ss.android.lark.calendar.service.entity.Calendar.AccessRole parse(Calendar.AccessRole input) {
                return convertAccessRole(input);
            }
        });
        return entityAccessRoleMap;
    }


    /**
     * forNumber looks up the entity constant with the same number as the wire role. The two enums
     * are therefore linked only by their numbers, never by their names, and adding a constant to
     * one side needs the same number on the other.
     */
    public static com.ss.android.lark.calendar.service.entity.Calendar.AccessRole convertAccessRole(Calendar.AccessRole pbRole) {
        // A null role returns null before getValue() is reached.
        if (pbRole == null)
            return null;
        return com.ss.android.lark.calendar.service.entity.Calendar.AccessRole.forNumber(pbRole.getValue());
    }

    /**
     * Copies the auth URL and the token-exists flag into a new GoogleAuthURL. parseGoogleAuthUrl
     * delegates here.
     */
    public static GoogleAuthURL toGoogleAuthUrl(GetGoogleAuthURLResponse pbResponse) {
        if (pbResponse == null)
            return null;
        GoogleAuthURL googleAuthURL = new GoogleAuthURL();
        String authUrl = pbResponse.auth_url;
        boolean isTokenExist = pbResponse.token_exist;
        googleAuthURL.setAuthUrl(authUrl);
        googleAuthURL.setTokenExist(isTokenExist);
        return googleAuthURL;
    }


    /**
     * List form of convertEventInstance through ParseUtils.parseList. parseInstances delegates
     * here.
     */
    public static List<com.ss.android.lark.calendar.service.entity.CalendarEventInstance> convertEventInstances(List<CalendarEventInstance> pbCalendarEventInstances) {
        List<com.ss.android.lark.calendar.service.entity.CalendarEventInstance> entityCalendarEventInstances = ParseUtils.parseList(pbCalendarEventInstances, new ParseUtils.IParser<CalendarEventInstance, com.ss.android.lark.calendar.service.entity.CalendarEventInstance>() {
            @Override
            public com.ss.android.lark.calendar.service.entity.CalendarEventInstance parse(CalendarEventInstance input) {
                return convertEventInstance(input);
            }
        });
        return entityCalendarEventInstances;
    }

    /**
     * Copies an instance message field by field into a new entity. Seven enums are read with
     * getValue() and no null check: event_type, status, self_attendee_status, cal_access_role,
     * visibility, display_type and source. The message must carry all seven. toPbEventInstance
     * builds the message back from the entity.
     */
    public static com.ss.android.lark.calendar.service.entity.CalendarEventInstance convertEventInstance(CalendarEventInstance input) {
        if (input == null)
            return null;
        com.ss.android.lark.calendar.service.entity.CalendarEventInstance output = new com.ss.android.lark.calendar.service.entity.CalendarEventInstance();
        output.setId(input.id);
        output.setEventId(input.event_id);
        output.setCalendarId(input.calendar_id);
        output.setOrganizerId(input.organizer_id);
        output.setStartTime(input.start_time);
        output.setStartTimezone(input.start_timezone);
        output.setEndTime(input.end_time);
        output.setEndTimezone(input.end_timezone);
        output.setStartDay(input.start_day);
        output.setEndDay(input.end_day);
        output.setStartMinute(input.start_minute);
        output.setEndMinute(input.end_minute);
        output.setKey(input.key);
        output.setOriginalTime(input.original_time);
        output.setColor(input.color);
        output.setCalForegroundColor(input.cal_foreground_color);
        output.setCalBackgroundColor(input.cal_background_color);
        // event_type maps to CalendarEvent.Type by number, the same enum convertEvent uses for the
        // event's own type.
        output.setEventType(CalendarEvent.Type.forNumber(input.event_type.getValue()));
        // Each color object is rebuilt as an entity MappingColor only when the message has one.
        // When it is absent the setter is skipped and the entity keeps its own default.
        MappingColor eventColor = input.event_color;
        if (eventColor != null)
            output.setEventColor(new com.ss.android.lark.calendar.service.entity.MappingColor(
                    eventColor.background_color
                    , eventColor.foreground_color
                    , eventColor.event_card_color
                    , eventColor.event_color_index
            ));
        // The calendar's color is handled separately from the event's color above, with the same
        // four-field copy.
        MappingColor calColor = input.cal_color;
        if (calColor != null)
            output.setCalColor(new com.ss.android.lark.calendar.service.entity.MappingColor(
                    calColor.background_color
                    , calColor.foreground_color
                    , calColor.event_card_color
                    , calColor.event_color_index
            ));
        output.setSummary(input.summary);
        output.setIsAllDay(input.is_all_day);
        output.setStatus(CalendarEvent.Status.forNumber(input.status.getValue()));
        output.setSelfAttendeeStatus(CalendarEventAttendee.Status.forNumber(input.self_attendee_status.getValue()));
        output.setIsFree(input.is_free);
        output.setCalAccessRole(com.ss.android.lark.calendar.service.entity.Calendar.AccessRole.forNumber(input.cal_access_role.getValue()));
        output.setEventServerId(input.event_server_id);
        output.setIsEditable(input.is_editable);
        // convertLocation passes a missing location through as null.
        output.setCalendarLocation(convertLocation(input.location));
        output.setVisibility(CalendarEvent.Visibility.forNumber(input.visibility.getValue()));
        output.setIsSubscriber(input.is_subscriber);
        // The rooms are copied into a new ArrayList, so later edits to the entity's list leave the
        // message's list untouched. meeting_rooms itself must be non-null for this constructor.
        output.setMeetingRooms(new ArrayList<String>(input.meeting_rooms));
        output.setDisplayType(CalendarEvent.DisplayType.forNumber(input.display_type.getValue()));
        output.setSource(CalendarEvent.Source.forNumber(input.source.getValue()));
        return output;
    }

    /**
     * List form of convertEvent through ParseUtils.parseList.
     */
    public static List<CalendarEvent> convertEvents(List<com.bytedance.lark.pb.CalendarEvent> pbCalendarEvents) {
        List<CalendarEvent> entityCalendarEvents = ParseUtils.parseList(pbCalendarEvents, new ParseUtils.IParser<com.bytedance.lark.pb.CalendarEvent, CalendarEvent>() {
            @Override
            public CalendarEvent parse(com.bytedance.lark.pb.CalendarEvent input) {
                return convertEvent(input);
            }
        });
        return entityCalendarEvents;
    }

    /**
     * Builds a CalendarEvent from the full event message and maps every enum by number. Nested
     * parts go to their own converters: location to convertLocation, creator, organizer, successor
     * and each attendee to convertAttendee, and reminders to convertReminders. toPbEvent is the
     * reverse direction.
     */
    public static CalendarEvent convertEvent(com.bytedance.lark.pb.CalendarEvent pbEvent) {
        if (pbEvent == null)
            return null;
        CalendarEvent event = new CalendarEvent();
        event.setId(pbEvent.id);
        event.setCreatorCalendarId(pbEvent.creator_calendar_id);
        event.setCalendarId(pbEvent.calendar_id);
        event.setOrganizerCalendarId(pbEvent.organizer_calendar_id);
        event.setServerId(pbEvent.server_id);
        // Like every enum in this method, self_attendee_status is unwrapped with getValue() and no
        // guard, so a message without it fails here.
        event.setSelfAttendeeStatus(CalendarEventAttendee.Status.forNumber(pbEvent.self_attendee_status.getValue()));
        event.setKey(pbEvent.key);
        event.setOriginalTime(pbEvent.original_time);
        event.setOriginalEventKey(pbEvent.original_event_key);
        event.setOriginalIsAllDay(pbEvent.original_is_all_day);
        event.setIsFree(pbEvent.is_free);
        event.setLastDate(pbEvent.last_date);
        event.setCreateTime(pbEvent.create_time);
        event.setUpdateTime(pbEvent.update_time);
        event.setColor(pbEvent.color);
        event.setType(CalendarEvent.Type.forNumber(pbEvent.type.getValue()));
        event.setConflictType(CalendarEvent.ConflictType.forNumber(pbEvent.conflict_type.getValue()));
        event.setMeetingId(pbEvent.meeting_id);
        event.setIsEditable(pbEvent.is_editable);
        // Both color objects are copied into new entity MappingColor instances, each only when the
        // message carries it.
        MappingColor calColor = pbEvent.cal_color;
        if (calColor != null)
            event.setCalColor(new com.ss.android.lark.calendar.service.entity.MappingColor(
                    calColor.background_color
                    , calColor.foreground_color
                    , calColor.event_card_color
                    , calColor.event_color_index
            ));
        MappingColor eventColor = pbEvent.event_color;
        if (eventColor != null)
            event.setEventColor(new com.ss.android.lark.calendar.service.entity.MappingColor(
                    eventColor.background_color
                    , eventColor.foreground_color
                    , eventColor.event_card_color
                    , eventColor.event_color_index
            ));
        event.setSource(CalendarEvent.Source.forNumber(pbEvent.source.getValue()));
        event.setVisibility(CalendarEvent.Visibility.forNumber(pbEvent.visibility.getValue()));
        event.setImportance(pbEvent.importance);
        // DirtyType is the shared entity enum that convertCalendar also uses for calendars.
        event.setDirtyType(DirtyType.forNumber(pbEvent.dirty_type.getValue()));
        // version and need_update are kept on the entity so that toPbEvent can write them back as
        // they arrived.
        event.setVersion(pbEvent.version);
        event.setIsNeedUpdate(pbEvent.need_update);
        event.setSummary(pbEvent.summary);
        event.setDescription(pbEvent.description);
        event.setDocsDescription(pbEvent.docs_description);
        event.setIsAllDay(pbEvent.is_all_day);
        event.setStartTime(pbEvent.start_time);
        event.setStartTimeZone(pbEvent.start_timezone);
        event.setEndTime(pbEvent.end_time);
        event.setEndTimeZone(pbEvent.end_timezone);
        event.setStatus(CalendarEvent.Status.forNumber(pbEvent.status.getValue()));
        event.setRRule(pbEvent.rrule);
        event.setGuestsCanInvite(pbEvent.guest_can_invite);
        event.setGuestsCanSeeOtherGuests(pbEvent.guest_can_see_other_guests);
        event.setGuestsCanModify(pbEvent.guest_can_modify);
        event.setUrl(pbEvent.url);
        event.setLocation(convertLocation(pbEvent.location));
        event.setHasAlarm(pbEvent.has_alarm);
        event.setHasAttendee(pbEvent.has_attendee);
        event.setIsScheduled(pbEvent.is_scheduled);
        // Each role is converted on its own, so a missing creator, organizer or successor becomes
        // null without affecting the other two.
        event.setCreator(convertAttendee(pbEvent.creator));
        event.setOrganizer(convertAttendee(pbEvent.organizer));
        event.setSuccessor(convertAttendee(pbEvent.successor));
        event.setCreatorIsAttend(pbEvent.will_creator_attend);
        event.setOrganizerIsAttend(pbEvent.will_organizer_attend);
        event.setSuccessorIsAttend(pbEvent.will_successor_attend);
        // convertAttendees returns null for a null list but an empty list for an empty one, so
        // callers can tell the two cases apart.
        event.setAttendees(convertAttendees(pbEvent.attendees));
        // convertReminders iterates its argument directly, so the message's reminders list must be
        // non-null here.
        event.setReminders(convertReminders(pbEvent.reminders));
        event.setDisplayType(CalendarEvent.DisplayType.forNumber(pbEvent.display_type.getValue()));
        event.setIsDeletable(CalendarEvent.Deletable.forNumber(pbEvent.is_deletable.getValue()));
        event.setSharability(CalendarEvent.Sharability.forNumber(pbEvent.sharability.getValue()));
        event.setIsCrossTenant(pbEvent.is_cross_tenant);
        return event;
    }

    /**
     * Converts each reminder's event id, minutes and method (by number) into an entity reminder,
     * in input order. The list must not be null, and an empty list yields an empty list.
     * convertCalendar repeats the same loop inline for default reminders.
     */
    public static List<com.ss.android.lark.calendar.service.entity.CalendarEventReminder> convertReminders(List<CalendarEventReminder> pbReminders) {
        List<com.ss.android.lark.calendar.service.entity.CalendarEventReminder> reminders = new ArrayList<>();
        for (CalendarEventReminder pbReminder : pbReminders) {
            com.ss.android.lark.calendar.service.entity.CalendarEventReminder reminder = new com.ss.android.lark.calendar.service.entity.CalendarEventReminder();
            reminder.setCalendarEventId(pbReminder.calendar_event_id);
            reminder.setMinutes(pbReminder.minutes);
            // method is unwrapped with getValue() and no guard, so every reminder needs a method.
            reminder.setMethod(com.ss.android.lark.calendar.service.entity.CalendarEventReminder.Method.forNumber(pbReminder.method.getValue()));
            reminders.add(reminder);
        }
        return reminders;
    }

    /**
     * Converts attendees one by one through convertAttendee, keeping their order. A null list
     * returns null. A null element becomes a null entry, because convertAttendee maps null to
     * null.
     */
    public static List<CalendarEventAttendee> convertAttendees(List<com.bytedance.lark.pb.CalendarEventAttendee> pbAttendees) {
        List<CalendarEventAttendee> attendees = new ArrayList<>();
        if (pbAttendees == null) {
            return null;
        }
        for (com.bytedance.lark.pb.CalendarEventAttendee pbAttendee : pbAttendees) {
            attendees.add(convertAttendee(pbAttendee));
        }
        return attendees;
    }

    /**
     * Map form of convertAttendee through ParseUtils.parseMap. parseGroupAttendees delegates here,
     * so group members nested in each value are converted as well.
     */
    public static Map<String, CalendarEventAttendee> convertAttendeeMap(Map<String, com.bytedance.lark.pb.CalendarEventAttendee> pbAttendeeMap) {
        Map<String, CalendarEventAttendee> entityAttendeeMap = ParseUtils.parseMap(pbAttendeeMap, new ParseUtils.IParser<com.bytedance.lark.pb.CalendarEventAttendee, CalendarEventAttendee>() {
            @Override
            public CalendarEventAttendee parse(com.bytedance.lark.pb.CalendarEventAttendee input) {
                return convertAttendee(input);
            }
        });
        return entityAttendeeMap;
    }

    /**
     * Copies an attendee message into a new entity and recurses into group members. A group's
     * members, and any members those list in turn, are all converted.
     */
    public static CalendarEventAttendee convertAttendee(com.bytedance.lark.pb.CalendarEventAttendee pbAttendee) {
        if (pbAttendee == null)
            return null;
        CalendarEventAttendee attendee = new CalendarEventAttendee();
        attendee.setId(pbAttendee.id);
        attendee.setKey(pbAttendee.key);
        attendee.setOriginalTime(pbAttendee.original_time);
        attendee.setDisplayName(pbAttendee.display_name);
        attendee.setLocalizedDisplayName(pbAttendee.localized_display_name);
        attendee.setAttendeeCalendarId(pbAttendee.attendee_calendar_id);
        attendee.setIsOrganizer(pbAttendee.is_organizer);
        attendee.setIsResource(pbAttendee.is_resource);
        // status is unwrapped with getValue() directly, so it must be present on every attendee,
        // including nested group members.
        attendee.setStatus(CalendarEventAttendee.Status.forNumber(pbAttendee.status.getValue()));
        attendee.setAdditionalGuestsCount(pbAttendee.additional_guests_count);
        attendee.setAvatarKey(pbAttendee.avatar_key);
        attendee.setCreateTime(pbAttendee.create_time);
        attendee.setUpdateTime(pbAttendee.update_time);
        attendee.setTags(pbAttendee.tags);
        attendee.setGroupId(pbAttendee.group_id);
        attendee.setIsGroup(pbAttendee.is_group);
        // The wire is_cross_tenant flag lands in the entity's cross-tenant-group flag, and
        // toPbAttendee writes it back from that same flag.
        attendee.setIsCrossTenantGroup(pbAttendee.is_cross_tenant);
        attendee.setTenantId(pbAttendee.tenant_id);
        // Members are attached only when the list is non-empty, so an attendee with zero members
        // keeps the entity's default rather than an empty list. For example, a group with members
        // A and B gets a two-element list of converted attendees in that order.
        if (pbAttendee.group_members != null && pbAttendee.group_members.size() > 0) {
            List<CalendarEventAttendee> groupMember = new ArrayList<>();
            for (com.bytedance.lark.pb.CalendarEventAttendee member : pbAttendee.group_members) {
                groupMember.add(convertAttendee(member));
            }
            attendee.setGroupMembers(groupMember);
        }
        attendee.setIsOptional(pbAttendee.is_optional);
        return attendee;
    }

    /**
     * Copies the place name, address, latitude and longitude. A null message gives null, which
     * callers hand straight to their location setters.
     */
    public static CalendarLocation convertLocation(com.bytedance.lark.pb.CalendarLocation pbLocation) {
        if (pbLocation == null)
            return null;
        CalendarLocation location = new CalendarLocation();
        location.setLocation(pbLocation.location);
        location.setAddress(pbLocation.address);
        location.setLatitude(pbLocation.latitude);
        location.setLongitude(pbLocation.longitude);
        return location;
    }

    /**
     * Map form of convertBuilding through ParseUtils.parseMap. parseBuildings delegates here.
     */
    public static Map<String, com.ss.android.lark.calendar.service.entity.CalendarBuilding> convertBuildingMap(Map<String, CalendarBuilding> pbBuildingMap) {
        Map<String, com.ss.android.lark.calendar.service.entity.CalendarBuilding> entityBuildingMap = ParseUtils.parseMap(pbBuildingMap, new ParseUtils.IParser<CalendarBuilding, com.ss.android.lark.calendar.service.entity.CalendarBuilding>() {
            @Override
            public com.ss.android.lark.calendar.service.entity.CalendarBuilding parse(CalendarBuilding input) {
                return convertBuilding(input);
            }
        });
        return entityBuildingMap;
    }

    /**
     * Copies a building's id, name, description and weight, and converts its meeting rooms through
     * convertResource.
     */
    public static com.ss.android.lark.calendar.service.entity.CalendarBuilding convertBuilding(CalendarBuilding pbBuilding) {
        if (pbBuilding == null)
            return null;
        com.ss.android.lark.calendar.service.entity.CalendarBuilding building = new com.ss.android.lark.calendar.service.entity.CalendarBuilding();
        building.setId(pbBuilding.id);
        building.setName(pbBuilding.name);
        building.setDescription(pbBuilding.description);
        building.setWeight(pbBuilding.weight);
        // Rooms are attached only when at least one is present. A null room entry would add a null
        // resource, since convertResource returns null for null.
        if (pbBuilding.meeting_rooms != null && pbBuilding.meeting_rooms.size() > 0) {
            List<CalendarResource> resources =
                    new ArrayList<>();
            for (com.bytedance.lark.pb.CalendarResource room : pbBuilding.meeting_rooms) {
                resources.add(convertResource(room));
            }
            building.setCalendarResources(resources);
        }
        return building;
    }


    /**
     * Map form of convertResource through ParseUtils.parseMap. parseResources delegates here.
     */
    public static Map<String, CalendarResource> convertResourceMap(Map<String, com.bytedance.lark.pb.CalendarResource> pbResourceMap) {
        Map<String, CalendarResource> entityResourceMap =
                ParseUtils.parseMap(pbResourceMap, new ParseUtils.IParser<com.bytedance.lark.pb.CalendarResource, CalendarResource>() {
                    @Override
                    public CalendarResource parse(com.bytedance.lark.pb.CalendarResource input) {
                        return convertResource(input);
                    }
                });
        return entityResourceMap;
    }


    /**
     * Copies a room resource into a new entity. Type and status are mapped by number with
     * getValue() and no guard, so the message must carry both.
     */
    public static CalendarResource convertResource(com.bytedance.lark.pb.CalendarResource pbResource) {
        if (pbResource == null)
            return null;
        CalendarResource resource = new CalendarResource();
        resource.setId(pbResource.id);
        resource.setCalendarId(pbResource.calendar_id);
        resource.setName(pbResource.name);
        resource.setType(CalendarResource.Type.forNumber(pbResource.type.getValue()));
        resource.setStatus(CalendarResource.Status.forNumber(pbResource.status.getValue()));
        resource.setBuildingId(pbResource.building_id);
        resource.setDescription(pbResource.description);
        resource.setCapacity(pbResource.capacity);
        resource.setFloorName(pbResource.floor_name);
        resource.setWeight(pbResource.weight);
        resource.setTenantId(pbResource.tenant_id);
        return resource;
    }

    /**
     * Builds a Calendar entity, converting the default reminders first. default_reminders must be
     * non-null. The enums type, default_access_role, dirty_type, self_access_role and self_status
     * must all be present, since each is unwrapped with no guard. toPbCalendar is the reverse.
     */
    public static com.ss.android.lark.calendar.service.entity.Calendar convertCalendar(Calendar pbCalendar) {
        if (pbCalendar == null) {
            return null;
        }
        com.ss.android.lark.calendar.service.entity.Calendar calendar = new com.ss.android.lark.calendar.service.entity.Calendar();
        List<CalendarEventReminder> pbReminders = pbCalendar.default_reminders;
        List<com.ss.android.lark.calendar.service.entity.CalendarEventReminder> reminders = new ArrayList<>();
        // Same per-reminder mapping as convertReminders, inlined: event id, minutes, and method by
        // number.
        for (CalendarEventReminder pbReminder : pbReminders) {
            com.ss.android.lark.calendar.service.entity.CalendarEventReminder reminder = new com.ss.android.lark.calendar.service.entity.CalendarEventReminder();
            reminder.setCalendarEventId(pbReminder.calendar_event_id);
            reminder.setMinutes(pbReminder.minutes);
            reminder.setMethod(com.ss.android.lark.calendar.service.entity.CalendarEventReminder.Method.forNumber(pbReminder.method.getValue()));
            reminders.add(reminder);
        }
        calendar.setId(pbCalendar.id);
        calendar.setServerId(pbCalendar.server_id);
        calendar.setEmail(pbCalendar.email);
        calendar.setUserId(pbCalendar.user_id);
        calendar.setSummary(pbCalendar.summary);
        calendar.setLocalizedSummary(pbCalendar.localized_summary);
        calendar.setNote(pbCalendar.note);
        calendar.setDescription(pbCalendar.description);
        calendar.setType(com.ss.android.lark.calendar.service.entity.Calendar.Type.forNumber(pbCalendar.type.getValue()));
        calendar.setDefaultTimeZone(pbCalendar.default_timezone);
        calendar.setDefaultAccessRole(com.ss.android.lark.calendar.service.entity.Calendar.AccessRole.forNumber(pbCalendar.default_access_role.getValue()));
        // getValue() already yields an int, so the cast leaves the value unchanged.
        calendar.setDirtyType(DirtyType.forNumber((int) (pbCalendar.dirty_type.getValue())));
        calendar.setForegroundColor(pbCalendar.foreground_color);
        calendar.setBackgroundColor(pbCalendar.background_color);
        calendar.setWeight(pbCalendar.weight);
        calendar.setIsDefault(pbCalendar.is_default);
        calendar.setIsSynced(pbCalendar.is_synced);
        calendar.setIsVisible(pbCalendar.is_visible);
        calendar.setIsPrimary(pbCalendar.is_primary);
        calendar.setIsPublic(pbCalendar.is_public);
        // isSubscriber(boolean) is the setter form on this entity. toPbCalendar reads the flag
        // back through isSubscriber().
        calendar.isSubscriber(pbCalendar.is_subscriber);
        // The reminders converted before any other field are attached only here.
        calendar.setDefaultReminders(reminders);
        calendar.setCreateTime(pbCalendar.create_time);
        calendar.setUpdateTime(pbCalendar.update_time);
        calendar.setSelfAccessRole(com.ss.android.lark.calendar.service.entity.Calendar.AccessRole.forNumber(pbCalendar.self_access_role.getValue()));
        calendar.setSelfStatus(com.ss.android.lark.calendar.service.entity.Calendar.Status.forNumber(pbCalendar.self_status.getValue()));
        return calendar;
    }

    /** The calendar as the SDK takes it back (SaveCalendarsRequest): every field as convertCalendar read it. */
    public static Calendar toPbCalendar(com.ss.android.lark.calendar.service.entity.Calendar calendar) {
        // The entity must not be null. Each enum is converted only when set, so a null entity enum
        // becomes a null builder field instead of failing in getNumber(). Reminders go through
        // toPbReminders, which turns a null list into an empty one.
        return new Calendar.Builder()
                .default_reminders(toPbReminders(calendar.getDefaultReminders()))
                .id(calendar.getId())
                .server_id(calendar.getServerId())
                .email(calendar.getEmail())
                .user_id(calendar.getUserId())
                .summary(calendar.getSummary())
                .localized_summary(calendar.getLocalizedSummary())
                .note(calendar.getNote())
                .description(calendar.getDescription())
                .type(calendar.getType() == null ? null : Calendar.Type.fromValue(calendar.getType().getNumber()))
                .default_timezone(calendar.getDefaultTimeZone())
                .default_access_role(calendar.getDefaultAccessRole() == null ? null
                        : Calendar.DefaultAccessRole.fromValue(calendar.getDefaultAccessRole().getNumber()))
                .dirty_type(calendar.getDirtyType() == null ? null : Calendar.DirtyType.fromValue(calendar.getDirtyType().getNumber()))
                .foreground_color(calendar.getForegroundColor())
                .background_color(calendar.getBackgroundColor())
                .weight(calendar.getWeight())
                .is_default(calendar.isDefault())
                .is_synced(calendar.isSynced())
                .is_visible(calendar.isVisible())
                .is_primary(calendar.isPrimary())
                .is_public(calendar.isPublic())
                .is_subscriber(calendar.isSubscriber())
                .create_time(calendar.getCreateTime())
                .update_time(calendar.getUpdateTime())
                .self_access_role(calendar.getSelfAccessRole() == null ? null
                        : Calendar.SelfAccessRole.fromValue(calendar.getSelfAccessRole().getNumber()))
                .self_status(calendar.getSelfStatus() == null ? null : Calendar.SelfStatus.fromValue(calendar.getSelfStatus().getNumber()))
                .build();
    }

    /**
     * Never returns null: a null entity list yields an empty list, which toPbEvent and
     * toPbCalendar pass to their builders as is.
     */
    @NonNull
    public static List<CalendarEventReminder> toPbReminders(List<com.ss.android.lark.calendar.service.entity.CalendarEventReminder> entityReminders) {
        // Allocated before the null check so that the null-input path can return it empty.
        List<CalendarEventReminder> pbReminders = new ArrayList<>();
        if (entityReminders == null) {
            return pbReminders;
        }
        // Each reminder's method is dereferenced, so every reminder must have one. Minutes are
        // boxed for the builder, and the method is mapped back by number through fromValue.
        for (com.ss.android.lark.calendar.service.entity.CalendarEventReminder reminder : entityReminders) {
            pbReminders.add(new CalendarEventReminder.Builder()
                    .calendar_event_id(reminder.getCalendarEventId())
                    .minutes(Integer.valueOf(reminder.getMinutes()))
                    .method(CalendarEventReminder.Method.fromValue(
                            reminder.getMethod().getNumber())
                    )
                    .build()
            );
        }
        return pbReminders;
    }

    /**
     * Builds the wire event from an entity. Optional references are written only when non-null, so
     * the builder keeps its defaults for the rest. Primitive getters are boxed and always written.
     * Nested parts go through toPbLocation, toPbAttendee, toPbAttendees and toPbReminders.
     */
    public static com.bytedance.lark.pb.CalendarEvent toPbEvent(
            CalendarEvent entityEvent) {
        // The builder is created before the null check, but a null entity still returns null and
        // the builder goes unused.
        com.bytedance.lark.pb.CalendarEvent.Builder builder = new com.bytedance.lark.pb.CalendarEvent.Builder();
        if (entityEvent == null) {
            return null;
        }
        // The id and the three calendar ids are written unconditionally, whatever their value.
        builder.id(entityEvent.getId());
        builder.creator_calendar_id(entityEvent.getCreatorCalendarId());
        builder.calendar_id(entityEvent.getCalendarId());
        builder.organizer_calendar_id(entityEvent.getOrganizerCalendarId());
        if (entityEvent.getServerId() != null) {
            builder.server_id(entityEvent.getServerId());
        }
        // Enums go back by number with fromValue, the reverse of the forNumber mapping in
        // convertEvent. A null enum leaves the builder field unset.
        if (entityEvent.getSelfAttendeeStatus() != null) {
            builder.self_attendee_status(com.bytedance.lark.pb.CalendarEventAttendee.Status.fromValue(
                    entityEvent.getSelfAttendeeStatus().getNumber())
            );
        }
        builder.key(entityEvent.getKey());
        // Primitive values are boxed for the builder and always written, even when they are zero
        // or false.
        builder.original_time(Long.valueOf(entityEvent.getOriginalTime()));
        if (entityEvent.getOriginalEventKey() != null) {
            builder.original_event_key(entityEvent.getOriginalEventKey());
        }
        builder.original_is_all_day(Boolean.valueOf(entityEvent.originalIsAllDay()));
        builder.is_free(Boolean.valueOf(entityEvent.isFree()));
        builder.last_date(Long.valueOf(entityEvent.getLastDate()));
        builder.create_time(Long.valueOf(entityEvent.getCreateTime()));
        builder.update_time(Long.valueOf(entityEvent.getUpdateTime()));
        // Each color is rebuilt as a wire MappingColor only when the entity holds one. The three
        // color ints are boxed, and the index is passed as its getter returns it.
        com.ss.android.lark.calendar.service.entity.MappingColor calColor = entityEvent.getCalColor();
        if (calColor != null) {
            builder.cal_color(new MappingColor.Builder()
                    .background_color(Integer.valueOf(calColor.getBackgroundColor()))
                    .event_card_color(Integer.valueOf(calColor.getEventCardColor()))
                    .foreground_color(Integer.valueOf(calColor.getForegroundColor()))
                    .event_color_index(calColor.getEventColorIndex())
                    .build()
            );
        }
        com.ss.android.lark.calendar.service.entity.MappingColor eventColor = entityEvent.getEventColor();
        if (eventColor != null) {
            builder.event_color(new MappingColor.Builder()
                    .background_color(Integer.valueOf(eventColor.getBackgroundColor()))
                    .event_card_color(Integer.valueOf(eventColor.getEventCardColor()))
                    .foreground_color(Integer.valueOf(eventColor.getForegroundColor()))
                    .event_color_index(eventColor.getEventColorIndex())
                    .build()
            );
        }
        // color, importance and version are boxed ints and are always written.
        builder.color(Integer.valueOf(entityEvent.getColor()));
        if (entityEvent.getSource() != null) {
            builder.source(com.bytedance.lark.pb.CalendarEvent.Source.fromValue(
                    entityEvent.getSource().getNumber())
            );
        }
        if (entityEvent.getVisibility() != null) {
            builder.visibility(com.bytedance.lark.pb.CalendarEvent.Visibility.fromValue(
                    entityEvent.getVisibility().getNumber())
            );
        }
        builder.importance(Integer.valueOf(entityEvent.getImportance()));
        if (entityEvent.getDirtyType() != null) {
            builder.dirty_type(CalendarDirtyType.fromValue(
                    entityEvent.getDirtyType().getNumber()));
        }
        builder.version(Integer.valueOf(entityEvent.getVersion()));
        builder.need_update(Boolean.valueOf(entityEvent.isNeedUpdate()));
        builder.summary(entityEvent.getSummary());
        if (entityEvent.getDescription() != null) {
            builder.description(entityEvent.getDescription());
        }
        if (entityEvent.getDocsDescription() != null) {
            builder.docs_description(entityEvent.getDocsDescription());
        }
        builder.is_all_day(Boolean.valueOf(entityEvent.isAllDay()));
        builder.start_time(Long.valueOf(entityEvent.getStartTime()));
        builder.start_timezone(entityEvent.getStartTimeZone());
        builder.end_time(Long.valueOf(entityEvent.getEndTime()));
        builder.end_timezone(entityEvent.getEndTimeZone());
        if (entityEvent.getStatus() != null) {
            builder.status(com.bytedance.lark.pb.CalendarEvent.Status.fromValue(
                    entityEvent.getStatus().getNumber()));
        }
        if (entityEvent.getRRule() != null) {
            builder.rrule(entityEvent.getRRule());
        }
        builder.guest_can_invite(Boolean.valueOf(entityEvent.isGuestsCanInvite()));
        builder.guest_can_see_other_guests(Boolean.valueOf(entityEvent.isGuestsCanSeeOtherGuests()));
        builder.guest_can_modify(Boolean.valueOf(entityEvent.isGuestsCanModify()));
        if (entityEvent.getAudioUrl() != null) {
            builder.audio_url(entityEvent.getAudioUrl());
        }
        if (entityEvent.getUrl() != null) {
            builder.url(entityEvent.getUrl());
        }
        // toPbLocation already maps null to null. The check just keeps the builder's location
        // field untouched when there is no location.
        if (entityEvent.getLocation() != null) {
            builder.location(toPbLocation(entityEvent.getLocation()));
        }
        builder.has_alarm(entityEvent.hasAlarm());
        builder.has_attendee(entityEvent.hasAttendee());
        builder.is_scheduled(entityEvent.isScheduled());

        // Creator and organizer each go through toPbAttendee and are set only when the result is
        // non-null.
        com.bytedance.lark.pb.CalendarEventAttendee pbCreator = toPbAttendee(entityEvent.getCreator());
        if (pbCreator != null) {
            builder.creator(pbCreator);
        }
        com.bytedance.lark.pb.CalendarEventAttendee pbOrganizer = toPbAttendee(entityEvent.getOrganizer());
        if (pbOrganizer != null) {
            builder.organizer(pbOrganizer);
        }
        // toPbAttendees returns null for a null list. A missing attendee list therefore leaves the
        // field unset, while an empty list writes an empty one.
        List<com.bytedance.lark.pb.CalendarEventAttendee> pbAttendees = toPbAttendees(entityEvent.getAttendees());
        if (pbAttendees != null) {
            builder.attendees(pbAttendees);
        }
        // toPbReminders never returns null, so reminders are always written, as an empty list when
        // the entity has none.
        List<CalendarEventReminder> pbReminders = toPbReminders(entityEvent.getReminders());
        builder.reminders(pbReminders);
        if (entityEvent.getDisplayType() != null) {
            builder.display_type(com.bytedance.lark.pb.CalendarEvent.DisplayType.fromValue(entityEvent.getDisplayType().getNumber()));
        }
        // type is converted with no null check, unlike the other enums, so the entity must have a
        // type set before this call.
        builder.type(com.bytedance.lark.pb.CalendarEvent.Type.fromValue(entityEvent.getType().getNumber()));
        if (entityEvent.getConflictType() != null) {
            builder.conflict_type(ConflictType.fromValue(entityEvent.getConflictType().getNumber()));
        }
        if (entityEvent.getMeetingId() != null) {
            builder.meeting_id(entityEvent.getMeetingId());
        }
        if (entityEvent.getIsDeletable() != null) {
            builder.is_deletable(com.bytedance.lark.pb.CalendarEvent.Deletable.fromValue(entityEvent.getIsDeletable().getNumber()));
        }
        if (entityEvent.getNotificationType() != null) {
            builder.notification_type(com.bytedance.lark.pb.CalendarEvent.NotificationType.fromValue(entityEvent.getNotificationType().getNumber()));
        }
        builder.is_editable(entityEvent.getIsEditable());
        builder.is_cross_tenant(entityEvent.isCrossTenant());
        return builder.build();
    }

    /**
     * Reverse of convertLocation. Latitude and longitude are cast to float before boxing because
     * the wire builder takes Float, so any precision beyond float is dropped.
     */
    public static com.bytedance.lark.pb.CalendarLocation toPbLocation(CalendarLocation location) {
        if (location == null) {
            return null;
        }
        com.bytedance.lark.pb.CalendarLocation.Builder builder = new com.bytedance.lark.pb.CalendarLocation.Builder();
        builder.location(location.getLocation());
        builder.address(location.getAddress());
        builder.latitude(Float.valueOf((float) location.getLatitude()));
        builder.longitude(Float.valueOf((float) location.getLongitude()));
        return builder.build();
    }

    public static List<com.bytedance.lark.pb.CalendarEventAttendee> toPbAttendees(List<CalendarEventAttendee> attendees) {
        // The list is allocated before the null check, but a null input still returns null.
        // toPbReminders instead returns an empty list for null.
        List<com.bytedance.lark.pb.CalendarEventAttendee> pbAttendees = new ArrayList<>();
        if (attendees == null) {
            return null;
        }
        // One converted message per attendee, in input order. A null entry stays a null entry,
        // because toPbAttendee returns null for it.
        for (CalendarEventAttendee attendee : attendees) {
            pbAttendees.add(toPbAttendee(attendee));
        }
        return pbAttendees;
    }

    /**
     * Reverse of convertAttendee. key, names, status, type and group id are written only when
     * non-null, the other scalars always. Group members recurse through this same method.
     */
    public static com.bytedance.lark.pb.CalendarEventAttendee toPbAttendee(
            CalendarEventAttendee attendee) {
        if (attendee == null) {
            return null;
        }
        com.bytedance.lark.pb.CalendarEventAttendee.Builder builder = new com.bytedance.lark.pb.CalendarEventAttendee.Builder();
        builder.id(attendee.getId());
        if (attendee.getKey() != null) {
            builder.key(attendee.getKey());
        }
        builder.original_time(Long.valueOf(attendee.getOriginalTime()));
        if (attendee.getDisplayName() != null) {
            builder.display_name(attendee.getDisplayName());
        }
        if (attendee.getLocalizedDisplayName() != null) {
            builder.localized_display_name(attendee.getLocalizedDisplayName());
        }
        builder.attendee_calendar_id(attendee.getAttendeeCalendarId());
        builder.is_organizer(Boolean.valueOf(attendee.isOrganizer()));
        builder.is_resource(Boolean.valueOf(attendee.isResource()));
        if (attendee.getStatus() != null) {
            builder.status(com.bytedance.lark.pb.CalendarEventAttendee.Status.fromValue(
                    attendee.getStatus().getNumber()));
        }
        builder.additional_guests_count(Integer.valueOf(attendee.getAdditionalGuestsCount()));
        builder.avatar_key(attendee.getAvatarKey());
        builder.create_time(Long.valueOf(attendee.getCreateTime()));
        builder.update_time(Long.valueOf(attendee.getUpdateTime()));
        // The attendee's type goes through the wire Calendar.Type enum, matched by number.
        if (attendee.getType() != null) {
            builder.type(Calendar.Type.fromValue(
                    attendee.getType().getNumber()));
        }
        if (attendee.getGroupId() != null) {
            builder.group_id(attendee.getGroupId());
        }
        builder.is_group(Boolean.valueOf(attendee.isGroup()));
        // Members are written only when CollectionUtils finds the list non-empty, and each goes
        // back through toPbAttendee. For example, a group with three members writes a
        // three-element group_members list in the same order.
        if (CollectionUtils.isNotEmpty(attendee.getGroupMembers())) {
            List<com.bytedance.lark.pb.CalendarEventAttendee> pbGroupMembers = new ArrayList<>();
            for (int i = 0; i < attendee.getGroupMembers().size(); i++) {
                pbGroupMembers.add(toPbAttendee(attendee.getGroupMembers().get(i)));
            }
            builder.group_members(pbGroupMembers);
        }
        builder.is_optional(Boolean.valueOf(attendee.isOptional()));
        // Mirrors convertAttendee, which reads the wire is_cross_tenant flag into this
        // cross-tenant-group flag.
        builder.is_cross_tenant(Boolean.valueOf(attendee.getIsCrossTenantGroup()));
        builder.tenant_id(attendee.getTenantId());
        return builder.build();
    }

    /**
     * Reverse of convertEventInstance. Enums, summary, location and meeting rooms are written only
     * when present. The ids, times, days, minutes, key, color and flags are boxed where needed and
     * always written.
     */
    public static CalendarEventInstance toPbEventInstance(
            com.ss.android.lark.calendar.service.entity.CalendarEventInstance entityEvent) {
        if (entityEvent == null) {
            return null;
        }
        CalendarEventInstance.Builder builder = new CalendarEventInstance.Builder();
        builder.id(entityEvent.getId());
        builder.event_id(entityEvent.getEventId());
        builder.calendar_id(entityEvent.getCalendarId());
        builder.organizer_id(entityEvent.getOrganizerId());
        builder.start_time(Long.valueOf(entityEvent.getStartTime()));
        builder.start_timezone(entityEvent.getStartTimezone());
        builder.end_time(Long.valueOf(entityEvent.getEndTime()));
        builder.end_timezone(entityEvent.getEndTimezone());
        builder.start_day(Integer.valueOf(entityEvent.getStartDay()));
        builder.end_day(Integer.valueOf(entityEvent.getEndDay()));
        builder.start_minute(Integer.valueOf(entityEvent.getStartMinute()));
        builder.end_minute(Integer.valueOf(entityEvent.getEndMinute()));
        builder.key(entityEvent.getKey());
        builder.original_time(Long.valueOf(entityEvent.getOriginalTime()));
        builder.color(Integer.valueOf(entityEvent.getColor()));
        if (entityEvent.getSummary() != null) {
            builder.summary(entityEvent.getSummary());
        }
        builder.is_all_day(Boolean.valueOf(entityEvent.isAllDay()));
        if (entityEvent.getStatus() != null) {
            builder.status(com.bytedance.lark.pb.CalendarEvent.Status.fromValue(
                    entityEvent.getStatus().getNumber()));
        }
        if (entityEvent.getSelfAttendeeStatus() != null) {
            builder.self_attendee_status(com.bytedance.lark.pb.CalendarEventAttendee.Status.fromValue(
                    entityEvent.getSelfAttendeeStatus().getNumber()));
        }
        builder.is_free(Boolean.valueOf(entityEvent.isFree()));
        if (entityEvent.getCalAccessRole() != null) {
            builder.cal_access_role(Calendar.AccessRole.fromValue(
                    entityEvent.getCalAccessRole().getNumber()));
        }
        builder.event_server_id(entityEvent.getEventServerId());
        builder.is_editable(Boolean.valueOf(entityEvent.isEditable()));
        // toPbLocation returns null when the instance has no location, and the check keeps the
        // field unset in that case.
        com.bytedance.lark.pb.CalendarLocation location = toPbLocation(entityEvent.getCalendarLocation());
        if (location != null) {
            builder.location(location);
        }
        if (entityEvent.getVisibility() != null) {
            builder.visibility(com.bytedance.lark.pb.CalendarEvent.Visibility.fromValue(
                    entityEvent.getVisibility().getNumber()));
        }
        builder.is_subscriber(Boolean.valueOf(entityEvent.isSubscriber()));
        if (entityEvent.getMeetingRooms() != null) {
            // The rooms are copied into a new list, so the built message does not share the
            // entity's list.
            builder.meeting_rooms(new ArrayList<String>(entityEvent.getMeetingRooms()));
        }
        if (entityEvent.getDisplayType() != null) {
            builder.display_type(com.bytedance.lark.pb.CalendarEvent.DisplayType.fromValue(
                    entityEvent.getDisplayType().getNumber()));
        }
        return builder.build();
    }

    /**
     * Converts every building in a meeting-room search response through convertBuilding. The
     * response must not be null, because its buildings field is read directly.
     */
    public static List<com.ss.android.lark.calendar.service.entity.CalendarBuilding> parseMeetingRooms(SearchMeetingRoomsResponse response) {
        List<com.ss.android.lark.calendar.service.entity.CalendarBuilding> entityBuildingMap = ParseUtils.parseList(response.buildings, new ParseUtils.IParser<CalendarBuilding, com.ss.android.lark.calendar.service.entity.CalendarBuilding>() {
            @Override
            public com.ss.android.lark.calendar.service.entity.CalendarBuilding parse(CalendarBuilding input) {
                return convertBuilding(input);
            }
        });
        return entityBuildingMap;
    }

    /**
     * Turns the entity layout metrics into wire messages: one DayInstancesSlotMetric per day, each
     * holding one InstanceSlotMetric per instance. For example, two days with 3 and 1 instances
     * give two day messages with 3 and 1 slot metrics. A null input gives an empty list.
     */
    public static List<com.bytedance.lark.pb.DayInstancesSlotMetric> toPbDayInstancesSlotMetrics(
            List<DayInstancesSlotMetric> entityDayInstancesSlotMetrics) {
        List<com.bytedance.lark.pb.DayInstancesSlotMetric> pdDayInstancesSlotMetrics = new ArrayList<>();
        if (entityDayInstancesSlotMetrics == null) {
            return pdDayInstancesSlotMetrics;
        }
        for (DayInstancesSlotMetric dayInstancesSlotMetric : entityDayInstancesSlotMetrics) {
            // Each day's instance list is iterated directly, so it must not be null. An empty list
            // gives a day message with no metrics.
            List<InstanceSlotMetric> entityInstanceSlotMetrics = dayInstancesSlotMetric.getInstanceSlotMetrics();
            List<com.bytedance.lark.pb.InstanceSlotMetric> pbInstanceSlotMetrics = new ArrayList<>();
            for (InstanceSlotMetric slotMetric : entityInstanceSlotMetrics) {
                com.bytedance.lark.pb.InstanceSlotMetric pbInstanceSlotMetric =
                        new com.bytedance.lark.pb.InstanceSlotMetric.Builder()
                                .id(slotMetric.getId())
                                .start_day(Integer.valueOf(slotMetric.getStartDay()))
                                .end_day(Integer.valueOf(slotMetric.getEndDay()))
                                .start_minute(Integer.valueOf(slotMetric.getStartMinute()))
                                .end_minute(Integer.valueOf(slotMetric.getEndMinute()))
                                .end_time(Long.valueOf(slotMetric.getEndTime()))
                                .start_time(Long.valueOf(slotMetric.getStartTime()))
                                .build();
                pbInstanceSlotMetrics.add(pbInstanceSlotMetric);
            }
            // The day message is built only after its metric list is complete, and it keeps the
            // entity's layout day.
            pdDayInstancesSlotMetrics.add(new com.bytedance.lark.pb.DayInstancesSlotMetric.Builder()
                    .layout_day(Integer.valueOf(dayInstancesSlotMetric.getLayoutDay()))
                    .instance_slot_metrics(pbInstanceSlotMetrics)
                    .build()
            );
        }
        return pdDayInstancesSlotMetrics;
    }

    /**
     * Converts wire day layouts into entities. Each DayInstancesLayout becomes an entity with its
     * layout day and one InstanceLayout per wire layout, built with chained setters. A null list
     * gives an empty list rather than null.
     */
    public static List<com.ss.android.lark.calendar.service.entity.DayInstancesLayout> convertDayInstancesLayouts(
            List<DayInstancesLayout> pbDayInstancesLayouts) {
        List<com.ss.android.lark.calendar.service.entity.DayInstancesLayout> dayInstancesLayouts = new ArrayList<>();
        if (pbDayInstancesLayouts == null) {
            return dayInstancesLayouts;
        }
        for (DayInstancesLayout pbDayInstancesLayout : pbDayInstancesLayouts) {
            List<com.bytedance.lark.pb.InstanceLayout> pbInstanceLayouts = pbDayInstancesLayout.instances_layout;
            List<InstanceLayout> instanceLayouts = new ArrayList<>();
            // instances_layout is iterated directly and must not be null. Width, height, id,
            // offsets and z-index are copied unchanged.
            for (com.bytedance.lark.pb.InstanceLayout pbInstanceLayout : pbInstanceLayouts) {
                instanceLayouts.add(new InstanceLayout()
                        .setWidth(pbInstanceLayout.width)
                        .setHeight(pbInstanceLayout.height)
                        .setId(pbInstanceLayout.id)
                        .setXOffset(pbInstanceLayout.x_offset)
                        .setYOffset(pbInstanceLayout.y_offset)
                        .setZIndex(pbInstanceLayout.z_index));
            }
            // Each day entity carries the wire layout_day and the instance list just built, so the
            // day order matches the input.
            dayInstancesLayouts.add(new com.ss.android.lark.calendar.service.entity.DayInstancesLayout()
                    .setLayoutDay(pbDayInstancesLayout.layout_day)
                    .setInstanceLayouts(instanceLayouts)
            );
        }
        return dayInstancesLayouts;
    }

    /**
     * Copies the user's setting flags and reminder and duration values into a wire
     * CalendarSetting. The entity must not be null. The event duration goes into the builder's
     * default_event_duration_v2 field.
     */
    public static CalendarSetting toPbCalendarSetting(
            com.ss.android.lark.calendar.service.entity.CalendarSetting entitySetting) {
        CalendarSetting.Builder pbSettingBuilder = new CalendarSetting.Builder();
        pbSettingBuilder.bind_google_calendar(Boolean.valueOf(entitySetting.isBindGoogleCalendar()));
        pbSettingBuilder.default_all_day_reminder(Integer.valueOf(entitySetting.getDefaultAllDayReminder()));
        pbSettingBuilder.default_none_all_day_reminder(Integer.valueOf(entitySetting.getDefaultNoneAllDayReminder()));
        pbSettingBuilder.default_event_duration_v2(Integer.valueOf(entitySetting.getDefaultEventDuration()));
        pbSettingBuilder.show_rejected_schedule(Boolean.valueOf(entitySetting.isShowRejectSchedule()));
        pbSettingBuilder.remind_accept_only(Boolean.valueOf(entitySetting.isOnlyAcceptReminder()));
        // This flag is passed as the getter returns it, without the Boolean.valueOf wrapping used
        // on the lines above.
        pbSettingBuilder.notify_when_guests_decline(entitySetting.isDeclineInvitationReminder());
        return pbSettingBuilder.build();
    }

    /**
     * Copies the start and end time. Null maps to null, so convertMeetingDependency can pass an
     * absent instance_time straight through.
     */
    public static CalendarEventInstanceTime convertInstanceTime(
            com.bytedance.lark.pb.CalendarEventInstanceTime pbInstanceTime) {
        if (pbInstanceTime == null) {
            return null;
        }
        CalendarEventInstanceTime instanceTime = new CalendarEventInstanceTime();
        instanceTime.setStartTime(pbInstanceTime.start_time);
        instanceTime.setEndTime(pbInstanceTime.end_time);
        return instanceTime;
    }

    /**
     * Pairs the converted event and meeting from one response. Either part is null when the
     * response lacks it, while the wrapper itself is still returned.
     */
    public static CalendarMeetingEvent convertMeetingEvent(GetMeetingEventResponse pbResponse) {
        if (pbResponse == null) {
            return null;
        }
        CalendarMeetingEvent calendarMeetingEvent = new CalendarMeetingEvent();
        calendarMeetingEvent.setCalendarEvent(ModelParserCalendar.convertEvent(pbResponse.event));
        calendarMeetingEvent.setMeeting(convertMeeting(pbResponse.meeting));
        return calendarMeetingEvent;
    }

    /**
     * Copies the id, chat id and the two display flags. Null in gives null out.
     */
    public static Meeting convertMeeting(com.bytedance.lark.pb.Meeting pbMeeting) {
        if (pbMeeting == null) {
            return null;
        }
        Meeting meeting = new Meeting();
        meeting.setId(pbMeeting.id);
        meeting.setChatId(pbMeeting.chat_id);
        meeting.setFirstEntrance(pbMeeting.is_first_entrance);
        meeting.setShouldShowScroll(pbMeeting.should_show_scroll);
        return meeting;
    }

    /**
     * Bundles a meeting, an event and an instance time, each converted by its own method. A
     * missing part becomes null without failing the others.
     */
    public static MeetingDependency convertMeetingDependency(com.bytedance.lark.pb.MeetingDependency pbDependency) {
        if (pbDependency == null) {
            return null;
        }
        MeetingDependency entityDependency = new MeetingDependency();
        entityDependency.setMeeting(convertMeeting(pbDependency.meeting));
        entityDependency.setCalendarEvent(convertEvent(pbDependency.event));
        entityDependency.setCalendarEventInstanceTime(convertInstanceTime(pbDependency.instance_time));
        return entityDependency;
    }

    /**
     * Converts skin type, alphas and the per-key color set. A null response or missing settings
     * gives null. Otherwise colors must be a non-null map, and skin_type must be present for
     * getValue().
     */
    public static CalendarSkinSettings convertSkinSettings(GetSkinSettingsResponse response) {
        if (response == null || response.settings == null) {
            return null;
        }
        CalendarSkinSettings calendarSkinSettings = new CalendarSkinSettings();
        calendarSkinSettings.setSkinType(CalendarSkinSettings.SkinType.forNumber(response.settings.skin_type.getValue()));
        calendarSkinSettings.setAlphas(response.settings.alphas);
        Map<String, SkinColor> pbSettings_colors = response.settings.colors;
        // A fresh HashMap, so the returned settings never share the message's color map.
        Map<String, com.ss.android.lark.calendar.service.entity.SkinColor> colors = new HashMap<>();
        // Each entry keeps its string key. Most color fields are unboxed with intValue(), so each
        // SkinColor must carry the fields read that way.
        for (Map.Entry<String, SkinColor> entry : pbSettings_colors.entrySet()) {
            SkinColor pbColor = entry.getValue();
            com.ss.android.lark.calendar.service.entity.SkinColor color = new com.ss.android.lark.calendar.service.entity.SkinColor();
            color.setBackgroundColor(pbColor.background_color.intValue());
            color.setEventCardColor(pbColor.event_card_color.intValue());
            color.setForegroundColor(pbColor.foreground_color.intValue());
            color.setAcceptBgColor(pbColor.accept_bg_color.intValue());
            color.setAcceptTitleColor(pbColor.accept_title_color.intValue());
            color.setDeclineBgColor(pbColor.decline_bg_color.intValue());
            color.setDeclineTitleColor(pbColor.decline_title_color.intValue());
            color.setNeedActionBgColor(pbColor.need_action_bg_color);
            color.setNeedActionTitleColor(pbColor.need_action_title_color.intValue());
            color.setTentativeBgColor(pbColor.tentative_bg_color.intValue());
            color.setTentativeTitleColor(pbColor.tentative_title_color.intValue());
            colors.put(entry.getKey(), color);
        }
        calendarSkinSettings.setColors(colors);
        return calendarSkinSettings;
    }

    /**
     * Copies the CalDAV user name, password, server address and port. Null gives null.
     * parseCalDAVConfigure delegates here.
     */
    public static CalendarCalDAVConfigure convertCalDavConfigure(GenPwdForCalDAVUserResponse response) {
        if (response == null) {
            return null;
        }
        CalendarCalDAVConfigure configure = new CalendarCalDAVConfigure();
        configure.setUsername(response.user_name);
        configure.setPassword(response.password);
        configure.setServerAddress(response.server_address);
        configure.setServerPort(response.server_port);
        return configure;
    }

    /**
     * List form of convertRedDotItem. Because that method never returns null, every element handed
     * to it yields an item.
     */
    public static List<com.ss.android.lark.calendar.service.RedDotUiItem> convertRedDotItems(List<RedDotUiItem> pbRedDotUiItems) {
        List<com.ss.android.lark.calendar.service.RedDotUiItem> entityRedDotUiItems = ParseUtils.parseList(pbRedDotUiItems, new ParseUtils.IParser<RedDotUiItem, com.ss.android.lark.calendar.service.RedDotUiItem>() {
            @Override
            public com.ss.android.lark.calendar.service.RedDotUiItem parse(RedDotUiItem input) {
                return convertRedDotItem(input);
            }
        });
        return entityRedDotUiItems;
    }

    /**
     * A null item gives a blank RedDotUiItem rather than null. Otherwise the id is copied and the
     * name string is resolved to an ItemName through forValue.
     */
    public static com.ss.android.lark.calendar.service.RedDotUiItem convertRedDotItem(RedDotUiItem pbRedDotUiItem) {
        com.ss.android.lark.calendar.service.RedDotUiItem emptyItem = new com.ss.android.lark.calendar.service.RedDotUiItem();
        if (pbRedDotUiItem == null) {
            return emptyItem;
        }
        com.ss.android.lark.calendar.service.RedDotUiItem redDotUiItem = new com.ss.android.lark.calendar.service.RedDotUiItem();
        redDotUiItem.setId(pbRedDotUiItem.id);
        redDotUiItem.setItemName(com.ss.android.lark.calendar.service.RedDotUiItem.ItemName.forValue(pbRedDotUiItem.name));
        return redDotUiItem;
    }

    /**
     * List form of toPbRedDotItem, the reverse of convertRedDotItems.
     */
    public static List<RedDotUiItem> toPbRedDotItems(List<com.ss.android.lark.calendar.service.RedDotUiItem> entityRedDotUiItems) {
        List<RedDotUiItem> pbRedDotUiItems = ParseUtils.parseList(entityRedDotUiItems, new ParseUtils.IParser<com.ss.android.lark.calendar.service.RedDotUiItem, RedDotUiItem>() {
            @Override
            public RedDotUiItem parse(com.ss.android.lark.calendar.service.RedDotUiItem input) {
                return toPbRedDotItem(input);
            }
        });
        return pbRedDotUiItems;
    }

    /**
     * A null entity gives an empty built message rather than null. Otherwise the builder's id and
     * name fields are assigned directly. The item name must be set, since getValue() is called on
     * it.
     */
    public static RedDotUiItem toPbRedDotItem(com.ss.android.lark.calendar.service.RedDotUiItem entityRedDotUiItem) {
        RedDotUiItem.Builder pbItemBuilder = new RedDotUiItem.Builder();
        if (entityRedDotUiItem == null) {
            return pbItemBuilder.build();
        }
        pbItemBuilder.id = entityRedDotUiItem.getId();
        pbItemBuilder.name = entityRedDotUiItem.getItemName().getValue();
        return pbItemBuilder.build();
    }

    /**
     * Builds a SparseArray of colors keyed by the integer form of each map key. Keys must be
     * decimal integer strings, because Integer.parseInt throws on anything else. For example, key
     * "5" stores its color at index 5.
     */
    public static SparseArray<com.ss.android.lark.calendar.service.entity.MappingColor> convertMappingColors(GetCalendarEventMappingColorsResponse pbResponse) {
        // Allocated first, so a null response or null map returns an empty array and never null.
        SparseArray<com.ss.android.lark.calendar.service.entity.MappingColor> entityMappingColors = new SparseArray<>();
        if (pbResponse == null || pbResponse.colors == null) {
            return entityMappingColors;
        }
        Map<String, MappingColor> pbMappingColors = pbResponse.colors;
        for (Map.Entry<String, MappingColor> entry : pbMappingColors.entrySet()) {
            MappingColor pbMappingColor = entry.getValue();
            com.ss.android.lark.calendar.service.entity.MappingColor mappingColor = new com.ss.android.lark.calendar.service.entity.MappingColor(
                    pbMappingColor.background_color
                    , pbMappingColor.foreground_color
                    , pbMappingColor.event_card_color
                    , pbMappingColor.event_color_index
            );
            // SparseArray.put replaces any existing entry. Keys such as "05" and "5" both parse to
            // 5, so whichever the iteration reaches last wins.
            entityMappingColors.put(Integer.parseInt(entry.getKey()), mappingColor);
        }
        return entityMappingColors;
    }

    /**
     * Reads the shared-event payload from a message Content, which must not be null. When the
     * inner share payload is absent, a result is still returned with a null event, zero count and
     * time, false flags and the message card's default conflict type.
     */
    public static ShareCalendarEventContent convertShareEventContent(Content pbShareEventContent) {
        ShareCalendarEventContent content = new ShareCalendarEventContent();
        com.bytedance.lark.pb.ShareCalendarEventContent pbContent = pbShareEventContent.share_calendar_event_content;
        content.setCalendarEvent(pbContent == null ? null : convertEvent(pbContent.calendar_event));
        content.setAttendeesCount(pbContent == null ? 0 : pbContent.attendees_count);
        content.setJoined(pbContent == null ? false : pbContent.is_joined);
        content.setSharable(pbContent == null ? false : pbContent.is_sharable);
        // Either branch yields a wire conflict type, whose number is then mapped with forNumber
        // into the content's own enum.
        content.setConflictType(CalendarContent.ConflictType.forNumber(
                (pbContent == null ? CalendarEventMessageCard.DEFAULT_CONFLICT_TYPE : pbContent.conflict_type).getValue()));
        content.setConflictTime(pbContent == null ? 0 : pbContent.conflict_time);
        return content;
    }

    /**
     * Parses calendar message content in one of two layouts. Versions at or after V3 read the
     * structured event_card and resolve people through chatterParser. Earlier or missing versions
     * hand the raw payload to CalendarParseHelper and then set times from the top-level fields. A
     * missing calendar_content gives an empty CalendarContent.
     */
    public static CalendarContent convertCalendarContent(Content pbContent) {
        com.bytedance.lark.pb.CalendarContent pbCalendarContent = pbContent.calendar_content;
        CalendarContent content = new CalendarContent();
        if (pbCalendarContent == null) {
            return content;
        }
        // compareTo on a Java enum compares declaration order, so any version declared after V3
        // also takes this branch. A null message_version takes the legacy branch.
        if (pbCalendarContent.message_version != null
                && pbCalendarContent.message_version.compareTo(com.bytedance.lark.pb.CalendarContent.CalendarMessageVersion.V3) >= 0) {
            // pbEventCard may be null even on this branch. Each field read below falls back to an
            // empty string, zero, false, an empty collection or a default enum in that case.
            CalendarEventMessageCard pbEventCard = pbCalendarContent.event_card;
            //初始化信息
            content.setMessageVersion(CalendarContent.CalendarMessageVersion.forNumber(pbCalendarContent.message_version.getValue()));
            content.setMeesageType(CalendarContent.CalendarMessageType.forNumber(pbCalendarContent.message_type.getValue()));
            //标题
            content.setSummary(pbEventCard != null ? pbEventCard.summary : "");
            //地点
            content.setLocation(pbEventCard != null ? pbEventCard.location : "");
            //发卡片的bot信息
            content.setBotMessageSender(chatterParser.parseChatter(
                    pbCalendarContent.message_chatters.get(pbEventCard != null ? pbEventCard.sender_user_id : "")));
            //参与者列表
            List<Chatter> attendeeList = new ArrayList<>();
            // Attendees are looked up by user id in message_chatters. Any id whose parsed Chatter
            // is null is skipped, so the list can be shorter than the id list.
            List<String> attendeememberIds = pbEventCard != null ? pbEventCard.attendee_user_ids : new ArrayList<String>();
            if (attendeememberIds != null && attendeememberIds.size() > 0) {
                for (String memberId : attendeememberIds) {
                    Chatter chatter = chatterParser.parseChatter(pbCalendarContent.message_chatters.get(memberId));
                    if (chatter != null)
                        attendeeList.add(chatter);
                }
            }
            // The attendee list is set only when at least one chatter was found, otherwise the
            // entity keeps its default.
            if (attendeeList.size() > 0) {
                content.setAttendeeList(attendeeList);
            }
            content.setChatNames(pbEventCard != null ? pbEventCard.chat_names : new HashMap<String, String>());
            // attendee_count is copied only when the card exists. It comes from the card, not from
            // the size of the resolved list above.
            if (pbEventCard != null) {
                content.setAttendeeCount(pbEventCard.attendee_count);
            }
            // Rooms are joined with a comma and a space, so ["A", "B"] becomes "A, B". The
            // separator goes before every entry except the first, and the 50 is only the builder's
            // initial capacity.
            StringBuilder meetingRooms = new StringBuilder(50);
            List<String> meetingRoomList = pbEventCard != null ? pbEventCard.meeting_rooms : new ArrayList<String>();
            if(meetingRoomList != null && meetingRoomList.size()>0){
                for(int i=0; i<meetingRoomList.size(); i++){
                    if(i>0){
                        meetingRooms.append(", ");
                    }
                    meetingRooms.append(meetingRoomList.get(i));
                }
            }
            // An empty join leaves the meeting room unset rather than setting it to an empty
            // string.
            if (meetingRooms.length() > 0) {
                content.setMeetingRoom(meetingRooms.toString());
            }
            //描述
            content.setDescription(pbEventCard != null ? pbEventCard.description : "");
            //rrule
            content.setrRule(pbEventCard == null ? "" : pbEventCard.rrule);
            // 冲突状态
            content.setConflictType(CalendarContent.ConflictType.forNumber((pbEventCard == null ? CalendarEventMessageCard.DEFAULT_CONFLICT_TYPE : pbEventCard.conflict_type).getValue()));
            //冲突时间
            content.setConflictTime(pbEventCard == null ? 0 : pbEventCard.conflict_time * 1000);
            //轻量受邀
            content.setOptional(pbEventCard == null ? false : pbEventCard.is_optional);
            //答复相关：同意，拒绝等
            content.setmStatus(CalendarEventAttendee.Status.forNumber(
                    ((WireEnum) (pbEventCard == null ? CalendarEventMessageCard.DEFAULT_CONFLICT_TYPE : pbEventCard.self_attendee_status)).getValue()));
            //时间
            content.setStartTime(pbEventCard == null ? 0 : pbEventCard.start_time * 1000);
            content.setStartTimeZone(pbEventCard == null ? "" : pbEventCard.start_timezone);
            // The end time gets the same factor-of-1000 scaling as the start time, so a card value
            // of 3600 becomes 3600000, matching the legacy branch.
            content.setEndTime(pbEventCard == null ? 0 : pbEventCard.end_time * 1000);
            content.setAllDay(pbEventCard == null ? false : pbEventCard.is_all_day);
            //周期key
            content.setOriginalTime(pbEventCard != null ? pbEventCard.original_time : 0);
            //eventKey
            content.setEventKey(pbEventCard == null ? "" : pbEventCard.event_key);
            //日历Id
            content.setCalendarId(String.valueOf(pbEventCard == null ? 0 : pbEventCard.calendar_id));
            //日程类型
            content.setEventType(CalendarEvent.Type.forNumber((pbEventCard == null ? CalendarEventMessageCard.DEFAULT_EVENT_TYPE : pbEventCard.event_type).getValue()));
            //外部人
            content.setCrossExternal(pbEventCard != null && pbEventCard.is_cross_tenant);
        } else {
            // Legacy content: CalendarParseHelper fills the content from the payload first. The
            // lines after it run last, so their times, zone and all-day flag take precedence over
            // any the helper set for those same fields.
            CalendarParseHelper parseHelper = new CalendarParseHelper(content);
            parseHelper.parsePayload(pbCalendarContent.payload);
            // 1000L keeps the product in long arithmetic, so 90 becomes 90000.
            content.setStartTime(pbCalendarContent.start_time * 1000L);
            content.setStartTimeZone(pbCalendarContent.start_timezone);
            content.setEndTime(pbCalendarContent.end_time * 1000L);
            content.setAllDay(pbCalendarContent.is_all_day);
        }
        return content;
    }

    // The services parse the SDK's responses through the parse* names; each is the convert* of the same input.

    public static List<com.ss.android.lark.calendar.service.entity.Calendar> parseCalendarList(List<Calendar> pbCalendars) {
        return convertCalendars(pbCalendars);
    }

    public static Map<String, com.ss.android.lark.calendar.service.entity.Calendar> parseCalendarMap(Map<String, Calendar> pbCalendarMap) {
        return convertCalendarMap(pbCalendarMap);
    }

    public static com.ss.android.lark.calendar.service.entity.Calendar parseCalendar(Calendar pbCalendar) {
        return convertCalendar(pbCalendar);
    }

    public static Map<String, com.ss.android.lark.calendar.service.entity.Calendar.AccessRole> parseAccessRoles(Map<String, Calendar.AccessRole> pbAccessRoleMap) {
        return convertAccessRoleMap(pbAccessRoleMap);
    }

    public static List<com.ss.android.lark.calendar.service.entity.CalendarEventInstance> parseInstances(List<CalendarEventInstance> pbCalendarEventInstances) {
        return convertEventInstances(pbCalendarEventInstances);
    }

    public static GoogleAuthURL parseGoogleAuthUrl(GetGoogleAuthURLResponse pbResponse) {
        return toGoogleAuthUrl(pbResponse);
    }

    public static Map<String, com.ss.android.lark.calendar.service.entity.CalendarBuilding> parseBuildings(Map<String, CalendarBuilding> pbBuildingMap) {
        return convertBuildingMap(pbBuildingMap);
    }

    public static Map<String, CalendarResource> parseResources(Map<String, com.bytedance.lark.pb.CalendarResource> pbResourceMap) {
        return convertResourceMap(pbResourceMap);
    }

    public static Map<String, CalendarEventAttendee> parseGroupAttendees(Map<String, com.bytedance.lark.pb.CalendarEventAttendee> pbGroupMap) {
        // Group attendees keep their map keys, and each value goes through convertAttendee, so
        // nested members are converted recursively.
        return convertAttendeeMap(pbGroupMap);
    }

    public static List<com.ss.android.lark.calendar.service.entity.CalendarBuilding> parseSearchBuildings(SearchMeetingRoomsResponse response) {
        // Search results come back as a list of buildings, unlike parseBuildings, which keeps the
        // map keys.
        return parseMeetingRooms(response);
    }

    public static CalendarSkinSettings parseSkinSettings(GetSkinSettingsResponse response) {
        // Returns null when the response or its settings are missing, as convertSkinSettings
        // decides.
        return convertSkinSettings(response);
    }

    public static CalendarCalDAVConfigure parseCalDAVConfigure(GenPwdForCalDAVUserResponse response) {
        return convertCalDavConfigure(response);
    }
}


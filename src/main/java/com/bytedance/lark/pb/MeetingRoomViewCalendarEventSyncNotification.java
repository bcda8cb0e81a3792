/*
 * Holds an immutable, ordered list of calendar id strings as protobuf field tag 1. The nested
 * adapter sizes, writes and reads that field, and the Builder gathers ids into a mutable list
 * before buildNotification turns them into a message. Decoding reads every tag up to the end of
 * the message. Each tag-1 string is appended to the builder, and any other field is kept as an
 * unknown field, so encode writes it back unchanged.
 */
package com.bytedance.lark.pb;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class MeetingRoomViewCalendarEventSyncNotification extends com.squareup.wire.Message<MeetingRoomViewCalendarEventSyncNotification, MeetingRoomViewCalendarEventSyncNotification.Builder> {
    /**
     * The super constructor receives this shared adapter, which encodes and decodes every
     * instance.
     */
    public static final ProtoAdapter<MeetingRoomViewCalendarEventSyncNotification> ADAPTER = new ProtoAdapter_MeetingRoomViewCalendarEventSyncNotification();
    private static final long serialVersionUID = 0L;
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REPEATED)
    public final List<String> calendar_ids;

    public MeetingRoomViewCalendarEventSyncNotification(List<String> calendar_ids) {
        this(calendar_ids, ByteString.EMPTY);
    }

    public MeetingRoomViewCalendarEventSyncNotification(List<String> calendar_ids, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // The list is stored as an unmodifiable copy, so later edits to the caller's list, such as
        // a Builder's calendarIds, never reach this message.
        this.calendar_ids = Internal.immutableCopyOf("calendar_ids", calendar_ids);
    }

    @Override
    public MeetingRoomViewCalendarEventSyncNotification.Builder newBuilder() {
        MeetingRoomViewCalendarEventSyncNotification.Builder builder = new MeetingRoomViewCalendarEventSyncNotification.Builder();
        // A mutable copy is used here, so adding ids through the builder leaves this message
        // untouched.
        builder.calendarIds = Internal.copyOf("calendar_ids", this.calendar_ids);
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof MeetingRoomViewCalendarEventSyncNotification)) {
            return false;
        } else {
            MeetingRoomViewCalendarEventSyncNotification o = (MeetingRoomViewCalendarEventSyncNotification)other;
            // List equality depends on order, so [a, b] and [b, a] are unequal, and differing
            // unknown fields also make two messages unequal.
            return this.unknownFields().equals(o.unknownFields()) && this.calendar_ids.equals(o.calendar_ids);
        }
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited field, with 0 meaning not yet computed. For example,
        // unknown-field hash 1 and list hash 5 give 1*37+5 = 42.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + this.calendar_ids.hashCode();
            this.hashCode = result;
        }

        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // An empty list adds nothing, so the replace below turns the empty text into just the
        // class name and braces. With ids [a, b], the leading ", " is replaced, giving the class
        // name followed by {calendar_ids=[a, b]}.
        if (!this.calendar_ids.isEmpty()) {
            builder.append(", calendar_ids=").append(this.calendar_ids);
        }

        return builder.replace(0, 2, "MeetingRoomViewCalendarEventSyncNotification{").append('}').toString();
    }

    static final class ProtoAdapter_MeetingRoomViewCalendarEventSyncNotification extends ProtoAdapter<MeetingRoomViewCalendarEventSyncNotification> {
        ProtoAdapter_MeetingRoomViewCalendarEventSyncNotification() {
            super(FieldEncoding.LENGTH_DELIMITED, MeetingRoomViewCalendarEventSyncNotification.class);
        }

        @Override
        public int encodedSize(MeetingRoomViewCalendarEventSyncNotification value) {
            // This must match encode byte for byte: each id is counted with its tag-1 header, plus
            // the raw length of the unknown fields.
            return ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(1, value.calendar_ids) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MeetingRoomViewCalendarEventSyncNotification value) throws IOException {
            // Each id is written as its own tag-1 record, in list order.
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 1, value.calendar_ids);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MeetingRoomViewCalendarEventSyncNotification decode(ProtoReader reader) throws IOException {
            MeetingRoomViewCalendarEventSyncNotification.Builder builder = new MeetingRoomViewCalendarEventSyncNotification.Builder();
            long token = reader.beginMessage();

            while(true) {
                // nextTag returns -1 once the message's bytes are used up.
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.buildNotification();
                }

                if (tag != 1) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    // The field's own wire encoding is recorded, so encode can emit these bytes
                    // again exactly.
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    // Repeated tag-1 records append in wire order, and duplicates are kept.
                    builder.calendarIds.add(ProtoAdapter.STRING.decode(reader));
                }
            }
        }

        @Override
        public MeetingRoomViewCalendarEventSyncNotification redact(MeetingRoomViewCalendarEventSyncNotification value) {
            MeetingRoomViewCalendarEventSyncNotification.Builder builder = value.newBuilder();
            // Only unknown fields are dropped, so the calendar ids survive redaction.
            builder.clearUnknownFields();
            return builder.buildNotification();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<MeetingRoomViewCalendarEventSyncNotification, MeetingRoomViewCalendarEventSyncNotification.Builder> {
        /**
         * The list starts empty, so input with no tag-1 record decodes to an empty list rather
         * than null.
         */
        public List<String> calendarIds = Internal.newMutableList();

        public MeetingRoomViewCalendarEventSyncNotification buildNotification() {
            return new MeetingRoomViewCalendarEventSyncNotification(this.calendarIds, super.buildUnknownFields());
        }

        @Override
        public MeetingRoomViewCalendarEventSyncNotification build() {
            // Both build paths produce the same message.
            return this.buildNotification();
        }
    }
}

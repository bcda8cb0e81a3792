/*
 * Holds the reply to a request to create a video chat as an immutable Wire protobuf message. It
 * has five required fields (id, host_id, type, info, inviter_id), a repeated participant list,
 * seven optional fields, and any unknown fields kept as raw bytes. The nested adapter converts
 * messages to and from wire bytes. Its decode fills a Builder tag by tag, starting from default
 * values, then calls buildResponse, which rejects a message that lacks a required field.
 * newBuilder copies a message back into a mutable Builder, and redact uses that copy to strip
 * unknown fields and redact nested messages.
 */
package com.bytedance.lark.pb;

import android.support.annotation.Nullable;

import com.bytedance.lark.pb.VideoChatInfo.EndReason;
import com.bytedance.lark.pb.VideoChatInfo.Type;
import com.bytedance.lark.pb.VideoChatInfo.VendorType;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class CreateVideoChatResponse
        extends com.squareup.wire.Message<CreateVideoChatResponse, CreateVideoChatResponse.Builder> {
    /**
     * Single shared adapter. The constructor hands it to the Message superclass, so every instance
     * serializes through the same ProtoAdapter_CreateVideoChatResponse.
     */
    public static final ProtoAdapter<CreateVideoChatResponse> ADAPTER = new ProtoAdapter_CreateVideoChatResponse();
    private static final long serialVersionUID = 0L;
    /**
     * These defaults match the values decode seeds into its builder. decode writes the literals
     * directly, so editing a constant here does not change what decoding produces.
     */
    public static final String DEFAULT_GROUP_ID = "";
    public static final String DEFAULT_HOST_ID = "";
    public static final String DEFAULT_ID = "";
    public static final String DEFAULT_INFO = "";
    public static final String DEFAULT_INVITER_ID = "";
    public static final Type DEFAULT_TYPE = Type.UNKNOWN;
    public static final Boolean DEFAULT_FORCE = false;
    public static final EndReason DEFAULT_END_REASON = EndReason.UNKNOWN_END_REASON;
    public static final Long DEFAULT_SEQ_ID = 0L;
    public static final VendorType DEFAULT_VENDOR_TYPE = VendorType.UNKNOWN_VENDOR_TYPE;
    /**
     * Each tag number must agree with the tags used in encodedSize, encode and decode. REQUIRED is
     * enforced only by Builder.buildResponse, not by the public constructors.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED, tag = 1)
    public final String id;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED, tag = 2)
    public final String host_id;
    @WireField(adapter = "com.bytedance.lark.pb.VideoChatInfo$Type#ADAPTER", label = WireField.Label.REQUIRED, tag = 3)
    public final Type type;
    /**
     * Repeated field. It is stored as an immutable copy, so later changes to the caller's or the
     * builder's list never reach the message.
     */
    @WireField(adapter = "com.bytedance.lark.pb.Participant#ADAPTER", label = WireField.Label.REPEATED, tag = 4)
    public final List<Participant> participants;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 5)
    public final String group_id;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED, tag = 6)
    public final String info;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED, tag = 7)
    public final String inviter_id;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 8)
    public final Boolean force;
    /**
     * Tag 10 follows tag 8 directly. The adapter methods must use the same numbers.
     */
    @WireField(adapter = "com.bytedance.lark.pb.VideoChatInfo$EndReason#ADAPTER", tag = 10)
    public final EndReason end_reason;
    /**
     * Nested message that may be null. It is sized, encoded, hashed and printed only when
     * non-null.
     */
    @Nullable
    @WireField(adapter = "com.bytedance.lark.pb.ActionTime#ADAPTER", tag = 11)
    public final ActionTime action_time;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 12)
    public final Long seq_id;
    @Nullable
    @WireField(adapter = "com.bytedance.lark.pb.VideoChatSettings#ADAPTER", tag = 13)
    public final VideoChatSettings settings;
    @WireField(adapter = "com.bytedance.lark.pb.VideoChatInfo$VendorType#ADAPTER", tag = 14)
    public final VendorType vendor_type;

    /**
     * Convenience constructor for messages built in code, with no unknown fields carried along.
     */
    public CreateVideoChatResponse(String id, String host_id, Type type, List<Participant> participants,
                                   String group_id, String info, String inviter_id, Boolean force,
                                   EndReason end_reason, @Nullable ActionTime action_time, Long seq_id,
                                   @Nullable VideoChatSettings settings, VendorType vendor_type) {
        this(id, host_id, type, participants, group_id, info, inviter_id, force, end_reason, action_time,
                seq_id, settings, vendor_type, ByteString.EMPTY);
    }

    public CreateVideoChatResponse(String id, String host_id, Type type, List<Participant> participants,
                                   String group_id, String info, String inviter_id, Boolean force,
                                   EndReason end_reason, @Nullable ActionTime action_time, Long seq_id,
                                   @Nullable VideoChatSettings settings, VendorType vendor_type, ByteString unknownFields) {
        // The superclass keeps the adapter and the unknown bytes; unknownFields() later returns
        // those bytes to equals, hashCode and encode.
        super(ADAPTER, unknownFields);
        this.id = id;
        this.host_id = host_id;
        this.type = type;
        // Taking an immutable copy here is what lets the Builder keep mutating its own list after
        // build.
        this.participants = Internal.immutableCopyOf("participants", participants);
        this.group_id = group_id;
        this.info = info;
        this.inviter_id = inviter_id;
        this.force = force;
        this.end_reason = end_reason;
        this.action_time = action_time;
        this.seq_id = seq_id;
        this.settings = settings;
        this.vendor_type = vendor_type;
    }

    /**
     * Maps each snake_case field back to its camelCase builder field, so a message can be edited
     * and rebuilt.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.videoChatId = id;
        builder.hostId = host_id;
        builder.chatType = type;
        // The builder gets a mutable copy, so adding participants to the builder leaves this
        // message unchanged.
        builder.participants = Internal.copyOf("participants", participants);
        builder.groupId = group_id;
        builder.info = info;
        builder.inviterId = inviter_id;
        builder.force = force;
        builder.endReason = end_reason;
        builder.actionTime = action_time;
        builder.seqId = seq_id;
        builder.settings = settings;
        builder.vendorType = vendor_type;
        // Carrying unknown fields into the builder keeps them through an edit-and-rebuild round
        // trip.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof CreateVideoChatResponse)) {
            return false;
        }
        CreateVideoChatResponse o = (CreateVideoChatResponse) other;
        // Unknown fields are compared first. Required fields use equals directly on the assumption
        // that they are non-null. Optional fields go through Internal.equals, which treats two
        // nulls as equal.
        return unknownFields().equals(o.unknownFields())
                && id.equals(o.id)
                && host_id.equals(o.host_id)
                && type.equals(o.type)
                && this.participants.equals(o.participants)
                && Internal.equals(this.group_id, o.group_id)
                && info.equals(o.info)
                && inviter_id.equals(o.inviter_id)
                && Internal.equals(this.force, o.force)
                && Internal.equals(this.end_reason, o.end_reason)
                && Internal.equals(this.action_time, o.action_time)
                && Internal.equals(this.seq_id, o.seq_id)
                && Internal.equals(this.settings, o.settings)
                && Internal.equals(this.vendor_type, o.vendor_type);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed. A
        // message whose hash really is 0 is therefore recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each field folds in as result * 37 + fieldHash, in tag order. For example, with
            // unknown-field hash 1 and id hash 2, result becomes 1 * 37 + 2 = 39 before host_id is
            // added.
            result = result * 37 + id.hashCode();
            result = result * 37 + host_id.hashCode();
            result = result * 37 + type.hashCode();
            result = result * 37 + this.participants.hashCode();
            // A null optional field contributes 0, so a message with a null group_id and one with
            // an empty group_id hash differently.
            result = result * 37 + (group_id != null ? group_id.hashCode() : 0);
            result = result * 37 + info.hashCode();
            result = result * 37 + inviter_id.hashCode();
            result = result * 37 + (force != null ? force.hashCode() : 0);
            result = result * 37 + (end_reason != null ? end_reason.hashCode() : 0);
            result = result * 37 + (action_time != null ? action_time.hashCode() : 0);
            result = result * 37 + (seq_id != null ? seq_id.hashCode() : 0);
            result = result * 37 + (settings != null ? settings.hashCode() : 0);
            result = result * 37 + (vendor_type != null ? vendor_type.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Every appended part begins with ", ". The final replace swaps the leading ", " for the
        // class-name prefix, so ", id=a, host_id=b" becomes "CreateVideoChatResponse{id=a,
        // host_id=b}".
        StringBuilder builder = new StringBuilder();
        builder.append(", id=").append(this.id);
        builder.append(", host_id=").append(this.host_id);
        builder.append(", type=").append(this.type);
        // An empty participant list and null optional fields are left out of the text entirely.
        if (!this.participants.isEmpty()) {
            builder.append(", participants=").append(this.participants);
        }
        if (this.group_id != null) {
            builder.append(", group_id=").append(this.group_id);
        }
        builder.append(", info=").append(this.info);
        builder.append(", inviter_id=").append(this.inviter_id);
        if (this.force != null) {
            builder.append(", force=").append(this.force);
        }
        if (this.end_reason != null) {
            builder.append(", end_reason=").append(this.end_reason);
        }
        if (this.action_time != null) {
            builder.append(", action_time=").append(this.action_time);
        }
        if (this.seq_id != null) {
            builder.append(", seq_id=").append(this.seq_id);
        }
        if (this.settings != null) {
            builder.append(", settings=").append(this.settings);
        }
        if (this.vendor_type != null) {
            builder.append(", vendor_type=").append(this.vendor_type);
        }
        return builder.replace(0, 2, "CreateVideoChatResponse{").append('}').toString();
    }

    /**
     * LENGTH_DELIMITED because this message travels as a length-prefixed byte block when it is
     * nested or written on its own.
     */
    static final class ProtoAdapter_CreateVideoChatResponse extends ProtoAdapter<CreateVideoChatResponse> {
        ProtoAdapter_CreateVideoChatResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, CreateVideoChatResponse.class);
        }

        @Override
        public int encodedSize(CreateVideoChatResponse value) {
            // The size must equal exactly what encode writes, so every null check here mirrors one
            // in encode. Unknown bytes count at their raw length.
            return STRING.encodedSizeWithTag(1, value.id) +
                    STRING.encodedSizeWithTag(2, value.host_id) +
                    Type.ADAPTER.encodedSizeWithTag(3, value.type) +
                    Participant.ADAPTER.asRepeated().encodedSizeWithTag(4, value.participants) +
                    (value.group_id != null ? STRING.encodedSizeWithTag(5, value.group_id) : 0) +
                    STRING.encodedSizeWithTag(6, value.info) +
                    STRING.encodedSizeWithTag(7, value.inviter_id) +
                    (value.force != null ? BOOL.encodedSizeWithTag(8, value.force) : 0) +
                    (value.end_reason != null ? EndReason.ADAPTER.encodedSizeWithTag(10, value.end_reason) : 0) +
                    (value.action_time != null ? ActionTime.ADAPTER.encodedSizeWithTag(11, value.action_time) : 0) +
                    (value.seq_id != null ? INT64.encodedSizeWithTag(12, value.seq_id) : 0) +
                    (value.settings != null ? VideoChatSettings.ADAPTER.encodedSizeWithTag(13, value.settings) : 0) +
                    (value.vendor_type != null ? VendorType.ADAPTER.encodedSizeWithTag(14, value.vendor_type) : 0) +
                    value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CreateVideoChatResponse value) throws IOException {
            // Required fields are written unconditionally, since buildResponse guarantees they are
            // non-null. Fields go out in ascending tag order.
            STRING.encodeWithTag(writer, 1, value.id);
            STRING.encodeWithTag(writer, 2, value.host_id);
            Type.ADAPTER.encodeWithTag(writer, 3, value.type);
            // asRepeated writes one tagged record per participant. An empty list writes nothing.
            Participant.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.participants);
            if (value.group_id != null) {
                STRING.encodeWithTag(writer, 5, value.group_id);
            }
            STRING.encodeWithTag(writer, 6, value.info);
            STRING.encodeWithTag(writer, 7, value.inviter_id);
            if (value.force != null) {
                BOOL.encodeWithTag(writer, 8, value.force);
            }
            if (value.end_reason != null) {
                EndReason.ADAPTER.encodeWithTag(writer, 10, value.end_reason);
            }
            if (value.action_time != null) {
                ActionTime.ADAPTER.encodeWithTag(writer, 11, value.action_time);
            }
            if (value.seq_id != null) {
                INT64.encodeWithTag(writer, 12, value.seq_id);
            }
            if (value.settings != null) {
                VideoChatSettings.ADAPTER.encodeWithTag(writer, 13, value.settings);
            }

            if (value.vendor_type != null) {
                VendorType.ADAPTER.encodeWithTag(writer, 14, value.vendor_type);
            }
            // Unknown bytes are appended last, so fields this class does not model survive a
            // decode and re-encode.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CreateVideoChatResponse decode(ProtoReader reader) throws IOException {
            // Seeding every scalar and enum field means an absent optional field decodes as "",
            // false, 0L or an UNKNOWN enum rather than null. It also means the required check in
            // buildResponse never fails on decoded input: an empty byte stream yields id "" and
            // type UNKNOWN. Only action_time and settings stay null when absent.
            CreateVideoChatResponse.Builder builder = new CreateVideoChatResponse.Builder();
            builder.setVideoChatId("");
            builder.setHostId("");
            builder.setChatType(Type.UNKNOWN);
            builder.setGroupId("");
            builder.setInfo("");
            builder.setInviterId("");
            builder.setForce(false);
            builder.setEndReason(EndReason.UNKNOWN_END_REASON);
            builder.setSeqId(0L);
            builder.setVendorType(VendorType.UNKNOWN_VENDOR_TYPE);
            // The token from beginMessage must be handed to endMessage once the loop finishes, so
            // the reader can return to the enclosing message.
            long token = reader.beginMessage();

            while (true) {
                // nextTag returns -1 once the current message's bytes are used up, which ends the
                // loop.
                int nextTag = reader.nextTag();
                if (nextTag == -1) {
                    break;
                }
                switch (nextTag) {
                    case 1:
                        // If a scalar tag appears more than once, each setter call overwrites the
                        // last, so the final occurrence wins.
                        builder.setVideoChatId(STRING.decode(reader));
                        break;
                    case 2:
                        builder.setHostId(STRING.decode(reader));
                        break;
                    case 3:
                        try {
                            builder.setChatType(Type.ADAPTER.decode(reader));
                        } catch (EnumConstantNotFoundException e) {
                            builder.addUnknownField(nextTag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 4:
                        // Each occurrence of tag 4 appends one participant, so repeated records
                        // keep their wire order.
                        builder.participants.add(Participant.ADAPTER.decode(reader));
                        break;
                    case 5:
                        builder.setGroupId(STRING.decode(reader));
                        break;
                    case 6:
                        builder.setInfo(STRING.decode(reader));
                        break;
                    case 7:
                        builder.setInviterId(STRING.decode(reader));
                        break;
                    case 8:
                        builder.setForce(BOOL.decode(reader));
                        break;
                    case 10:
                        try {
                            builder.setEndReason(EndReason.ADAPTER.decode(reader));
                        } catch (EnumConstantNotFoundException e) {
                            builder.addUnknownField(nextTag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 11:
                        builder.setActionTime(ActionTime.ADAPTER.decode(reader));
                        break;
                    case 12:
                        builder.setSeqId(INT64.decode(reader));
                        break;
                    case 13:
                        builder.setSettings(VideoChatSettings.ADAPTER.decode(reader));
                        break;
                    case 14:
                        try {
                            builder.setVendorType(VendorType.ADAPTER.decode(reader));
                        } catch (EnumConstantNotFoundException e) {
                            builder.addUnknownField(nextTag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    default:
                        // Unrecognised tags are read with the raw adapter for their wire encoding
                        // and stored, so they are re-encoded unchanged.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            // The build goes through buildResponse, so the required-field check applies to decoded
            // messages too.
            return builder.buildResponse();
        }

        @Override
        public CreateVideoChatResponse redact(CreateVideoChatResponse value) {
            CreateVideoChatResponse.Builder builder = value.newBuilder();
            // Replaces each element of the builder's mutable participant copy with its redacted
            // form.
            Internal.redactElements(builder.participants, Participant.ADAPTER);
            if (builder.actionTime != null) {
                builder.actionTime = ActionTime.ADAPTER.redact(builder.actionTime);
            }
            if (builder.settings != null) {
                builder.settings = VideoChatSettings.ADAPTER.redact(builder.settings);
            }
            builder.clearUnknownFields();
            return builder.buildResponse();
        }
    }

    /**
     * Mutable counterpart of the message. The public fields can be assigned directly as well as
     * through the setters.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<CreateVideoChatResponse, Builder> {
        public String videoChatId;
        public String hostId;
        public Type chatType;
        /**
         * Starts as an empty mutable list, so decode can append participants without a null check.
         */
        public List<Participant> participants = Internal.newMutableList();
        public String groupId;
        public String info;
        public String inviterId;
        public Boolean force;
        public EndReason endReason;
        public ActionTime actionTime;
        public Long seqId;
        public VideoChatSettings settings;
        public VendorType vendorType;

        public Builder() {
        }

        /**
         * Each setter stores the value and returns this for chaining. None of them validates its
         * argument.
         */
        public Builder setVideoChatId(String videoChatId) {
            this.videoChatId = videoChatId;
            return this;
        }

        public Builder setHostId(String hostId) {
            this.hostId = hostId;
            return this;
        }

        public Builder setChatType(Type chatType) {
            this.chatType = chatType;
            return this;
        }

        public Builder setGroupId(String groupId) {
            this.groupId = groupId;
            return this;
        }

        public Builder setInfo(String info) {
            this.info = info;
            return this;
        }

        public Builder setInviterId(String inviterId) {
            this.inviterId = inviterId;
            return this;
        }

        public Builder setForce(Boolean force) {
            this.force = force;
            return this;
        }

        public Builder setEndReason(EndReason endReason) {
            this.endReason = endReason;
            return this;
        }

        public Builder setActionTime(ActionTime actionTime) {
            this.actionTime = actionTime;
            return this;
        }

        public Builder setSeqId(Long seqId) {
            this.seqId = seqId;
            return this;
        }

        public Builder setSettings(VideoChatSettings settings) {
            this.settings = settings;
            return this;
        }

        public Builder setVendorType(VendorType vendorType) {
            this.vendorType = vendorType;
            return this;
        }

        public CreateVideoChatResponse buildResponse() {
            // Of the thirteen fields, only these five are required. The array alternates value and
            // field name, so missingRequiredFields can name each null one. For example, if only
            // info is null, the exception mentions "info".
            if (videoChatId == null || hostId == null || chatType == null || info == null || inviterId == null) {
                throw Internal.missingRequiredFields(new Object[]{videoChatId, "id", hostId, "host_id", chatType, "type", info, "info", this.inviterId, "inviter_id"});
            } else {
                // The constructor copies participants immutably, so reusing this builder
                // afterwards does not change the built message.
                return new CreateVideoChatResponse(videoChatId, hostId, chatType, participants, groupId, info, inviterId, force, endReason,
                        actionTime, seqId, settings, vendorType, super.buildUnknownFields());
            }
        }

        @Override
        public CreateVideoChatResponse build() {
            // Delegates to buildResponse, so Wire's generic build path applies the same
            // required-field check.
            return this.buildResponse();
        }
    }
}

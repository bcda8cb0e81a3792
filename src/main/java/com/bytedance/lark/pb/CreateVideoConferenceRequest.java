/*
 * Holds a request to create a video conference as an immutable Wire protobuf message. It has a
 * repeated list of participant id strings under tag 1, an optional group id under tag 2, and any
 * unknown fields kept as raw bytes. The nested adapter converts messages to and from wire bytes.
 * Its decode fills a Builder and calls buildRequest, which checks nothing, because no field is
 * required. newBuilder copies a message back into a Builder, and redact uses that copy to drop
 * unknown fields.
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

public final class CreateVideoConferenceRequest
        extends com.squareup.wire.Message<CreateVideoConferenceRequest, CreateVideoConferenceRequest.Builder> {
    public static final ProtoAdapter<CreateVideoConferenceRequest> ADAPTER = new ProtoAdapter_CreateVideoConferenceRequest();
    private static final long serialVersionUID = 0L;
    /**
     * Matches the "" that decode seeds. decode writes the literal directly rather than reading
     * this constant.
     */
    public static final String DEFAULT_GROUP_ID = "";
    /**
     * Tag numbers here must agree with those used in encodedSize, encode and decode.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED, tag = 1)
    public final List<String> participant_ids;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String group_id;

    public CreateVideoConferenceRequest(List<String> participant_ids, String group_id) {
        this(participant_ids, group_id, ByteString.EMPTY);
    }

    public CreateVideoConferenceRequest(List<String> participant_ids, String group_id, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // The immutable copy keeps later edits to the caller's or the builder's list out of the
        // message.
        this.participant_ids = Internal.immutableCopyOf("participant_ids", participant_ids);
        this.group_id = group_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // The builder gets a mutable copy, so adding ids through the builder leaves this message
        // unchanged.
        builder.participantIds = Internal.copyOf("participant_ids", participant_ids);
        builder.groupId = group_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof CreateVideoConferenceRequest)) {
            return false;
        }
        CreateVideoConferenceRequest o = (CreateVideoConferenceRequest) other;
        // The list is compared element by element in order. group_id is compared null-safely, so
        // two null group ids are equal.
        return this.unknownFields().equals(o.unknownFields()) &&
                this.participant_ids.equals(o.participant_ids) &&
                Internal.equals(this.group_id, o.group_id);
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field, with 0 meaning not yet computed. It folds as
        // unknownHash * 37 + listHash, then * 37 + groupHash, where a null group_id counts as 0.
        int result = hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + participant_ids.hashCode();
            result = result * 37 + (group_id != null ? group_id.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Parts start with ", ", which the final replace turns into the class-name prefix. With an
        // empty list and a null group_id the builder is still empty, and the result is
        // "CreateVideoConferenceRequest{}".
        if (!this.participant_ids.isEmpty()) {
            builder.append(", participant_ids=").append(this.participant_ids);
        }
        if (this.group_id != null) {
            builder.append(", group_id=").append(this.group_id);
        }

        return builder.replace(0, 2, "CreateVideoConferenceRequest{").append('}').toString();
    }

    static final class ProtoAdapter_CreateVideoConferenceRequest extends ProtoAdapter<CreateVideoConferenceRequest> {
        ProtoAdapter_CreateVideoConferenceRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, CreateVideoConferenceRequest.class);
        }

        @Override
        public int encodedSize(CreateVideoConferenceRequest value) {
            // The size must match what encode writes. Each id counts as one tagged string, and the
            // group id counts only when non-null.
            return STRING.asRepeated().encodedSizeWithTag(1, value.participant_ids) +
                    (value.group_id != null ? STRING.encodedSizeWithTag(2, value.group_id) : 0) +
                    value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CreateVideoConferenceRequest value) throws IOException {
            // Writes one tagged record per id, in list order. An empty list writes nothing.
            STRING.asRepeated().encodeWithTag(writer, 1, value.participant_ids);
            if (value.group_id != null) {
                STRING.encodeWithTag(writer, 2, value.group_id);
            }
            // Unknown bytes go last, so fields this class does not model survive a round trip.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CreateVideoConferenceRequest decode(ProtoReader reader) throws IOException {
            CreateVideoConferenceRequest.Builder builder = new CreateVideoConferenceRequest.Builder();
            // Seeding "" means a decoded request never has a null group_id, even when tag 2 is
            // absent.
            builder.setGroupId("");
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag == -1) {
                    break;
                }
                switch (nextTag) {
                    case 1:
                        // Each tag-1 record appends one id, so duplicates and wire order are kept.
                        builder.participantIds.add(STRING.decode(reader));
                        break;
                    case 2:
                        builder.setGroupId(STRING.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are read with the raw adapter for their encoding and
                        // stored for re-encoding.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.buildRequest();
        }

        @Override
        public CreateVideoConferenceRequest redact(CreateVideoConferenceRequest value) {
            CreateVideoConferenceRequest.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.buildRequest();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<CreateVideoConferenceRequest, Builder> {
        /**
         * Starts as an empty mutable list, so decode can append ids without a null check. Callers
         * add ids to this list directly, since there is no setter for them.
         */
        public List<String> participantIds = Internal.newMutableList();
        public String groupId;

        public Builder() {
        }

        public Builder setGroupId(String groupId) {
            this.groupId = groupId;
            return this;
        }

        /**
         * Performs no validation. A builder left untouched yields an empty id list and a null
         * group_id.
         */
        public CreateVideoConferenceRequest buildRequest() {
            return new CreateVideoConferenceRequest(participantIds, groupId, super.buildUnknownFields());
        }

        @Override
        public CreateVideoConferenceRequest build() {
            // Delegates so Wire's generic build path and direct callers produce the same message.
            return this.buildRequest();
        }
    }
}

/*
 * Holds the reply to a batch of message IDs: the IDs, one required Entity value and a
 * string-to-string map named errors, and converts it to and from the protobuf wire format through
 * ADAPTER. Decoding fills a mutable Builder tag by tag, and buildResponse rejects the result when
 * tag 2 never arrived. Encoding writes tags 1 to 3 in order and then any preserved unknown bytes,
 * and encodedSize mirrors that layout. newBuilder and redact round-trip through the Builder, and
 * redact also passes entities through Entity's own adapter.
 */
package com.bytedance.lark.pb;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okio.ByteString;

public final class TranslateMessagesResponse extends Message<TranslateMessagesResponse, TranslateMessagesResponse.Builder> {
    public static final ProtoAdapter<TranslateMessagesResponse> ADAPTER = new ProtoAdapter_TranslateMessagesResponse();

    private static final long serialVersionUID = 0L;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED, tag = 1)
    public final List<String> message_ids;

    /**
     * Marked required: buildResponse throws when it is null, so any response built through the
     * Builder has a non-null value here.
     */
    @WireField(adapter = "com.bytedance.lark.pb.Entity#ADAPTER", label = WireField.Label.REQUIRED, tag = 2)
    public final Entity entities;

    /**
     * A protobuf map field; keyAdapter and adapter both point to STRING, so keys and values are
     * plain strings.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", keyAdapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 3)
    public final Map<String, String> errors;

    public TranslateMessagesResponse(List<String> message_ids, Entity entities, Map<String, String> errors) {
        this(message_ids, entities, errors, ByteString.EMPTY);
    }

    public TranslateMessagesResponse(List<String> message_ids, Entity entities, Map<String, String> errors, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.message_ids = Internal.immutableCopyOf("message_ids", message_ids);
        this.entities = entities;
        // Both collections are copied into unmodifiable forms, so builder edits after construction
        // cannot reach this response.
        this.errors = Internal.immutableCopyOf("errors", errors);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.message_ids = Internal.copyOf("message_ids", this.message_ids);
        builder.entities = this.entities;
        builder.errors = Internal.copyOf("errors", this.errors);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof TranslateMessagesResponse)) return false;
        TranslateMessagesResponse o = (TranslateMessagesResponse) other;
        // Calls entities.equals with no null check, which relies on entities being set, as
        // buildResponse guarantees.
        return unknownFields().equals(o.unknownFields())
                && message_ids.equals(o.message_ids)
                && entities.equals(o.entities)
                && errors.equals(o.errors);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + message_ids.hashCode();
            // Like equals, this dereferences entities directly; the result is cached in
            // super.hashCode, with 0 meaning "not yet computed".
            result = result * 37 + entities.hashCode();
            result = result * 37 + errors.hashCode();
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (!message_ids.isEmpty()) builder.append(", message_ids=").append(message_ids);
        // entities is printed without a presence check because it is required, while the list and
        // the map are printed only when they are non-empty.
        builder.append(", entities=").append(entities);
        if (!errors.isEmpty()) builder.append(", errors=").append(errors);
        return builder.replace(0, 2, "TranslateMessagesResponse{").append('}').toString();
    }

    static final class ProtoAdapter_TranslateMessagesResponse extends ProtoAdapter<TranslateMessagesResponse> {
        /**
         * Built once for each adapter instance and reused for sizing, encoding and decoding of tag
         * 3.
         */
        private final ProtoAdapter<Map<String, String>> errorsAdapter = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);

        ProtoAdapter_TranslateMessagesResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, TranslateMessagesResponse.class);
        }

        @Override
        public int encodedSize(TranslateMessagesResponse value) {
            // The map adapter counts each entry as its own tag-3 field, so an empty map adds
            // nothing; entities is always counted because it is required.
            return ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(1, value.message_ids)
                    + Entity.ADAPTER.encodedSizeWithTag(2, value.entities)
                    + errorsAdapter.encodedSizeWithTag(3, value.errors)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, TranslateMessagesResponse value) throws IOException {
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 1, value.message_ids);
            // Written unconditionally; a response constructed directly with a null entities would
            // reach Entity.ADAPTER with that null.
            Entity.ADAPTER.encodeWithTag(writer, 2, value.entities);
            errorsAdapter.encodeWithTag(writer, 3, value.errors);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public TranslateMessagesResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.message_ids.add(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.setEntities(Entity.ADAPTER.decode(reader));
                        break;
                    case 3:
                        // Each tag-3 field decodes as one map entry and is merged with putAll, so
                        // if a key appears twice the later value replaces the earlier one.
                        builder.errors.putAll(this.errorsAdapter.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            // Throws when no tag-2 field was read, because decode gives entities no default.
            return builder.buildResponse();
        }

        @Override
        public TranslateMessagesResponse redact(TranslateMessagesResponse value) {
            Builder builder = value.newBuilder();
            // Unlike the request types, redaction also recurses into the nested Entity, so its own
            // redaction rules apply before unknown fields are cleared.
            builder.entities = Entity.ADAPTER.redact(builder.entities);
            builder.clearUnknownFields();
            return builder.buildResponse();
        }
    }

    public static final class Builder extends Message.Builder<TranslateMessagesResponse, Builder> {
        public List<String> message_ids;

        public Entity entities;

        public Map<String, String> errors;

        public Builder() {
            this.message_ids = Internal.newMutableList();
            // Both collections start empty and mutable, so decode can add to them directly.
            this.errors = Internal.newMutableMap();
        }

        @Override
        public TranslateMessagesResponse build() {
            return buildResponse();
        }

        public Builder setEntities(Entity entities) {
            this.entities = entities;
            return this;
        }

        public TranslateMessagesResponse buildResponse() {
            // Internal.missingRequiredFields builds the exception naming the absent field, and the
            // method throws it instead of returning.
            if (entities == null) {
                throw Internal.missingRequiredFields(entities, "entities");
            } else
                return new TranslateMessagesResponse(message_ids, entities, errors, super.buildUnknownFields());
        }
    }
}

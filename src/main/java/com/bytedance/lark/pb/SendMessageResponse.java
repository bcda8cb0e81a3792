/*
 * Defines the wire-format response that carries one optional string, message_id, as protobuf field
 * 1 on the Wire runtime. A null message_id is accepted throughout: size and encode skip the field,
 * equals and hashCode treat null as an ordinary value, and toString leaves it out. The nested
 * adapter decodes into a Builder, keeping unrecognized tags as unknown fields, which encode later
 * appends after field 1. Redact strips those unknown fields. The Builder names the field
 * messageId, while the message exposes message_id.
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

import okio.ByteString;

/**
 * 发送消息响应
 */
public final class SendMessageResponse extends Message<SendMessageResponse, SendMessageResponse.Builder> {
    public static final ProtoAdapter<SendMessageResponse> ADAPTER = new ProtoAdapter_SendMessageResponse();

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_MESSAGE_ID = "";

    /**
     * 消息id
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String message_id;

    /**
     * Creates a response with no unknown fields; message_id may be null, and it is then encoded as
     * an absent field.
     */
    public SendMessageResponse(String message_id) {
        this(message_id, ByteString.EMPTY);
    }

    public SendMessageResponse(String message_id, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.message_id = message_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.messageId = message_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SendMessageResponse)) return false;
        SendMessageResponse o = (SendMessageResponse) other;
        // Internal.equals compares the ids in a null-safe way, so two responses with null ids and
        // equal unknown bytes are equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(message_id, o.message_id);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // A null id adds 0, the same as an id whose hashCode is 0. The result is cached in the
            // inherited field, where zero means not yet computed.
            result = result * 37 + (message_id != null ? message_id.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (message_id != null) builder.append(", message_id=").append(message_id);
        // With a null id the buffer is empty and replace clamps its end to the length, giving
        // "SendMessageResponse{}". An id of "m7" gives "SendMessageResponse{message_id=m7}".
        return builder.replace(0, 2, "SendMessageResponse{").append('}').toString();
    }

    static final class ProtoAdapter_SendMessageResponse extends ProtoAdapter<SendMessageResponse> {
        ProtoAdapter_SendMessageResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, SendMessageResponse.class);
        }

        @Override
        public int encodedSize(SendMessageResponse value) {
            int size = 0;
            // An absent id costs no bytes, which matches encode skipping field 1 when the id is
            // null.
            size += value.message_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.message_id) : 0;
            size += value.unknownFields().size();
            return size;
        }

        @Override
        public void encode(ProtoWriter writer, SendMessageResponse value) throws IOException {
            if (value.message_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.message_id);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SendMessageResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // Defaults the id to the empty string, so a decoded response has an empty rather than
            // null id when field 1 is absent; only responses built directly or through a Builder
            // can hold null.
            builder.setMessageId("");
            long token = reader.beginMessage();
            int tag;
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1: builder.setMessageId(ProtoAdapter.STRING.decode(reader)); break;
                    // Tags other than 1 are read with their own wire encoding and stored as
                    // unknown fields, so re-encoding keeps them.
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.buildResponse();
        }

        @Override
        public SendMessageResponse redact(SendMessageResponse value) {
            Builder builder = value.newBuilder();
            // Only the unknown fields are cleared; the id survives redaction.
            builder.clearUnknownFields();
            return builder.buildResponse();
        }
    }

    public static final class Builder extends Message.Builder<SendMessageResponse, Builder> {
        public String messageId;

        public Builder setMessageId(String messageId) {
            this.messageId = messageId;
            return this;
        }

        @Override
        public SendMessageResponse build() {
            return buildResponse();
        }

        public SendMessageResponse buildResponse() {
            // There are no required fields, so building succeeds even when messageId is null.
            return new SendMessageResponse(messageId, super.buildUnknownFields());
        }
    }
}

/*
 * Holds a request pairing a list of chat IDs with one required message ID, and converts it to and
 * from the protobuf wire format through ADAPTER. decode reads tags into a mutable Builder, and
 * buildRequest turns the Builder into an immutable message after checking that message_id is set.
 * encode and encodedSize write and count the same fields in the same order, followed by any
 * unknown bytes kept from decoding. newBuilder copies a message back into a Builder for edits, and
 * redact uses that path to drop unknown fields.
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

import okio.ByteString;

public final class TransmitMessageRequest extends Message<TransmitMessageRequest, TransmitMessageRequest.Builder> {
    public static final ProtoAdapter<TransmitMessageRequest> ADAPTER = new ProtoAdapter_TransmitMessageRequest();

    private static final long serialVersionUID = 0L;

    /**
     * Set by decode before reading, so a payload without tag 2 still passes the required-field
     * check in buildRequest.
     */
    public static final String DEFAULT_MESSAGE_ID = "";

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED, tag = 1)
    public final List<String> chat_ids;

    /**
     * Required: buildRequest refuses a null value, and equals, hashCode and encode use it without
     * null checks.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED, tag = 2)
    public final String message_id;

    public TransmitMessageRequest(List<String> chat_ids, String message_id) {
        this(chat_ids, message_id, ByteString.EMPTY);
    }

    public TransmitMessageRequest(List<String> chat_ids, String message_id, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // The chat ID list is copied into an unmodifiable list; message_id is an immutable String
        // and needs no copy.
        this.chat_ids = Internal.immutableCopyOf("chat_ids", chat_ids);
        this.message_id = message_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.chat_ids = Internal.copyOf("chat_ids", this.chat_ids);
        builder.message_id = this.message_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof TransmitMessageRequest)) return false;
        TransmitMessageRequest o = (TransmitMessageRequest) other;
        // Order matters only inside chat_ids: the same IDs in a different order make two requests
        // unequal, because list equality compares by position.
        return unknownFields().equals(o.unknownFields())
                && chat_ids.equals(o.chat_ids)
                && message_id.equals(o.message_id);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + chat_ids.hashCode();
            result = result * 37 + message_id.hashCode();
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (!chat_ids.isEmpty()) builder.append(", chat_ids=").append(chat_ids);
        // message_id is always printed because it is required, and chat_ids only when the list is
        // non-empty.
        builder.append(", message_id=").append(message_id);
        return builder.replace(0, 2, "TransmitMessageRequest{").append('}').toString();
    }

    static final class ProtoAdapter_TransmitMessageRequest extends ProtoAdapter<TransmitMessageRequest> {
        ProtoAdapter_TransmitMessageRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, TransmitMessageRequest.class);
        }

        @Override
        public int encodedSize(TransmitMessageRequest value) {
            // message_id is always counted, so even an empty string adds a tag and a zero length
            // prefix, while an empty chat list adds no bytes.
            return ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(1, value.chat_ids)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.message_id)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, TransmitMessageRequest value) throws IOException {
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 1, value.chat_ids);
            // Tag 2 is written even when message_id is empty, matching the count in encodedSize.
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.message_id);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public TransmitMessageRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // A missing message_id decodes as the empty string.
            builder.setMessageId(DEFAULT_MESSAGE_ID);
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        // Each tag-1 field appends one chat ID, keeping the wire order and any
                        // duplicates.
                        builder.chat_ids.add(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.setMessageId(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        // Unknown tags are stored on the builder and written back by encode after
                        // the known fields.
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            return builder.buildRequest();
        }

        @Override
        public TransmitMessageRequest redact(TransmitMessageRequest value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.buildRequest();
        }
    }

    public static final class Builder extends Message.Builder<TransmitMessageRequest, Builder> {
        public List<String> chat_ids;

        public String message_id;

        public Builder() {
            this.chat_ids = Internal.newMutableList();
        }

        @Override
        public TransmitMessageRequest build() {
            return buildRequest();
        }

        public Builder setChatIds(List<String> chat_ids) {
            // Rejects a list holding null elements but keeps the caller's list object; the
            // constructor makes the unmodifiable copy later.
            Internal.checkElementsNotNull(chat_ids);
            this.chat_ids = chat_ids;
            return this;
        }

        public Builder setMessageId(String message_id) {
            this.message_id = message_id;
            return this;
        }

        public TransmitMessageRequest buildRequest() {
            // Reached with null only when a caller builds by hand without setting message_id,
            // since decode always presets it.
            if (message_id == null) {
                throw Internal.missingRequiredFields(message_id, "message_id");
            } else
                return new TransmitMessageRequest(chat_ids, message_id, super.buildUnknownFields());
        }
    }
}

/*
 * Models a message with no declared fields: all of its content is whatever unknown fields arrived
 * on the wire, and it converts to and from the protobuf format through ADAPTER. decode stores
 * every tag it reads as an unknown field, and encode writes those bytes back unchanged. Equality
 * and hashing depend only on those bytes.
 */
package com.bytedance.lark.pb;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

public final class TransmitMessageResponse extends Message<TransmitMessageResponse, TransmitMessageResponse.Builder> {
    public static final ProtoAdapter<TransmitMessageResponse> ADAPTER = new ProtoAdapter_TransmitMessageResponse();

    private static final long serialVersionUID = 0L;

    /**
     * Creates an instance with no content, which encodes to zero bytes.
     */
    public TransmitMessageResponse() {
        this(ByteString.EMPTY);
    }

    public TransmitMessageResponse(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        // Compares only the unknown field bytes, so any two instances built with the no-argument
        // constructor are equal.
        return other instanceof TransmitMessageResponse && unknownFields().equals(((TransmitMessageResponse) other).unknownFields());
    }

    @Override
    public int hashCode() {
        // Computed on each call instead of being cached in super.hashCode, and it matches equals
        // because both use only the unknown fields.
        return unknownFields().hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The builder is always empty here; replace clamps its range to the zero length, so the
        // result is always "TransmitMessageResponse{}".
        return builder.replace(0, 2, "TransmitMessageResponse{").append('}').toString();
    }

    static final class ProtoAdapter_TransmitMessageResponse extends ProtoAdapter<TransmitMessageResponse> {
        ProtoAdapter_TransmitMessageResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, TransmitMessageResponse.class);
        }

        @Override
        public int encodedSize(TransmitMessageResponse value) {
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, TransmitMessageResponse value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public TransmitMessageResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Having no known tags, the switch sends every field to the default branch, which
            // keeps it as an unknown field.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            return builder.buildResponse();
        }

        @Override
        public TransmitMessageResponse redact(TransmitMessageResponse value) {
            // Clearing unknown fields removes all content, so the redacted form always equals a
            // new TransmitMessageResponse().
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.buildResponse();
        }
    }

    public static final class Builder extends Message.Builder<TransmitMessageResponse, Builder> {
        public Builder() {
        }

        @Override
        public TransmitMessageResponse build() {
            return buildResponse();
        }

        /**
         * Never fails, because there are no required fields to check.
         */
        public TransmitMessageResponse buildResponse() {
            return new TransmitMessageResponse(super.buildUnknownFields());
        }
    }
}

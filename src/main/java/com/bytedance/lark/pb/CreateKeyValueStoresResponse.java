/*
 * Represents a response with no declared fields, so its whole content is the set of unknown fields
 * captured while decoding. The adapter fills a Builder tag by tag, build() wraps the collected
 * bytes, and encode writes exactly those bytes back. Equality and hashing compare only those
 * bytes, and redaction removes them entirely.
 */
package com.bytedance.lark.pb;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

public final class CreateKeyValueStoresResponse extends Message<CreateKeyValueStoresResponse, CreateKeyValueStoresResponse.Builder> {
    /**
     * Adapter passed to the superclass by both constructors and used to encode and decode this
     * type.
     */
    public static final ProtoAdapter<CreateKeyValueStoresResponse> ADAPTER = new ProtoAdapter_CreateKeyValueStoresResponse();
    private static final long serialVersionUID = 0;

    public CreateKeyValueStoresResponse() {
        this(ByteString.EMPTY);
    }

    public CreateKeyValueStoresResponse(ByteString byteString) {
        super(ADAPTER, byteString);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Carries the raw fields into the builder so they are not lost when the message is
        // rebuilt.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        // With no declared fields, the unknown-field bytes are the only thing compared.
        return obj instanceof CreateKeyValueStoresResponse && unknownFields().equals(((CreateKeyValueStoresResponse) obj).unknownFields());
    }

    @Override
    public int hashCode() {
        return unknownFields().hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Replacing range 0 to 2 of an empty builder inserts the prefix, because the end index is
        // clamped to the length of 0; the result is always CreateKeyValueStoresResponse{}.
        sb.replace(0, 2, "CreateKeyValueStoresResponse{");
        sb.append('}');
        return sb.toString();
    }

    public static final class Builder extends Message.Builder<CreateKeyValueStoresResponse, Builder> {
        @Override // com.squareup.wire.Message.Builder
        public CreateKeyValueStoresResponse build() {
            return new CreateKeyValueStoresResponse(super.buildUnknownFields());
        }
    }

    static final class ProtoAdapter_CreateKeyValueStoresResponse extends ProtoAdapter<CreateKeyValueStoresResponse> {
        ProtoAdapter_CreateKeyValueStoresResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, CreateKeyValueStoresResponse.class);
        }

        @Override // com.squareup.wire.ProtoAdapter
        public int encodedSize(CreateKeyValueStoresResponse value) {
            // Only the retained unknown bytes are counted; for example, 3 such bytes give a size
            // of 3.
            return 0 + value.unknownFields().size();
        }

        @Override // com.squareup.wire.ProtoAdapter
        public void encode(ProtoWriter writer, CreateKeyValueStoresResponse value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override // com.squareup.wire.ProtoAdapter
        public CreateKeyValueStoresResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                // A value of -1 means the message has ended, so the reader is closed off with its
                // token and the builder is built.
                if (nextTag != -1) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    // Every tag is unknown here, so each one is decoded with the raw adapter for
                    // its wire encoding and kept as is.
                    builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        @Override // com.squareup.wire.ProtoAdapter
        public CreateKeyValueStoresResponse redact(CreateKeyValueStoresResponse value) {
            Builder builder = value.newBuilder();
            // Clearing the unknown fields leaves an empty message that encodes to zero bytes.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}

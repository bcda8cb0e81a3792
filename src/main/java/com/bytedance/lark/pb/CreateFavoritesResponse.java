/*
 * Represents a response message that declares no fields of its own, so every tag it reads is kept
 * as an unknown field and written back unchanged. The nested adapter decodes a byte stream into
 * the Builder, and build() turns that into an immutable instance. Encoding and sizing work only
 * from those retained bytes. Equality, hashing and redaction likewise depend on nothing else.
 */
package com.bytedance.lark.pb;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

public final class CreateFavoritesResponse extends Message<CreateFavoritesResponse, CreateFavoritesResponse.Builder> {
    /**
     * Shared adapter that both constructors hand to the superclass; it is the entry point for
     * encoding and decoding instances.
     */
    public static final ProtoAdapter<CreateFavoritesResponse> ADAPTER = new ProtoAdapter_CreateFavoritesResponse();
    private static final long serialVersionUID = 0;

    public CreateFavoritesResponse() {
        this(ByteString.EMPTY);
    }

    public CreateFavoritesResponse(ByteString byteString) {
        super(ADAPTER, byteString);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Copies the retained raw fields so that a rebuilt message re-encodes to the same bytes.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        // Two instances are equal only when their unknown-field bytes match, since the class holds
        // no other state.
        return obj instanceof CreateFavoritesResponse && unknownFields().equals(((CreateFavoritesResponse) obj).unknownFields());
    }

    @Override
    public int hashCode() {
        return unknownFields().hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // On an empty builder, replace clamps the end index to the current length of 0, so this
        // only inserts the prefix; the output is always CreateFavoritesResponse{}.
        sb.replace(0, 2, "CreateFavoritesResponse{");
        sb.append('}');
        return sb.toString();
    }

    public static final class Builder extends Message.Builder<CreateFavoritesResponse, Builder> {
        @Override // com.squareup.wire.Message.Builder
        public CreateFavoritesResponse build() {
            return new CreateFavoritesResponse(super.buildUnknownFields());
        }
    }

    static final class ProtoAdapter_CreateFavoritesResponse extends ProtoAdapter<CreateFavoritesResponse> {
        ProtoAdapter_CreateFavoritesResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, CreateFavoritesResponse.class);
        }

        @Override // com.squareup.wire.ProtoAdapter
        public int encodedSize(CreateFavoritesResponse value) {
            // The size is just the raw unknown bytes; for example, 5 retained bytes give an
            // encoded size of 5.
            return 0 + value.unknownFields().size();
        }

        @Override // com.squareup.wire.ProtoAdapter
        public void encode(ProtoWriter writer, CreateFavoritesResponse value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override // com.squareup.wire.ProtoAdapter
        public CreateFavoritesResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                // A tag of -1 marks the end of this message, which ends the loop and builds the
                // result.
                if (nextTag != -1) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    // Each field is read with the adapter that matches its wire encoding and
                    // stored under its tag, so no field is dropped.
                    builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        @Override // com.squareup.wire.ProtoAdapter
        public CreateFavoritesResponse redact(CreateFavoritesResponse value) {
            Builder builder = value.newBuilder();
            // Redaction discards every unknown field, leaving a message that encodes to zero
            // bytes.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}

/*
 * Models a protobuf response with no declared fields, so its whole content is the raw bytes of
 * fields it does not know. Decoding stores every field read as an unknown field, and encoding
 * writes those bytes back unchanged. Equality, hashing and redaction also work on those bytes
 * alone.
 */
package com.bytedance.lark.pb;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

public final class UpdateFeedCardsResponse extends com.squareup.wire.Message<UpdateFeedCardsResponse, UpdateFeedCardsResponse.Builder> {
    public static final ProtoAdapter<UpdateFeedCardsResponse> ADAPTER;
    private static final long serialVersionUID = 0;

    static {
        // One adapter is built at class load and handed to every instance through the superclass
        // constructor.
        ADAPTER = new ProtoAdapter_UpdateFeedCardsResponse();
    }

    public UpdateFeedCardsResponse() {
        // Empty unknown bytes give a message that encodes to zero bytes.
        this(ByteString.EMPTY);
    }

    public UpdateFeedCardsResponse(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        // Equal exactly when the unknown bytes match, so two messages decoded from the same fields
        // in the same order compare equal.
        return other instanceof UpdateFeedCardsResponse && unknownFields().equals(((UpdateFeedCardsResponse) other).unknownFields());
    }

    @Override
    public int hashCode() {
        return this.unknownFields().hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // On an empty builder the replace end clamps to zero, so the result is always
        // UpdateFeedCardsResponse{} with no field contents.
        return sb.replace(0, 2, "UpdateFeedCardsResponse{").append('}').toString();
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<UpdateFeedCardsResponse, Builder> {
        @Override
        public UpdateFeedCardsResponse build() {
            return new UpdateFeedCardsResponse(super.buildUnknownFields());
        }
    }

    static final class ProtoAdapter_UpdateFeedCardsResponse extends ProtoAdapter<UpdateFeedCardsResponse> {
        ProtoAdapter_UpdateFeedCardsResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, UpdateFeedCardsResponse.class);
        }

        @Override
        public int encodedSize(UpdateFeedCardsResponse value) {
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UpdateFeedCardsResponse value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public UpdateFeedCardsResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once this message's bytes are used up.
                if (tag == -1) {
                    break;
                }
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                // Each field, whatever its tag, is read with the raw adapter for its wire type and
                // kept as unknown.
                builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public UpdateFeedCardsResponse redact(UpdateFeedCardsResponse value) {
            Builder builder = value.newBuilder();
            // With no declared fields, clearing unknown bytes leaves a message equal to a new
            // empty one.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}

/*
 * Represents a protobuf response that declares no fields, holding only the raw bytes of whatever
 * fields arrive. Decoding keeps each field read as an unknown field in the builder, and encoding
 * writes those bytes back as they are, so decoding and re-encoding keeps the payload. Equality,
 * hashing and redaction all use those bytes.
 */
package com.bytedance.lark.pb;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

public final class UpdateHongbaoResponse extends com.squareup.wire.Message<UpdateHongbaoResponse, UpdateHongbaoResponse.Builder> {
    public static final ProtoAdapter<UpdateHongbaoResponse> ADAPTER;
    private static final long serialVersionUID = 0;

    static {
        ADAPTER = new ProtoAdapter_UpdateHongbaoResponse();
    }

    public UpdateHongbaoResponse() {
        this(ByteString.EMPTY);
    }

    public UpdateHongbaoResponse(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Copying the unknown bytes lets build() produce a message equal to this one.
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        // The identity check returns early; otherwise only the unknown bytes are compared.
        return other == this || (other instanceof UpdateHongbaoResponse && this.unknownFields().equals(((UpdateHongbaoResponse) other).unknownFields()));
    }

    @Override
    public int hashCode() {
        return this.unknownFields().hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        return sb.replace(0, 2, "UpdateHongbaoResponse{").append('}').toString();
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<UpdateHongbaoResponse, Builder> {
        @Override
        public UpdateHongbaoResponse build() {
            return new UpdateHongbaoResponse(super.buildUnknownFields());
        }
    }

    static final class ProtoAdapter_UpdateHongbaoResponse extends ProtoAdapter<UpdateHongbaoResponse> {
        ProtoAdapter_UpdateHongbaoResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, UpdateHongbaoResponse.class);
        }

        @Override
        public int encodedSize(UpdateHongbaoResponse value) {
            // The size is the stored byte count, matching the raw write in encode.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UpdateHongbaoResponse value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public UpdateHongbaoResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed to endMessage below to close this
            // message's scope.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                // Any tag is accepted: the value is read by its wire type's raw adapter and stored
                // unchanged.
                builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public UpdateHongbaoResponse redact(UpdateHongbaoResponse value) {
            Builder builder = value.newBuilder();
            // Clearing the unknown bytes leaves no content, so every redacted result encodes to
            // zero bytes.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}

/*
 * Defines a protobuf message with no declared fields, together with its Wire adapter. All of its
 * content is unknown fields: decode stores every incoming tag as one, encode writes those bytes
 * back verbatim, and equals and hashCode compare only them. Redacting discards them and produces
 * an empty message.
 */
package com.bytedance.lark.pb;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

public final class RegisterAPNsTokenResponse extends com.squareup.wire.Message<RegisterAPNsTokenResponse, RegisterAPNsTokenResponse.Builder> {
    /**
     * Codec passed to the superclass by every constructor.
     */
    public static final ProtoAdapter<RegisterAPNsTokenResponse> ADAPTER = new ProtoAdapter_RegisterAPNsTokenResponse();
    private static final long serialVersionUID = 0L;

    public RegisterAPNsTokenResponse() {
        this(ByteString.EMPTY);
    }

    public RegisterAPNsTokenResponse(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    public RegisterAPNsTokenResponse.Builder newBuilder() {
        RegisterAPNsTokenResponse.Builder builder = new RegisterAPNsTokenResponse.Builder();
        // Copies the preserved bytes, since they are the message's only state.
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else {
            // Equality depends only on unknown fields, so any two instances decoded from empty
            // input are equal.
            return other instanceof RegisterAPNsTokenResponse && this.unknownFields().equals(((RegisterAPNsTokenResponse) other).unknownFields());
        }
    }

    public int hashCode() {
        // Not cached, unlike messages with declared fields; each call hashes the unknown-field
        // bytes again.
        return this.unknownFields().hashCode();
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The buffer is empty, so replace inserts the prefix and the result is always
        // "RegisterAPNsTokenResponse{}".
        return builder.replace(0, 2, "RegisterAPNsTokenResponse{").append('}').toString();
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<RegisterAPNsTokenResponse, RegisterAPNsTokenResponse.Builder> {
        public Builder() {
        }

        public RegisterAPNsTokenResponse build() {
            return new RegisterAPNsTokenResponse(this.buildUnknownFields());
        }
    }

    static final class ProtoAdapter_RegisterAPNsTokenResponse extends ProtoAdapter<RegisterAPNsTokenResponse> {
        ProtoAdapter_RegisterAPNsTokenResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, RegisterAPNsTokenResponse.class);
        }

        public int encodedSize(RegisterAPNsTokenResponse value) {
            // Encoded size is exactly the number of preserved unknown-field bytes, matching what
            // encode writes.
            return value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, RegisterAPNsTokenResponse value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        public RegisterAPNsTokenResponse decode(ProtoReader reader) throws IOException {
            RegisterAPNsTokenResponse.Builder builder = new RegisterAPNsTokenResponse.Builder();
            long token = reader.beginMessage();

            while (true) {
                int nextTag;
                // With no known tags, every field read is routed straight into the unknown-field
                // buffer.
                while ((nextTag = reader.nextTag()) != -1) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }

                // Closes the message opened by beginMessage; the token ties the two calls
                // together.
                reader.endMessage(token);
                return builder.build();
            }
        }

        public RegisterAPNsTokenResponse redact(RegisterAPNsTokenResponse value) {
            // Clearing unknown fields removes all content, so the redacted result equals a freshly
            // constructed empty response.
            RegisterAPNsTokenResponse.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}

/*
 * Defines a protobuf message with three required string fields (token, app_id, app_name) and the
 * Wire adapter that converts it to and from bytes. Instances are built through the nested Builder,
 * which refuses to build while any field is null. The adapter writes tags 1, 2 and 3 in that
 * order, then any preserved unknown fields. Decoding fills every field with an empty string first,
 * so input that lacks a field still yields a message rather than an error.
 */
package com.bytedance.lark.pb;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class RegisterAPNsTokenRequest extends com.squareup.wire.Message<RegisterAPNsTokenRequest, RegisterAPNsTokenRequest.Builder> {
    /**
     * Shared codec for this type; each constructor hands it to the superclass, so it must be
     * initialised before any instance is created.
     */
    public static final ProtoAdapter<RegisterAPNsTokenRequest> ADAPTER = new ProtoAdapter_RegisterAPNsTokenRequest();
    private static final long serialVersionUID = 0L;
    public static final String DEFAULT_APP_ID = "";
    public static final String DEFAULT_APP_NAME = "";
    public static final String DEFAULT_TOKEN = "";
    /**
     * Tags do not follow declaration order: token is tag 1, app_id 2, app_name 3, and the adapter
     * always encodes in tag order.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED,
            tag = 2
    )
    public final String app_id;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED,
            tag = 3
    )
    public final String app_name;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED,
            tag = 1
    )
    public final String token;

    public RegisterAPNsTokenRequest(String token, String app_id, String app_name) {
        this(token, app_id, app_name, ByteString.EMPTY);
    }

    /**
     * Stores the arguments without null checks, but equals, hashCode and the adapter dereference
     * all three strings, so callers must pass non-null values as Builder.build ensures.
     */
    public RegisterAPNsTokenRequest(String token, String app_id, String app_name, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.token = token;
        this.app_id = app_id;
        this.app_name = app_name;
    }

    public RegisterAPNsTokenRequest.Builder newBuilder() {
        RegisterAPNsTokenRequest.Builder builder = new RegisterAPNsTokenRequest.Builder();
        builder.token = this.token;
        builder.appId = this.app_id;
        builder.appName = this.app_name;
        // Carries over unknown fields so a rebuilt copy still re-emits fields this class does not
        // recognise.
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof RegisterAPNsTokenRequest)) {
            return false;
        } else {
            RegisterAPNsTokenRequest o = (RegisterAPNsTokenRequest)other;
            // Unknown fields take part in equality, so two messages with identical strings but
            // different extra bytes are not equal.
            return this.unknownFields().equals(o.unknownFields()) && this.token.equals(o.token) && this.app_id.equals(o.app_id) && this.app_name.equals(o.app_name);
        }
    }

    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning "not yet computed"; a
        // real hash of 0 is simply recomputed on each call.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            // Classic 37-multiplier fold: with unknown-field hash u and string hashes t, a, n, the
            // result is ((u*37+t)*37+a)*37+n, using int overflow.
            result = result * 37 + this.token.hashCode();
            result = result * 37 + this.app_id.hashCode();
            result = result * 37 + this.app_name.hashCode();
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", token=").append(this.token);
        builder.append(", app_id=").append(this.app_id);
        builder.append(", app_name=").append(this.app_name);
        // Every field was appended with a leading ", ", so replacing the first two characters
        // gives e.g. "RegisterAPNsTokenRequest{token=x, app_id=y, app_name=z}".
        return builder.replace(0, 2, "RegisterAPNsTokenRequest{").append('}').toString();
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<RegisterAPNsTokenRequest, RegisterAPNsTokenRequest.Builder> {
        public String token;
        public String appId;
        public String appName;

        public Builder() {
        }

        public RegisterAPNsTokenRequest.Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public RegisterAPNsTokenRequest.Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public RegisterAPNsTokenRequest.Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public RegisterAPNsTokenRequest build() {
            // All three fields are required; the Wire helper takes value/name pairs and returns an
            // exception naming just the null ones, which is then thrown.
            if (this.token == null || this.appId == null || this.appName == null) {
                throw Internal.missingRequiredFields(
                        this.token,
                        "token",
                        this.appId,
                        "app_id",
                        this.appName,
                        "app_name"
                );
            }
            return new RegisterAPNsTokenRequest(this.token, this.appId, this.appName, this.buildUnknownFields());
        }
    }

    static final class ProtoAdapter_RegisterAPNsTokenRequest extends ProtoAdapter<RegisterAPNsTokenRequest> {
        ProtoAdapter_RegisterAPNsTokenRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, RegisterAPNsTokenRequest.class);
        }

        public int encodedSize(RegisterAPNsTokenRequest value) {
            // Must equal the byte count that encode produces: three tagged strings plus the raw
            // unknown-field bytes.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.token) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.app_id) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.app_name) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, RegisterAPNsTokenRequest value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.token);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.app_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.app_name);
            // Unknown fields go last, appended verbatim as they were read.
            writer.writeBytes(value.unknownFields());
        }

        public RegisterAPNsTokenRequest decode(ProtoReader reader) throws IOException {
            RegisterAPNsTokenRequest.Builder builder = new RegisterAPNsTokenRequest.Builder();
            // Defaults to empty strings so a message missing any of tags 1 to 3 still passes the
            // required-field check in build.
            builder.setToken("");
            builder.setAppId("");
            builder.setAppName("");
            // The value returned here must be handed to endMessage to close this nested message.
            long token = reader.beginMessage();

            // The outer loop runs once: after the inner loop consumes every tag, the method
            // returns.
            while (true) {
                int nextTag;
                while ((nextTag = reader.nextTag()) != -1) {
                    switch (nextTag) {
                        case 1:
                            builder.setToken(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 2:
                            builder.setAppId(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 3:
                            builder.setAppName(ProtoAdapter.STRING.decode(reader));
                            break;
                        default:
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            // Unrecognised tags are kept with their wire encoding so encode can
                            // write them back unchanged.
                            builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }

                reader.endMessage(token);
                return builder.build();
            }
        }

        /**
         * No field here is marked for redaction, so redacting drops only the unknown fields.
         */
        public RegisterAPNsTokenRequest redact(RegisterAPNsTokenRequest value) {
            RegisterAPNsTokenRequest.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}

/*
 * Holds a protobuf message that declares no fields and carries only raw unknown-field bytes. The
 * nested adapter collects every decoded field into a Builder, and encoding writes the stored bytes
 * back untouched. Redaction discards them, leaving an empty message.
 */
package com.bytedance.lark.pb;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

public final class ShareScreenResponse extends Message<ShareScreenResponse, ShareScreenResponse.Builder> {
    public static final ProtoAdapter<ShareScreenResponse> ADAPTER = new ProtoAdapter_ShareScreenResponse();
    private static final long serialVersionUID = 0;

    public ShareScreenResponse() {
        super(ADAPTER, ByteString.EMPTY);
    }

    public ShareScreenResponse(ByteString byteString) {
        super(ADAPTER, byteString);
    }

    @Override // com.squareup.wire.Message
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        // Two instances are equal only when their unknown-field bytes match exactly, and hashCode
        // follows the same bytes.
        return obj instanceof ShareScreenResponse && unknownFields().equals(((ShareScreenResponse) obj).unknownFields());
    }

    public int hashCode() {
        return unknownFields().hashCode();
    }

    @Override // java.lang.Object
    public String toString() {
        // Inserting into an empty builder through replace gives ShareScreenResponse{}, with no
        // field content.
        return new StringBuilder().replace(0, 2, "ShareScreenResponse{").append('}').toString();
    }

    static final class ProtoAdapter_ShareScreenResponse extends ProtoAdapter<ShareScreenResponse> {
        ProtoAdapter_ShareScreenResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, ShareScreenResponse.class);
        }

        public int encodedSize(ShareScreenResponse shareScreenResponse) {
            // The size matches what encode emits, because the unknown-field bytes are written as
            // they are.
            return shareScreenResponse.unknownFields().size();
        }

        public void encode(ProtoWriter protoWriter, ShareScreenResponse shareScreenResponse) throws IOException {
            protoWriter.writeBytes(shareScreenResponse.unknownFields());
        }

        public ShareScreenResponse decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long token = protoReader.beginMessage();
            while (true) {
                int tag = protoReader.nextTag();
                // nextTag returns -1 once the message is exhausted, and only then is the read
                // closed with the token from beginMessage.
                if (tag == -1) {
                    protoReader.endMessage(token);
                    return builder.buildMessage();
                }
                FieldEncoding fieldEncoding = protoReader.peekFieldEncoding();
                // With no known tags, every field goes through its encoding's raw adapter and is
                // kept under its tag number.
                builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(protoReader));
            }
        }

        @Override // com.squareup.wire.ProtoAdapter
        public ShareScreenResponse redact(ShareScreenResponse shareScreenResponse) {
            Builder newBuilder = shareScreenResponse.newBuilder();
            // Dropping the unknown fields removes all content, so a redacted message encodes to
            // zero bytes.
            newBuilder.clearUnknownFields();
            return newBuilder.buildMessage();
        }
    }

    public static final class Builder extends Message.Builder<ShareScreenResponse, Builder> {
        @Override // com.squareup.wire.Message.Builder
        public ShareScreenResponse build() {
            return buildMessage();
        }

        public ShareScreenResponse buildMessage() {
            // Wraps the accumulated unknown fields into the byte string that the message stores.
            return new ShareScreenResponse(super.buildUnknownFields());
        }
    }
}

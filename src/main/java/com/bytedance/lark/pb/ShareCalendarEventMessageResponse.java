/*
 * Models a protobuf message with no declared fields. Every field read from the wire is kept as raw
 * unknown-field bytes, and encoding writes those bytes back unchanged. Decoding runs through the
 * nested adapter, which fills a Builder field by field before building. newBuilder copies the
 * stored bytes back into a Builder so a message can round-trip.
 */
package com.bytedance.lark.pb;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

public final class ShareCalendarEventMessageResponse extends Message<ShareCalendarEventMessageResponse, ShareCalendarEventMessageResponse.Builder> {
    public static final ProtoAdapter<ShareCalendarEventMessageResponse> ADAPTER = new ProtoAdapter_ShareCalendarEventMessageResponse();
    private static final long serialVersionUID = 0;

    public ShareCalendarEventMessageResponse() {
        super(ADAPTER, ByteString.EMPTY);
    }

    public ShareCalendarEventMessageResponse(ByteString byteString) {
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
        // Equality rests only on the raw unknown-field bytes, since there are no declared fields
        // to compare.
        return obj instanceof ShareCalendarEventMessageResponse && unknownFields().equals(((ShareCalendarEventMessageResponse) obj).unknownFields());
    }

    public int hashCode() {
        return unknownFields().hashCode();
    }

    @Override // java.lang.Object
    public String toString() {
        // On an empty builder, replace clamps its end index to the length and just inserts the
        // text, so the result is always ShareCalendarEventMessageResponse{} and no field content
        // is printed.
        return new StringBuilder().replace(0, 2, "ShareCalendarEventMessageResponse{").append('}').toString();
    }

    static final class ProtoAdapter_ShareCalendarEventMessageResponse extends ProtoAdapter<ShareCalendarEventMessageResponse> {
        ProtoAdapter_ShareCalendarEventMessageResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, ShareCalendarEventMessageResponse.class);
        }

        public int encodedSize(ShareCalendarEventMessageResponse shareCalendarEventMessageResponse) {
            // The size is the unknown-field byte count because encode writes those bytes verbatim,
            // adding no tag or length prefix of its own.
            return shareCalendarEventMessageResponse.unknownFields().size();
        }

        public void encode(ProtoWriter protoWriter, ShareCalendarEventMessageResponse shareCalendarEventMessageResponse) throws IOException {
            protoWriter.writeBytes(shareCalendarEventMessageResponse.unknownFields());
        }

        public ShareCalendarEventMessageResponse decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long token = protoReader.beginMessage();
            while (true) {
                int tag = protoReader.nextTag();
                // A tag of -1 marks the end of this message, and endMessage needs the token from
                // beginMessage to close the read.
                if (tag == -1) {
                    protoReader.endMessage(token);
                    return builder.buildMessage();
                }
                FieldEncoding fieldEncoding = protoReader.peekFieldEncoding();
                // Each field is read with the raw adapter for its wire encoding and stored under
                // its tag, so nothing is dropped.
                builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(protoReader));
            }
        }

        @Override // com.squareup.wire.ProtoAdapter
        public ShareCalendarEventMessageResponse redact(ShareCalendarEventMessageResponse shareCalendarEventMessageResponse) {
            Builder newBuilder = shareCalendarEventMessageResponse.newBuilder();
            // Unknown fields are the only content, so clearing them yields an empty message.
            newBuilder.clearUnknownFields();
            return newBuilder.buildMessage();
        }
    }

    public static final class Builder extends Message.Builder<ShareCalendarEventMessageResponse, Builder> {
        @Override // com.squareup.wire.Message.Builder
        public ShareCalendarEventMessageResponse build() {
            return buildMessage();
        }

        public ShareCalendarEventMessageResponse buildMessage() {
            // buildUnknownFields turns whatever addUnknownField or addUnknownFields gathered into
            // the byte string the constructor stores.
            return new ShareCalendarEventMessageResponse(super.buildUnknownFields());
        }
    }
}

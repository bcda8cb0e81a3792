/*
 * Defines the wire-format request that carries one required string, cid, as protobuf field 1 on
 * the Wire runtime. Instances are immutable, and changes go through newBuilder, which copies cid
 * and any unknown fields into a Builder. The nested adapter does all serialization: encode and
 * encodedSize cover field 1 followed by the preserved unknown bytes, and decode fills a Builder
 * and calls buildRequest. Tags other than 1 survive a decode and re-encode round trip unchanged.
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

import okio.ByteString;

/**
 * 发送消息请求
 */
public final class SendMessageRequest extends Message<SendMessageRequest, SendMessageRequest.Builder> {
    public static final ProtoAdapter<SendMessageRequest> ADAPTER = new ProtoAdapter_SendMessageRequest();

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_CID = "";

    /**
     * 消息cid
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String cid;

    /**
     * Creates a request with no unknown fields and stores cid as given; only the Builder checks
     * that the required cid is present.
     */
    public SendMessageRequest(String cid) {
        this(cid, ByteString.EMPTY);
    }

    public SendMessageRequest(String cid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.cid = cid;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.cid = cid;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SendMessageRequest)) return false;
        SendMessageRequest o = (SendMessageRequest) other;
        // Equality needs both cid and the preserved unknown bytes to match, so a decoded request
        // that carried extra tags differs from one built with the same cid.
        return unknownFields().equals(o.unknownFields())
                && cid.equals(o.cid);
    }

    @Override
    public int hashCode() {
        // Caches the hash in the inherited hashCode field, where zero means not yet computed, so a
        // hash that truly comes out as zero is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + cid.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", cid=").append(cid);
        // Replaces the leading ", " with the class prefix; for cid "a1" the buffer ", cid=a1"
        // becomes "SendMessageRequest{cid=a1}".
        return builder.replace(0, 2, "SendMessageRequest{").append('}').toString();
    }

    static final class ProtoAdapter_SendMessageRequest extends ProtoAdapter<SendMessageRequest> {
        ProtoAdapter_SendMessageRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, SendMessageRequest.class);
        }

        @Override
        public int encodedSize(SendMessageRequest value) {
            int size = 0;
            // Must count exactly the bytes that encode writes: the tag, the length prefix and the
            // UTF-8 cid, plus the raw unknown bytes.
            size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.cid);
            size += value.unknownFields().size();
            return size;
        }

        @Override
        public void encode(ProtoWriter writer, SendMessageRequest value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.cid);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SendMessageRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // Presets cid to the empty string, so a payload without field 1 still decodes instead
            // of failing the required check in buildRequest.
            builder.setCid("");
            long token = reader.beginMessage();
            int tag;
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1: builder.setCid(ProtoAdapter.STRING.decode(reader)); break;
                    // Any other tag is read using its own wire encoding and kept as an unknown
                    // field, so encode can write it back.
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.buildRequest();
        }

        @Override
        public SendMessageRequest redact(SendMessageRequest value) {
            Builder builder = value.newBuilder();
            // Redaction removes only the unknown fields; cid is kept.
            builder.clearUnknownFields();
            return builder.buildRequest();
        }
    }

    public static final class Builder extends Message.Builder<SendMessageRequest, Builder> {
        public String cid;

        public Builder setCid(String cid) {
            this.cid = cid;
            return this;
        }

        @Override
        public SendMessageRequest build() {
            return buildRequest();
        }

        public SendMessageRequest buildRequest() {
            // A null cid throws through Wire's missing-required-fields helper instead of producing
            // a message without its required field.
            if (cid == null) {
                throw Internal.missingRequiredFields(new Object[]{cid, "cid"});
            }
            return new SendMessageRequest(cid, super.buildUnknownFields());
        }
    }
}

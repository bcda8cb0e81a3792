/*
 * An empty protobuf message for the Wire runtime. It declares no fields, so every tag read off the
 * wire is kept as an unknown field and written back byte for byte. The static ADAPTER decodes,
 * sizes and encodes instances. The Builder carries the unknown fields between a message and its
 * copies, and equality and hashing depend only on those retained bytes.
 */
package com.bytedance.lark.pb;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

public final class CancelFetchResponse extends Message<CancelFetchResponse, CancelFetchResponse.Builder> {
    /**
     * Set once in the static block below and passed to the super call of the constructors, so all
     * instances share one adapter.
     */
    public static final ProtoAdapter<CancelFetchResponse> ADAPTER;

    private static final long serialVersionUID = 0;

    static {
        ADAPTER = new ProtoAdapter_CancelFetchResponse();
    }

    public CancelFetchResponse() {
        this(ByteString.EMPTY);
    }

    public CancelFetchResponse(ByteString byteString) {
        super(ADAPTER, byteString);
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object object) {
        // With no declared fields, two responses are equal exactly when their retained
        // unknown-field bytes match, so any two instances without unknown bytes are equal.
        return object instanceof CancelFetchResponse && unknownFields().equals(((CancelFetchResponse) object).unknownFields());
    }

    public int hashCode() {
        return unknownFields().hashCode();
    }

    public String toString() {
        // Replacing range 0 to 2 of an empty builder just inserts the prefix, so the result is
        // always "CancelFetchResponse{}" and unknown fields are never printed.
        StringBuilder replace = new StringBuilder().replace(0, 2, "CancelFetchResponse{");
        replace.append('}');
        return replace.toString();
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<CancelFetchResponse, Builder> {
        public final CancelFetchResponse build() {
            return buildResponse();
        }

        public final CancelFetchResponse buildResponse() {
            return new CancelFetchResponse(super.buildUnknownFields());
        }
    }

    static final class ProtoAdapter_CancelFetchResponse extends ProtoAdapter {
        public final CancelFetchResponse readFrom(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long token = protoReader.beginMessage();
            while (true) {
                int tag = protoReader.nextTag();
                // nextTag gives -1 once this message's bytes are used up, and endMessage must then
                // get the token from beginMessage before the builder is built.
                if (tag == -1) {
                    protoReader.endMessage(token);
                    return builder.buildResponse();
                }
                FieldEncoding fieldEncoding = protoReader.peekFieldEncoding();
                // Every tag, whatever its number, is decoded raw according to its wire encoding
                // and kept, so a later encode writes it back unchanged.
                builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(protoReader));
            }
        }

        public final int encodedSize(Object obj) {
            return sizeOf((CancelFetchResponse) obj);
        }

        public final void encode(ProtoWriter protoWriter, Object obj) throws IOException {
            writeTo(protoWriter, (CancelFetchResponse) obj);
        }

        public final Object decode(ProtoReader protoReader) throws IOException {
            return readFrom(protoReader);
        }

        public final int sizeOf(CancelFetchResponse cancelFetchResponse) {
            // Size is just the retained unknown bytes: 4 such bytes give 4, and an instance from
            // the no-argument constructor gives 0.
            return cancelFetchResponse.unknownFields().size();
        }

        ProtoAdapter_CancelFetchResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, CancelFetchResponse.class);
        }

        public final void writeTo(ProtoWriter protoWriter, CancelFetchResponse cancelFetchResponse) throws IOException {
            protoWriter.writeBytes(cancelFetchResponse.unknownFields());
        }

        public final Object redact(Object obj) {
            return withoutUnknownFields((CancelFetchResponse) obj);
        }

        public final CancelFetchResponse withoutUnknownFields(CancelFetchResponse cancelFetchResponse) {
            // Copies through newBuilder and then clears the unknown fields, which for this message
            // leaves an empty instance equal to new CancelFetchResponse().
            Builder newBuilder = cancelFetchResponse.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.buildResponse();
        }
    }
}

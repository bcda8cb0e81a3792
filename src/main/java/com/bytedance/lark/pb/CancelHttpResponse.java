/*
 * An empty Wire protobuf message with no declared fields, used as a response that carries no data
 * of its own. Whatever it decodes is stored as unknown fields and written back unchanged on
 * encode. The static adapter handles reading, sizing, encoding and redaction, and the Builder only
 * moves unknown fields into and out of an instance. equals and hashCode look at those bytes alone.
 */
package com.bytedance.lark.pb;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

public final class CancelHttpResponse extends Message<CancelHttpResponse, CancelHttpResponse.Builder> {
    public static final ProtoAdapter<CancelHttpResponse> ADAPTER;
    
    private static final long serialVersionUID = 0;
    
    static {
        // Assigned once when the class loads, before any constructor passes it to the Message
        // super call.
        ADAPTER = new ProtoAdapter_CancelHttpResponse();
    }
    
    public CancelHttpResponse() {
        this(ByteString.EMPTY);
    }
    
    public CancelHttpResponse(ByteString byteString) {
        super(ADAPTER, byteString);
    }
    
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.addUnknownFields(unknownFields());
        return builder;
    }
    
    public boolean equals(Object object) {
        // Only the retained unknown bytes are compared, so instances without unknown bytes all
        // compare equal.
        return object instanceof CancelHttpResponse && unknownFields().equals(((CancelHttpResponse) object).unknownFields());
    }
    
    public int hashCode() {
        return unknownFields().hashCode();
    }
    
    public String toString() {
        // On an empty StringBuilder the replace acts as an insert, so this always yields
        // "CancelHttpResponse{}" whatever unknown fields are held.
        StringBuilder replace = new StringBuilder().replace(0, 2, "CancelHttpResponse{");
        replace.append('}');
        return replace.toString();
    }
    
    public static final class Builder extends com.squareup.wire.Message.Builder<CancelHttpResponse, Builder> {
        public final CancelHttpResponse build() {
            return buildResponse();
        }
        
        public final CancelHttpResponse buildResponse() {
            return new CancelHttpResponse(super.buildUnknownFields());
        }
    }
    
    static final class ProtoAdapter_CancelHttpResponse extends ProtoAdapter {
        public final CancelHttpResponse readFrom(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long token = protoReader.beginMessage();
            while (true) {
                int tag = protoReader.nextTag();
                // The -1 end marker closes the message through endMessage with the token from
                // beginMessage; only then is the builder turned into a response.
                if (tag == -1) {
                    protoReader.endMessage(token);
                    return builder.buildResponse();
                }
                FieldEncoding fieldEncoding = protoReader.peekFieldEncoding();
                // No tag is known here, so each field is decoded raw by its wire encoding and
                // appended to the builder's unknown fields.
                builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(protoReader));
            }
        }
        
        public final int encodedSize(Object obj) {
            return sizeOf((CancelHttpResponse) obj);
        }
        
        public final void encode(ProtoWriter protoWriter, Object obj) throws IOException {
            writeTo(protoWriter, (CancelHttpResponse) obj);
        }
        
        public final Object decode(ProtoReader protoReader) throws IOException {
            return readFrom(protoReader);
        }
        
        public final int sizeOf(CancelHttpResponse cancelHttpResponse) {
            // The encoded size equals the retained unknown byte count, 0 for a response built with
            // no unknown fields.
            return cancelHttpResponse.unknownFields().size();
        }
        
        ProtoAdapter_CancelHttpResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, CancelHttpResponse.class);
        }
        
        public final void writeTo(ProtoWriter protoWriter, CancelHttpResponse cancelHttpResponse) throws IOException {
            // Writes the retained bytes back as read, matching what sizeOf counts.
            protoWriter.writeBytes(cancelHttpResponse.unknownFields());
        }
        
        public final Object redact(Object obj) {
            return withoutUnknownFields((CancelHttpResponse) obj);
        }
        
        public final CancelHttpResponse withoutUnknownFields(CancelHttpResponse cancelHttpResponse) {
            // Copying through newBuilder and clearing unknown fields leaves an empty response,
            // equal to one from the no-argument constructor.
            Builder newBuilder = cancelHttpResponse.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.buildResponse();
        }
    }
}

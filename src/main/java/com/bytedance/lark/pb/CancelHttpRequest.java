/*
 * A Wire protobuf message carrying one required string, request_id at tag 1, plus any unknown
 * fields seen on decode. The Builder refuses to build while request_id is null. The nested adapter
 * decodes by tag and encodes tag 1 before the retained unknown bytes. The cached hash and equals
 * cover both request_id and the unknown bytes, and newBuilder and withoutUnknownFields copy an
 * instance through the Builder.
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

public final class CancelHttpRequest extends Message<CancelHttpRequest, CancelHttpRequest.Builder> {
    public static final ProtoAdapter<CancelHttpRequest> ADAPTER;
    /**
     * Same value readFrom seeds into the builder, so it is what a decoded message without tag 1
     * ends up holding.
     */
    public static final String DEFAULT_REQUEST_ID = "";
    
    private static final long serialVersionUID = 0;
    
    /**
     * equals and hashCode dereference this field, so it must be non-null; buildRequest checks
     * that, but the public constructors take the value as given.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED, tag = 1)
    public final String request_id;
    
    static {
        ADAPTER = new ProtoAdapter_CancelHttpRequest();
    }
    
    public CancelHttpRequest(String str) {
        this(str, ByteString.EMPTY);
    }
    
    public CancelHttpRequest(String str, ByteString byteString) {
        super(ADAPTER, byteString);
        this.request_id = str;
    }
    
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.requestId = this.request_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }
    
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof CancelHttpRequest)) {
            return false;
        }
        CancelHttpRequest cancelHttpRequest = (CancelHttpRequest) object;
        // The double negations reduce to plain checks: the unknown bytes must match and then
        // request_id must match.
        if (!(!unknownFields().equals(cancelHttpRequest.unknownFields()))) {
            if (!(!this.request_id.equals(cancelHttpRequest.request_id))) {
                return true;
            }
        }
        return false;
    }
    
    public int hashCode() {
        // A stored 0 means not yet computed, so a hash that really is 0 is recomputed on every
        // call. With unknown-field hash h and id hash k the value is h*37 + k, cached on the
        // instance.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int hashCode = (unknownFields().hashCode() * 37) + this.request_id.hashCode();
        this.hashCode = hashCode;
        return hashCode;
    }
    
    public String toString() {
        // The leading ", " is overwritten by the class prefix, so an id of "r1" prints as
        // CancelHttpRequest{request_id=r1}.
        StringBuilder append = new StringBuilder().append(", request_id=");
        append.append(this.request_id);
        StringBuilder replace = append.replace(0, 2, "CancelHttpRequest{");
        replace.append('}');
        return replace.toString();
    }
    
    public static final class Builder extends com.squareup.wire.Message.Builder<CancelHttpRequest, Builder> {
        public String requestId;
        
        public final Builder setRequestId(String str) {
            this.requestId = str;
            return this;
        }
        
        public final CancelHttpRequest build() {
            return buildRequest();
        }
        
        public final CancelHttpRequest buildRequest() {
            if (this.requestId != null) {
                return new CancelHttpRequest(this.requestId, super.buildUnknownFields());
            }
            // Wire's Internal.missingRequiredFields builds an exception naming request_id, and it
            // is thrown instead of returning a message.
            throw Internal.missingRequiredFields(new Object[]{this.requestId, "request_id"});
        }
    }
    
    static final class ProtoAdapter_CancelHttpRequest extends ProtoAdapter {
        public final CancelHttpRequest readFrom(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            // Seeding "" means a payload with no tag 1 decodes to an empty id instead of failing
            // the null check in buildRequest.
            builder.setRequestId("");
            long token = protoReader.beginMessage();
            while (true) {
                int tag = protoReader.nextTag();
                if (tag == -1) {
                    protoReader.endMessage(token);
                    return builder.buildRequest();
                } else if (tag != 1) {
                    FieldEncoding fieldEncoding = protoReader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(protoReader));
                } else {
                    // A repeated tag 1 overwrites the earlier value, so the last one read wins.
                    builder.setRequestId(ProtoAdapter.STRING.decode(protoReader));
                }
            }
        }
        
        public final int encodedSize(Object obj) {
            return sizeOf((CancelHttpRequest) obj);
        }
        
        public final void encode(ProtoWriter protoWriter, Object obj) throws IOException {
            writeTo(protoWriter, (CancelHttpRequest) obj);
        }
        
        public final Object decode(ProtoReader protoReader) throws IOException {
            return readFrom(protoReader);
        }
        
        public final int sizeOf(CancelHttpRequest cancelHttpRequest) {
            // For id "abc" this gives 1 tag byte, 1 length byte and 3 UTF-8 bytes, 5 in all, plus
            // the retained unknown bytes.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, cancelHttpRequest.request_id) + cancelHttpRequest.unknownFields().size();
        }
        
        ProtoAdapter_CancelHttpRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, CancelHttpRequest.class);
        }
        
        public final void writeTo(ProtoWriter protoWriter, CancelHttpRequest cancelHttpRequest) throws IOException {
            // The known field goes first and the retained unknown bytes follow, the same parts
            // that sizeOf counts.
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 1, cancelHttpRequest.request_id);
            protoWriter.writeBytes(cancelHttpRequest.unknownFields());
        }
        
        public final Object redact(Object obj) {
            return withoutUnknownFields((CancelHttpRequest) obj);
        }
        
        public final CancelHttpRequest withoutUnknownFields(CancelHttpRequest cancelHttpRequest) {
            // Keeps request_id and drops only the unknown bytes, so buildRequest succeeds here
            // whenever the source id is non-null.
            Builder newBuilder = cancelHttpRequest.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.buildRequest();
        }
    }
}

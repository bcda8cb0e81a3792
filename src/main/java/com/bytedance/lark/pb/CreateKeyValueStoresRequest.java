/*
 * Carries a single required Stores value under tag 1, plus any unrecognised fields kept as raw
 * bytes. The nested adapter decodes into the Builder, and build() refuses to produce an instance
 * without stores. Encoding writes stores with tag 1 followed by the retained unknown bytes, and
 * encodedSize must count the same pieces. newBuilder copies both parts back into a Builder so a
 * message can be changed and rebuilt.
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

public final class CreateKeyValueStoresRequest extends Message<CreateKeyValueStoresRequest, CreateKeyValueStoresRequest.Builder> {
    public static final ProtoAdapter<CreateKeyValueStoresRequest> ADAPTER = new ProtoAdapter_CreateKeyValueStoresRequest();
    private static final long serialVersionUID = 0;
    /**
     * Required tag 1 field; equals, hashCode and toString call methods on it directly, so they
     * expect it to be set.
     */
    @WireField(adapter = "com.bytedance.lark.pb.Stores#ADAPTER", label = WireField.Label.REQUIRED, tag = 1)
    public final Stores stores;

    public CreateKeyValueStoresRequest(Stores stores) {
        this(stores, ByteString.EMPTY);
    }

    public CreateKeyValueStoresRequest(Stores stores, ByteString byteString) {
        super(ADAPTER, byteString);
        this.stores = stores;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.stores = this.stores;
        // Keeps unrecognised fields, so a message rebuilt from this builder still writes them back
        // out.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CreateKeyValueStoresRequest)) {
            return false;
        }
        CreateKeyValueStoresRequest other = (CreateKeyValueStoresRequest) obj;
        // Both the unknown bytes and the nested stores must match for two requests to be equal.
        if (!unknownFields().equals(other.unknownFields()) || !this.stores.equals(other.stores)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // A cached value of 0 means the hash has not been computed yet, so a hash that really is 0
        // is recomputed on every call.
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        // Combines the two parts with multiplier 37; for example, an unknown-field hash of 2 and a
        // stores hash of 5 give 2*37+5 = 79.
        int result = (unknownFields().hashCode() * 37) + this.stores.hashCode();
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The leading ", " is overwritten by the class prefix below, so the output reads
        // CreateKeyValueStoresRequest{stores=...}.
        sb.append(", stores=");
        sb.append(this.stores);
        sb.replace(0, 2, "CreateKeyValueStoresRequest{");
        sb.append('}');
        return sb.toString();
    }

    public static final class Builder extends Message.Builder<CreateKeyValueStoresRequest, Builder> {
        public Stores stores;

        @Override // com.squareup.wire.Message.Builder
        public CreateKeyValueStoresRequest build() {
            Stores current = this.stores;
            // If stores is missing, build throws the missing-required-fields exception. Decoding
            // input that never contained tag 1 fails the same way.
            if (current != null) {
                return new CreateKeyValueStoresRequest(current, super.buildUnknownFields());
            }
            throw Internal.missingRequiredFields(this.stores, "stores");
        }

        public Builder setStores(Stores stores) {
            this.stores = stores;
            return this;
        }
    }

    static final class ProtoAdapter_CreateKeyValueStoresRequest extends ProtoAdapter<CreateKeyValueStoresRequest> {
        ProtoAdapter_CreateKeyValueStoresRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, CreateKeyValueStoresRequest.class);
        }

        @Override // com.squareup.wire.ProtoAdapter
        public int encodedSize(CreateKeyValueStoresRequest value) {
            // Counts the tag, length prefix and payload of stores, plus the raw unknown bytes,
            // matching what encode writes.
            return Stores.ADAPTER.encodedSizeWithTag(1, value.stores) + value.unknownFields().size();
        }

        @Override // com.squareup.wire.ProtoAdapter
        public void encode(ProtoWriter writer, CreateKeyValueStoresRequest value) throws IOException {
            Stores.ADAPTER.encodeWithTag(writer, 1, value.stores);
            writer.writeBytes(value.unknownFields());
        }

        @Override // com.squareup.wire.ProtoAdapter
        public CreateKeyValueStoresRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag != -1) {
                    // Any tag other than 1 is kept raw, so it survives re-encoding.
                    if (nextTag != 1) {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    } else {
                        // If tag 1 appears more than once, the later value replaces the earlier
                        // one.
                        builder.setStores(Stores.ADAPTER.decode(reader));
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        @Override // com.squareup.wire.ProtoAdapter
        public CreateKeyValueStoresRequest redact(CreateKeyValueStoresRequest value) {
            Builder builder = value.newBuilder();
            // The nested stores is redacted through its own adapter before the unknown fields are
            // dropped.
            builder.stores = Stores.ADAPTER.redact(builder.stores);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}

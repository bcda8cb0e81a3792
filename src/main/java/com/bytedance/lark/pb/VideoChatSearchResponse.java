/*
 * Holds an immutable search response made of a required nested IntegrationSearchResponse and two
 * string-keyed maps, one to ChatterMeetingStatus values and one to booleans, and converts it to
 * and from protobuf bytes via Wire. The constructor stores both maps as immutable copies, while
 * the Builder exposes mutable maps that callers and the adapter's decode fill directly. The nested
 * adapter writes results, then the map entries, then unknown fields. Decode merges repeated map
 * entries into the builder, and buildResponse rejects a missing result.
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
import java.util.Map;

import okio.ByteString;

public final class VideoChatSearchResponse extends Message<VideoChatSearchResponse, VideoChatSearchResponse.Builder> {
    public static final ProtoAdapter<VideoChatSearchResponse> ADAPTER;
    private static final long serialVersionUID = 0;
    @WireField(
            tag = 2,
            adapter = "com.bytedance.lark.pb.ChatterMeetingStatus#ADAPTER",
            keyAdapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final Map<String, ChatterMeetingStatus> status;
    /**
     * Marked REQUIRED: buildResponse throws when it is null. equals and hashCode call methods on
     * it with no null check.
     */
    @WireField(
            tag = 1,
            adapter = "com.bytedance.lark.pb.IntegrationSearchResponse#ADAPTER",
            label = WireField.Label.REQUIRED
    )
    public final IntegrationSearchResponse results;
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL",
            keyAdapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final Map<String, Boolean> version_support;

    public VideoChatSearchResponse(IntegrationSearchResponse results, Map<String, ChatterMeetingStatus> status, Map<String, Boolean> version_support) {
        this(results, status, version_support, ByteString.EMPTY);
    }

    public VideoChatSearchResponse(IntegrationSearchResponse results, Map<String, ChatterMeetingStatus> status, Map<String, Boolean> version_support, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.results = results;
        // Both maps are kept as immutable copies, so later changes to the caller's maps, or to a
        // Builder's maps, do not reach this instance.
        this.status = Internal.immutableCopyOf("status", status);
        this.version_support = Internal.immutableCopyOf("version_support", version_support);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.results = this.results;
        // The builder receives mutable copies because the message's own maps are immutable and
        // builder code edits its maps in place.
        builder.status = Internal.copyOf("status", this.status);
        builder.versionSupport = Internal.copyOf("version_support", this.version_support);
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof VideoChatSearchResponse)) {
            return false;
        } else {
            VideoChatSearchResponse o = (VideoChatSearchResponse)other;
            // The maps need no null guards because the constructor always stores copies. Map
            // equality ignores insertion order, so the same entries added in a different order
            // still compare equal.
            return this.unknownFields().equals(o.unknownFields()) && this.results.equals(o.results) && this.status.equals(o.status) && this.version_support.equals(o.version_support);
        }
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field, with 0 meaning not yet computed. Fields are
        // mixed with a factor of 37 in the same order that equals checks them.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + this.results.hashCode();
            result = result * 37 + this.status.hashCode();
            result = result * 37 + this.version_support.hashCode();
            this.hashCode = result;
        }

        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", results=");
        builder.append(this.results);
        // Empty maps are left out, so a response whose maps are both empty prints only its results
        // between the braces.
        if (!this.status.isEmpty()) {
            builder.append(", status=");
            builder.append(this.status);
        }

        if (!this.version_support.isEmpty()) {
            builder.append(", version_support=");
            builder.append(this.version_support);
        }

        return builder.replace(0, 2, "VideoChatSearchResponse{").append('}').toString();
    }

    static {
        ADAPTER = new VideoChatSearchResponse.ProtoAdapter_VideoChatSearchResponse();
    }

    static final class ProtoAdapter_VideoChatSearchResponse extends ProtoAdapter<VideoChatSearchResponse> {
        /**
         * Both map adapters are built once in the constructor and reused. Each map entry goes on
         * the wire as its own tagged key/value entry, so an empty map adds no bytes.
         */
        private final ProtoAdapter<Map<String, Boolean>> versionSupportAdapter;
        private final ProtoAdapter<Map<String, ChatterMeetingStatus>> statusAdapter;

        ProtoAdapter_VideoChatSearchResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, VideoChatSearchResponse.class);
            this.statusAdapter = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ChatterMeetingStatus.ADAPTER);
            this.versionSupportAdapter = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.BOOL);
        }

        @Override
        public int encodedSize(VideoChatSearchResponse value) {
            // Sums the same three fields that encode writes, plus the unknown-field bytes, so it
            // must change together with encode.
            return IntegrationSearchResponse.ADAPTER.encodedSizeWithTag(1, value.results) + this.statusAdapter.encodedSizeWithTag(2, value.status) + this.versionSupportAdapter.encodedSizeWithTag(3, value.version_support) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, VideoChatSearchResponse value) throws IOException {
            IntegrationSearchResponse.ADAPTER.encodeWithTag(writer, 1, value.results);
            this.statusAdapter.encodeWithTag(writer, 2, value.status);
            this.versionSupportAdapter.encodeWithTag(writer, 3, value.version_support);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public VideoChatSearchResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    // No values are preset here, unlike in the request, so bytes without tag 1
                    // make buildResponse throw.
                    return builder.buildResponse();
                }

                switch (tag) {
                    case 1:
                        // A repeated tag 1 replaces the earlier result instead of merging with it.
                        builder.setResults(IntegrationSearchResponse.ADAPTER.decode(reader));
                        break;
                    case 2:
                        // Each tag-2 occurrence decodes to one entry, which putAll merges into the
                        // builder's map. Entries therefore accumulate, and a repeated key keeps
                        // its last value.
                        builder.status.putAll(this.statusAdapter.decode(reader));
                        break;
                    case 3:
                        builder.versionSupport.putAll(this.versionSupportAdapter.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are kept raw on the builder, and encode writes them
                        // back after the known fields.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
        }

        @Override
        public VideoChatSearchResponse redact(VideoChatSearchResponse value) {
            Builder builder = value.newBuilder();
            // The nested result is redacted through its own adapter and unknown fields are
            // dropped, while both maps are kept unchanged.
            builder.results = IntegrationSearchResponse.ADAPTER.redact(builder.results);
            builder.clearUnknownFields();
            return builder.buildResponse();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<VideoChatSearchResponse, Builder> {
        public IntegrationSearchResponse results;
        /**
         * The maps start empty and have no setters, so callers and decode add entries to them
         * directly.
         */
        public Map<String, ChatterMeetingStatus> status = Internal.newMutableMap();
        public Map<String, Boolean> versionSupport = Internal.newMutableMap();

        public Builder() {
        }

        public Builder setResults(IntegrationSearchResponse results) {
            this.results = results;
            return this;
        }

        public VideoChatSearchResponse buildResponse() {
            // Only results is checked; empty maps are valid.
            if (this.results == null) {
                throw Internal.missingRequiredFields(new Object[]{this.results, "results"});
            } else {
                return new VideoChatSearchResponse(this.results, this.status, this.versionSupport, super.buildUnknownFields());
            }
        }

        @Override
        public VideoChatSearchResponse build() {
            // Delegates so that the generic Wire build path enforces the same required check.
            return this.buildResponse();
        }
    }
}

/*
 * Holds an immutable search request with a required query, an optional locale identifier and
 * optional begin and end integers, and converts it to and from protobuf bytes through the Wire
 * runtime. Instances come from the nested Builder, whose buildRequest rejects a missing query. The
 * nested adapter writes the fields in tag order 1 to 4 and then any unknown fields. When reading,
 * it fills a Builder with preset values before overwriting them with whatever tags arrive.
 * newBuilder and the adapter's redact both rebuild an instance through a Builder.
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

public final class VideoChatSearchRequest extends Message<VideoChatSearchRequest, VideoChatSearchRequest.Builder> {
    public static final ProtoAdapter<VideoChatSearchRequest> ADAPTER;
    private static final long serialVersionUID = 0;
    /**
     * Set to 0 in the static block below. The adapter's decode presets its own literal 0 instead
     * of reading this constant, so changing one does not change the other.
     */
    public static final Integer DEFAULT_BEGIN;
    /**
     * Decode presets the same literal "zh_CN" rather than this constant, so a decoded request
     * carries this locale whenever tag 2 is absent.
     */
    public static final String DEFAULT_LOCALE_IDENTIFIER = "zh_CN";
    /**
     * Set to 10 in the static block. Decode likewise presets its own literal 10.
     */
    public static final Integer DEFAULT_END;
    public static final String DEFAULT_QUERY = "";
    /**
     * Tag numbers, not declaration order, fix the wire order: encode writes query (1),
     * locale_identifier (2), begin (3), then end (4).
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer end;
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String locale_identifier;
    /**
     * Marked REQUIRED: buildRequest throws when it is null. equals and hashCode call methods on it
     * with no null check, so an instance made directly through a constructor needs a non-null
     * query.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String query;
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer begin;

    /**
     * Stores no unknown fields. The Builder's required check is skipped here, so any field, query
     * included, may arrive null.
     */
    public VideoChatSearchRequest(String query, String locale_identifier, Integer begin, Integer end) {
        this(query, locale_identifier, begin, end, ByteString.EMPTY);
    }

    public VideoChatSearchRequest(String query, String locale_identifier, Integer begin, Integer end, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.query = query;
        this.locale_identifier = locale_identifier;
        this.begin = begin;
        this.end = end;
    }

    /**
     * Copies every field and the retained unknown fields into a fresh Builder, so editing the
     * builder leaves this instance unchanged.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.query = this.query;
        builder.localeIdentifier = this.locale_identifier;
        builder.begin = this.begin;
        builder.end = this.end;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof VideoChatSearchRequest)) {
            return false;
        } else {
            VideoChatSearchRequest o = (VideoChatSearchRequest)other;
            // The null-tolerant Internal.equals handles the three optional fields, while query is
            // compared directly because it is required.
            return this.unknownFields().equals(o.unknownFields()) && this.query.equals(o.query) && Internal.equals(this.locale_identifier, o.locale_identifier) && Internal.equals(this.begin, o.begin) && Internal.equals(this.end, o.end);
        }
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed. A
        // hash that really equals 0 is therefore recomputed on every call.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            // Each step multiplies by 37 and adds the next field's hash, with a null optional
            // field adding 0, in the same field order that equals compares.
            result = result * 37 + this.query.hashCode();
            result = result * 37 + (this.locale_identifier != null ? this.locale_identifier.hashCode() : 0);
            result = result * 37 + (this.begin != null ? this.begin.hashCode() : 0);
            result = result * 37 + (this.end != null ? this.end.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Every part starts with ", " so the first two characters can later be swapped for the
        // class name. For query "abc" with only end 5 set, the result is
        // VideoChatSearchRequest{query=abc, end=5}.
        builder.append(", query=");
        builder.append(this.query);
        if (this.locale_identifier != null) {
            builder.append(", locale_identifier=");
            builder.append(this.locale_identifier);
        }

        if (this.begin != null) {
            builder.append(", begin=");
            builder.append(this.begin);
        }

        if (this.end != null) {
            builder.append(", end=");
            builder.append(this.end);
        }

        return builder.replace(0, 2, "VideoChatSearchRequest{").append('}').toString();
    }

    static {
        ADAPTER = new VideoChatSearchRequest.ProtoAdapter_VideoChatSearchRequest();
        DEFAULT_BEGIN = 0;
        DEFAULT_END = 10;
    }

    static final class ProtoAdapter_VideoChatSearchRequest extends ProtoAdapter<VideoChatSearchRequest> {
        ProtoAdapter_VideoChatSearchRequest() {
            // LENGTH_DELIMITED is how a whole message is framed when it is nested as a field
            // inside another message.
            super(FieldEncoding.LENGTH_DELIMITED, VideoChatSearchRequest.class);
        }

        @Override
        public int encodedSize(VideoChatSearchRequest value) {
            // Must add up exactly what encode writes: query, each optional field only when it is
            // non-null, and the raw unknown-field bytes.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.query) + (value.locale_identifier != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.locale_identifier) : 0) + (value.begin != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.begin) : 0) + (value.end != null ? ProtoAdapter.INT32.encodedSizeWithTag(4, value.end) : 0) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, VideoChatSearchRequest value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.query);
            if (value.locale_identifier != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.locale_identifier);
            }

            if (value.begin != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 3, value.begin);
            }

            if (value.end != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 4, value.end);
            }

            // Unknown fields kept from decoding are appended verbatim after the known ones, so a
            // round trip preserves tags this class does not model.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public VideoChatSearchRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Values are preset before reading, so a decoded request never has a null locale,
            // begin or end. An absent tag 1 yields an empty query instead of a buildRequest
            // failure. Example: bytes carrying only tag 1 "abc" decode to query abc, locale zh_CN,
            // begin 0, end 10, and re-encoding then writes all four tags.
            builder.setQuery("");
            builder.setLocaleIdentifier("zh_CN");
            builder.setBegin(0);
            builder.setEnd(10);

            while(true) {
                // nextTag returns -1 once this message's bytes are exhausted, and endMessage then
                // closes the message using the token from beginMessage.
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.buildRequest();
                }

                switch (tag) {
                    case 1:
                        // A repeated tag overwrites the earlier value, so the last occurrence
                        // wins. The same holds for tags 2 to 4.
                        builder.setQuery(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.setLocaleIdentifier(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setBegin(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 4:
                        builder.setEnd(ProtoAdapter.INT32.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are read raw according to their wire type and stored
                        // on the builder rather than dropped.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
        }

        @Override
        public VideoChatSearchRequest redact(VideoChatSearchRequest value) {
            // Redaction here only drops unknown fields; query, locale, begin and end are all kept.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.buildRequest();
        }
    }

    /**
     * Mutable holder with public fields and chainable setters. It presets nothing itself, so
     * optional fields left unset stay null in the built request.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<VideoChatSearchRequest, Builder> {
        public String query;
        public String localeIdentifier;
        public Integer begin;
        public Integer end;

        public Builder() {
        }

        public Builder setQuery(String query) {
            this.query = query;
            return this;
        }

        public Builder setLocaleIdentifier(String localeIdentifier) {
            this.localeIdentifier = localeIdentifier;
            return this;
        }

        public Builder setBegin(Integer begin) {
            this.begin = begin;
            return this;
        }

        public Builder setEnd(Integer end) {
            this.end = end;
            return this;
        }

        public VideoChatSearchRequest buildRequest() {
            // Only query is checked; the optional fields pass through unchanged, null included.
            if (this.query == null) {
                throw Internal.missingRequiredFields(new Object[]{this.query, "query"});
            } else {
                return new VideoChatSearchRequest(this.query, this.localeIdentifier, this.begin, this.end, super.buildUnknownFields());
            }
        }

        @Override
        public VideoChatSearchRequest build() {
            // Delegates so that the generic Wire build path enforces the same required check.
            return this.buildRequest();
        }
    }
}

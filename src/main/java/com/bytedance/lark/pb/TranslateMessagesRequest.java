/*
 * Holds a request naming messages by string ID, plus two optional flags, and converts it to and
 * from the protobuf wire format through the shared ADAPTER. Decoding reads tag/value pairs from a
 * ProtoReader into a mutable Builder, and buildRequest then freezes the Builder into an immutable
 * message. Encoding and size calculation walk the same three tags in ascending order and then
 * append any preserved unknown bytes. A message can go back to a Builder through newBuilder, so
 * edits always happen on copies and never on the message itself.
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
import java.util.List;

import okio.ByteString;

public final class TranslateMessagesRequest extends Message<TranslateMessagesRequest, TranslateMessagesRequest.Builder> {
    /**
     * The single adapter instance is passed to the superclass by every constructor, so encode,
     * decode and redact for all instances go through this one object.
     */
    public static final ProtoAdapter<TranslateMessagesRequest> ADAPTER = new ProtoAdapter_TranslateMessagesRequest();

    private static final long serialVersionUID = 0L;

    /**
     * Used by decode, which sets this value before reading so that a payload without tag 2 yields
     * false rather than null; a request built by hand can still hold null.
     */
    public static final Boolean DEFAULT_TO_ORIGIN = false;

    public static final Boolean DEFAULT_IS_AUTO_TRANSLATE = false;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED, tag = 1)
    public final List<String> message_ids;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 2)
    public final Boolean to_origin;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 3)
    public final Boolean is_auto_translate;

    public TranslateMessagesRequest(List<String> message_ids, Boolean to_origin, Boolean is_auto_translate) {
        this(message_ids, to_origin, is_auto_translate, ByteString.EMPTY);
    }

    public TranslateMessagesRequest(List<String> message_ids, Boolean to_origin, Boolean is_auto_translate, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Copies into an unmodifiable list, so later changes to the caller's or builder's list
        // never reach this message.
        this.message_ids = Internal.immutableCopyOf("message_ids", message_ids);
        this.to_origin = to_origin;
        this.is_auto_translate = is_auto_translate;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Gives the builder its own mutable copy, because the message's list is unmodifiable and
        // must stay unchanged while the builder is edited.
        builder.message_ids = Internal.copyOf("message_ids", this.message_ids);
        builder.to_origin = this.to_origin;
        builder.is_auto_translate = this.is_auto_translate;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof TranslateMessagesRequest)) return false;
        TranslateMessagesRequest o = (TranslateMessagesRequest) other;
        // Unknown fields take part in equality, so two requests with the same IDs and flags but
        // different unknown bytes are not equal; Internal.equals treats two nulls as equal.
        return unknownFields().equals(o.unknownFields())
                && message_ids.equals(o.message_ids)
                && Internal.equals(to_origin, o.to_origin)
                && Internal.equals(is_auto_translate, o.is_auto_translate);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the superclass field, and 0 means "not yet computed"; a hash that
        // really is 0 is simply recomputed on each call.
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + message_ids.hashCode();
            // A null flag contributes 0, so the result is ((unknown*37 + ids)*37 +
            // to_origin-or-0)*37 + auto-or-0.
            result = result * 37 + (to_origin != null ? to_origin.hashCode() : 0);
            result = result * 37 + (is_auto_translate != null ? is_auto_translate.hashCode() : 0);
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each part starts with ", " and only set fields are printed; an empty ID list and null
        // flags are left out.
        if (!message_ids.isEmpty()) builder.append(", message_ids=").append(message_ids);
        if (to_origin != null) builder.append(", to_origin=").append(to_origin);
        if (is_auto_translate != null) builder.append(", is_auto_translate=").append(is_auto_translate);
        // Replaces the leading ", " with the class prefix; with nothing appended, replace clamps
        // its end index to the empty length and the result is just "TranslateMessagesRequest{}".
        return builder.replace(0, 2, "TranslateMessagesRequest{").append('}').toString();
    }

    static final class ProtoAdapter_TranslateMessagesRequest extends ProtoAdapter<TranslateMessagesRequest> {
        ProtoAdapter_TranslateMessagesRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, TranslateMessagesRequest.class);
        }

        @Override
        public int encodedSize(TranslateMessagesRequest value) {
            // Must give exactly the byte count that encode writes: null flags add nothing, and an
            // empty ID list adds nothing, because a repeated adapter writes one tagged entry per
            // element.
            return ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(1, value.message_ids)
                    + (value.to_origin != null ? ProtoAdapter.BOOL.encodedSizeWithTag(2, value.to_origin) : 0)
                    + (value.is_auto_translate != null ? ProtoAdapter.BOOL.encodedSizeWithTag(3, value.is_auto_translate) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, TranslateMessagesRequest value) throws IOException {
            // Each ID is written as its own tag-1 field in list order; unknown fields kept from
            // decoding are written back unchanged after the known ones.
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 1, value.message_ids);
            if (value.to_origin != null) ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.to_origin);
            if (value.is_auto_translate != null) ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.is_auto_translate);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public TranslateMessagesRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // Fields absent from the input keep these defaults.
            builder.setToOrigin(DEFAULT_TO_ORIGIN);
            builder.setIsAutoTranslate(DEFAULT_IS_AUTO_TRANSLATE);
            // The token from beginMessage must be handed to endMessage after the loop, which
            // closes this length-delimited message in the reader.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        // Every tag-1 occurrence appends one element, so repeated IDs are kept in
                        // order and duplicates are not merged.
                        builder.message_ids.add(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.setToOrigin(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 3:
                        builder.setIsAutoTranslate(ProtoAdapter.BOOL.decode(reader));
                        break;
                    default:
                        // Unrecognized tags are read with their raw encoding and stored on the
                        // builder, so a later encode reproduces them.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            return builder.buildRequest();
        }

        @Override
        public TranslateMessagesRequest redact(TranslateMessagesRequest value) {
            // Redaction only drops unknown fields; the IDs and flags are carried over through a
            // fresh builder.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.buildRequest();
        }
    }

    public static final class Builder extends Message.Builder<TranslateMessagesRequest, Builder> {
        public List<String> message_ids;

        public Boolean to_origin;

        public Boolean is_auto_translate;

        public Builder() {
            // Starts with an empty mutable list so that decode can call add directly without a
            // setter.
            this.message_ids = Internal.newMutableList();
        }

        @Override
        public TranslateMessagesRequest build() {
            return buildRequest();
        }

        public Builder setMessageIds(List<String> message_ids) {
            // Rejects a list holding null elements, then keeps the caller's list itself; the copy
            // is made only when buildRequest constructs the message.
            Internal.checkElementsNotNull(message_ids);
            this.message_ids = message_ids;
            return this;
        }

        public Builder setToOrigin(Boolean to_origin) {
            this.to_origin = to_origin;
            return this;
        }

        public Builder setIsAutoTranslate(Boolean is_auto_translate) {
            this.is_auto_translate = is_auto_translate;
            return this;
        }

        public TranslateMessagesRequest buildRequest() {
            // No field is required here, so building never fails on a null flag; unknown fields
            // gathered on the builder are packed into the message.
            return new TranslateMessagesRequest(message_ids, to_origin, is_auto_translate, super.buildUnknownFields());
        }
    }
}

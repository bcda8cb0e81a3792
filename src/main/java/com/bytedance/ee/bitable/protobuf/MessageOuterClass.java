/*
 * Defines immutable protocol-buffer-lite messages passed between a native side and a JavaScript
 * side. The envelope Message carries a request id, a response id and one of four payloads. Each
 * payload is itself a one-of choice or, for JsToNativeNotify, a list of such choices. Every one-of
 * is stored as an int case number plus an Object member, and getters fall back to the member
 * type's default instance instead of returning null. Changes go only through nested Builders,
 * which call copyOnWrite before the private setters. Encoding runs through writeTo and a cached
 * getSerializedSize; decoding runs from the parseFrom overloads into dynamicMethod's
 * MERGE_FROM_STREAM loop.
 */
package com.bytedance.ee.bitable.protobuf;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

/**
 * Holder for the message types and their read interfaces. The private constructor keeps it from
 * being instantiated, so it serves only as a namespace.
 */
public final class MessageOuterClass {
    private MessageOuterClass() {}

    /**
     * Envelope that pairs two correlation strings with at most one payload, chosen among field
     * numbers 11 to 14. Both ids and the payload are optional, and a Message with nothing set
     * encodes to zero bytes.
     */
    public static final class Message extends GeneratedMessageLite<Message, Message.Builder> implements MessageOrBuilder {
        /**
         * Shared empty prototype, assigned once in the static block and frozen there. parseFrom,
         * newBuilder, getDefaultInstance and every fresh Builder start from it, so nothing may
         * ever change it.
         */
        private static final Message DEFAULT_INSTANCE;
        /**
         * Field numbers as they appear on the wire. writeTo and the tag checks in
         * MERGE_FROM_STREAM use their own literals, so editing a constant here would not change
         * the encoding. For field 12 the wire tag is 12 * 8 + 2 = 98.
         */
        public static final int JSTONATIVEMESSAGE_FIELD_NUMBER = 12;
        public static final int JSTONATIVENOTIFY_FIELD_NUMBER = 14;
        public static final int NATIVETOJSMESSAGE_FIELD_NUMBER = 11;
        public static final int NATIVETOJSNOTIFY_FIELD_NUMBER = 13;
        /**
         * Created lazily under the class lock in the GET_PARSER branch. It is volatile so that a
         * thread which sees it non-null also sees a fully constructed parser.
         */
        private static volatile Parser<Message> PARSER = null;
        public static final int REQUESTID_FIELD_NUMBER = 1;
        public static final int RESPONSEID_FIELD_NUMBER = 2;
        /**
         * Number of the active payload field: 11 to 14, or 0 when none is set. Every setter writes
         * it together with kind_, and every getter checks it before casting kind_.
         */
        private int kindCase_ = 0;
        /**
         * Holds the active payload object, whose type matches kindCase_; it is null while
         * kindCase_ is 0. Casting it under the wrong case would throw ClassCastException, which is
         * why every read tests kindCase_ first.
         */
        private Object kind_;
        /**
         * An empty string means absent: writeTo and getSerializedSize skip it. Setting "" and
         * never setting the id therefore produce the same bytes.
         */
        private String requestId_ = "";
        private String responseId_ = "";

        /**
         * Names the payload field currently held, so callers can switch on it instead of probing
         * each getter. getNumber returns the wire field number.
         */
        public enum KindCase implements Internal.EnumLite {
            NATIVETOJSMESSAGE(11),
            JSTONATIVEMESSAGE(12),
            NATIVETOJSNOTIFY(13),
            JSTONATIVENOTIFY(14),
            /**
             * Reported when kindCase_ is 0. That is the state of a fresh Message and of one after
             * clearKind, or after clearing whichever member was active.
             */
            KIND_NOT_SET(0);
            
            private final int value;

            private KindCase(int i) {
                this.value = i;
            }

            /**
             * Older alias that only forwards to forNumber. It behaves identically, including
             * returning null for unknown numbers.
             */
            @Deprecated
            public static KindCase valueOf(int i) {
                return forNumber(i);
            }

            /**
             * Maps a field number to its constant. 0 gives KIND_NOT_SET and 11 to 14 give the four
             * payload kinds. Any other number, such as 3 or 15, gives null rather than throwing.
             */
            public static KindCase forNumber(int i) {
                if (i == 0) {
                    return KIND_NOT_SET;
                }
                switch (i) {
                    case 11:
                        return NATIVETOJSMESSAGE;
                    case 12:
                        return JSTONATIVEMESSAGE;
                    case 13:
                        return NATIVETOJSNOTIFY;
                    case 14:
                        return JSTONATIVENOTIFY;
                    default:
                        return null;
                }
            }

            @Override // com.google.protobuf.Internal.EnumLite
            public int getNumber() {
                return this.value;
            }
        }

        /**
         * Private, so instances come only from the static block, from the NEW_MUTABLE_INSTANCE
         * branch of dynamicMethod, and from Builder copies.
         */
        private Message() {
        }

        /**
         * Drops whichever payload is held. The per-member clear methods below, by contrast, act
         * only when their own member is the active one.
         */
        private void clearKind() {
            this.kindCase_ = 0;
            this.kind_ = null;
        }

        /**
         * Derived from kindCase_ on each call rather than stored, so it cannot drift from the int.
         * A kindCase_ outside 0 and 11 to 14 would make it return null.
         */
        @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.MessageOrBuilder
        public KindCase getKindCase() {
            return KindCase.forNumber(this.kindCase_);
        }

        @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.MessageOrBuilder
        public String getRequestId() {
            return this.requestId_;
        }

        /**
         * Encodes requestId_ to UTF-8 on every call, so the result is a new ByteString each time.
         * For "é" this yields two bytes, so byte length and string length can differ.
         */
        @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.MessageOrBuilder
        public ByteString getRequestIdBytes() {
            return ByteString.copyFromUtf8(this.requestId_);
        }

        /**
         * Reached only through Builder.setRequestId. A null argument ends in throw null, which
         * raises NullPointerException, so the field never holds null.
         */
        private void setRequestId(String str) {
            if (str != null) {
                this.requestId_ = str;
                return;
            }
            throw null;
        }

        /**
         * Resets the id to the default instance's value, the empty string, so field 1 stops being
         * written.
         */
        private void clearRequestId() {
            this.requestId_ = getDefaultInstance().getRequestId();
        }

        /**
         * Rejects bytes that are not valid UTF-8 before decoding them, so only well-formed text is
         * stored. A null ByteString raises NullPointerException, as in the String setter.
         */
        private void setRequestIdBytes(ByteString byteString) {
            if (byteString != null) {
                checkByteStringIsUtf8(byteString);
                this.requestId_ = byteString.toStringUtf8();
                return;
            }
            throw null;
        }

        /**
         * Follows the same storage rules as the request id: an empty string means absent, and the
         * value is never null.
         */
        @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.MessageOrBuilder
        public String getResponseId() {
            return this.responseId_;
        }

        @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.MessageOrBuilder
        public ByteString getResponseIdBytes() {
            return ByteString.copyFromUtf8(this.responseId_);
        }

        /**
         * A null argument raises NullPointerException through throw null. Any other string,
         * including "", is stored exactly as given.
         */
        private void setResponseId(String str) {
            if (str != null) {
                this.responseId_ = str;
                return;
            }
            throw null;
        }

        /**
         * Restores the empty default, which drops field 2 from the encoding.
         */
        private void clearResponseId() {
            this.responseId_ = getDefaultInstance().getResponseId();
        }

        /**
         * Validates UTF-8 before decoding, so a malformed byte sequence is refused rather than
         * stored with replacement characters.
         */
        private void setResponseIdBytes(ByteString byteString) {
            if (byteString != null) {
                checkByteStringIsUtf8(byteString);
                this.responseId_ = byteString.toStringUtf8();
                return;
            }
            throw null;
        }

        /**
         * Returns the payload only when field 11 is active; otherwise it returns
         * NativeToJsMessage's shared default instance. Callers must use getKindCase, not a null
         * check, to tell whether this payload was set.
         */
        @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.MessageOrBuilder
        public NativeToJsMessage getNativeToJsMessage() {
            if (this.kindCase_ == 11) {
                return (NativeToJsMessage) this.kind_;
            }
            return NativeToJsMessage.getDefaultInstance();
        }

        /**
         * Replaces any active payload, whatever its kind. For example, a Message holding a
         * JsToNativeNotify (case 14) moves to case 11, and the notify object is dropped.
         */
        private void setNativeToJsMessage(NativeToJsMessage nativeToJsMessage) {
            if (nativeToJsMessage != null) {
                this.kind_ = nativeToJsMessage;
                this.kindCase_ = 11;
                return;
            }
            throw null;
        }

        /**
         * Builds the given builder at call time, so later changes to that builder do not reach
         * this message. A null builder fails with NullPointerException on the build call.
         */
        private void setNativeToJsMessage(NativeToJsMessage.Builder builder) {
            this.kind_ = builder.build();
            this.kindCase_ = 11;
        }

        /**
         * Combines with the existing member only when case 11 is already active and holds
         * something other than the bare default. In that case the argument's fields are merged
         * into a copy of the current member. In every other case, including an active member of
         * another kind, the argument simply replaces kind_.
         */
        private void mergeNativeToJsMessage(NativeToJsMessage nativeToJsMessage) {
            if (this.kindCase_ == 11 && this.kind_ != NativeToJsMessage.getDefaultInstance()) {
                this.kind_ = NativeToJsMessage.newBuilder((NativeToJsMessage) this.kind_).mergeFrom(nativeToJsMessage).buildPartial();
            } else {
                this.kind_ = nativeToJsMessage;
            }
            this.kindCase_ = 11;
        }

        /**
         * Clears only when case 11 is active. If another payload is held, the call leaves it in
         * place.
         */
        private void clearNativeToJsMessage() {
            if (this.kindCase_ == 11) {
                this.kindCase_ = 0;
                this.kind_ = null;
            }
        }

        /**
         * Casts kind_ only under case 12. For cases 0, 11, 13 or 14 it returns the
         * JsToNativeMessage default instance instead of null.
         */
        @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.MessageOrBuilder
        public JsToNativeMessage getJsToNativeMessage() {
            if (this.kindCase_ == 12) {
                return (JsToNativeMessage) this.kind_;
            }
            return JsToNativeMessage.getDefaultInstance();
        }

        /**
         * Moves the Message to case 12 and discards any other payload. A null argument is refused
         * with NullPointerException.
         */
        private void setJsToNativeMessage(JsToNativeMessage jsToNativeMessage) {
            if (jsToNativeMessage != null) {
                this.kind_ = jsToNativeMessage;
                this.kindCase_ = 12;
                return;
            }
            throw null;
        }

        /**
         * Snapshots the builder with build(), so the stored member is immutable and independent of
         * later edits to that builder.
         */
        private void setJsToNativeMessage(JsToNativeMessage.Builder builder) {
            this.kind_ = builder.build();
            this.kindCase_ = 12;
        }

        /**
         * Merges into the held JsToNativeMessage only when case 12 is active with a non-default
         * value. Otherwise the argument becomes the payload outright, replacing a case 11, 13 or
         * 14 member.
         */
        private void mergeJsToNativeMessage(JsToNativeMessage jsToNativeMessage) {
            if (this.kindCase_ == 12 && this.kind_ != JsToNativeMessage.getDefaultInstance()) {
                this.kind_ = JsToNativeMessage.newBuilder((JsToNativeMessage) this.kind_).mergeFrom(jsToNativeMessage).buildPartial();
            } else {
                this.kind_ = jsToNativeMessage;
            }
            this.kindCase_ = 12;
        }

        /**
         * Has no effect unless case 12 is the active one.
         */
        private void clearJsToNativeMessage() {
            if (this.kindCase_ == 12) {
                this.kindCase_ = 0;
                this.kind_ = null;
            }
        }

        /**
         * Returns the case-13 member, or the NativeToJsNotify default instance when another case
         * or no case is active.
         */
        @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.MessageOrBuilder
        public NativeToJsNotify getNativeToJsNotify() {
            if (this.kindCase_ == 13) {
                return (NativeToJsNotify) this.kind_;
            }
            return NativeToJsNotify.getDefaultInstance();
        }

        /**
         * Moves the Message to case 13; whichever payload was present before is dropped. A null
         * argument throws NullPointerException.
         */
        private void setNativeToJsNotify(NativeToJsNotify nativeToJsNotify) {
            if (nativeToJsNotify != null) {
                this.kind_ = nativeToJsNotify;
                this.kindCase_ = 13;
                return;
            }
            throw null;
        }

        /**
         * Builder form of the setter; it stores the built copy, not the builder itself.
         */
        private void setNativeToJsNotify(NativeToJsNotify.Builder builder) {
            this.kind_ = builder.build();
            this.kindCase_ = 13;
        }

        /**
         * When case 13 already holds a non-default notify, the argument's fields are layered on
         * top through a builder and buildPartial. Otherwise the argument replaces the payload.
         */
        private void mergeNativeToJsNotify(NativeToJsNotify nativeToJsNotify) {
            if (this.kindCase_ == 13 && this.kind_ != NativeToJsNotify.getDefaultInstance()) {
                this.kind_ = NativeToJsNotify.newBuilder((NativeToJsNotify) this.kind_).mergeFrom(nativeToJsNotify).buildPartial();
            } else {
                this.kind_ = nativeToJsNotify;
            }
            this.kindCase_ = 13;
        }

        /**
         * Clears only case 13; any other payload survives the call.
         */
        private void clearNativeToJsNotify() {
            if (this.kindCase_ == 13) {
                this.kindCase_ = 0;
                this.kind_ = null;
            }
        }

        /**
         * Returns the case-14 member, or the JsToNativeNotify default instance, whose values list
         * is empty.
         */
        @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.MessageOrBuilder
        public JsToNativeNotify getJsToNativeNotify() {
            if (this.kindCase_ == 14) {
                return (JsToNativeNotify) this.kind_;
            }
            return JsToNativeNotify.getDefaultInstance();
        }

        /**
         * Moves the Message to case 14 and drops any earlier payload. A null argument throws
         * NullPointerException.
         */
        private void setJsToNativeNotify(JsToNativeNotify jsToNativeNotify) {
            if (jsToNativeNotify != null) {
                this.kind_ = jsToNativeNotify;
                this.kindCase_ = 14;
                return;
            }
            throw null;
        }

        /**
         * Stores the result of builder.build(), taken at call time.
         */
        private void setJsToNativeNotify(JsToNativeNotify.Builder builder) {
            this.kind_ = builder.build();
            this.kindCase_ = 14;
        }

        /**
         * For an active, non-default case 14, merges the argument in, which under protobuf merge
         * rules appends the argument's values to the existing list. Otherwise the argument
         * replaces the payload.
         */
        private void mergeJsToNativeNotify(JsToNativeNotify jsToNativeNotify) {
            if (this.kindCase_ == 14 && this.kind_ != JsToNativeNotify.getDefaultInstance()) {
                this.kind_ = JsToNativeNotify.newBuilder((JsToNativeNotify) this.kind_).mergeFrom(jsToNativeNotify).buildPartial();
            } else {
                this.kind_ = jsToNativeNotify;
            }
            this.kindCase_ = 14;
        }

        /**
         * Clears only when case 14 is active.
         */
        private void clearJsToNativeNotify() {
            if (this.kindCase_ == 14) {
                this.kindCase_ = 0;
                this.kind_ = null;
            }
        }

        /**
         * Writes fields in ascending number order and skips empty ids. Because kindCase_ holds a
         * single value, at most one of the four payload branches below can fire.
         */
        @Override // com.google.protobuf.GeneratedMessageLite
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            if (!this.requestId_.isEmpty()) {
                codedOutputStream.writeString(1, getRequestId());
            }
            if (!this.responseId_.isEmpty()) {
                codedOutputStream.writeString(2, getResponseId());
            }
            // Each payload is written as a length-delimited nested message under its field number;
            // field 11, for example, uses tag 90.
            if (this.kindCase_ == 11) {
                codedOutputStream.writeMessage(11, (NativeToJsMessage) this.kind_);
            }
            if (this.kindCase_ == 12) {
                codedOutputStream.writeMessage(12, (JsToNativeMessage) this.kind_);
            }
            if (this.kindCase_ == 13) {
                codedOutputStream.writeMessage(13, (NativeToJsNotify) this.kind_);
            }
            if (this.kindCase_ == 14) {
                codedOutputStream.writeMessage(14, (JsToNativeNotify) this.kind_);
            }
        }

        /**
         * Caches the encoded length in memoizedSerializedSize, where -1 means it has not been
         * computed yet. The cache relies on the instance not changing afterwards. Example:
         * requestId "abc" and nothing else gives 1 tag byte + 1 length byte + 3 text bytes = 5.
         */
        @Override // com.google.protobuf.GeneratedMessageLite
        public int getSerializedSize() {
            int i = this.memoizedSerializedSize;
            if (i != -1) {
                return i;
            }
            int i2 = 0;
            // These conditions mirror writeTo exactly. If one side changes without the other, the
            // reported length and the bytes actually written would disagree.
            if (!this.requestId_.isEmpty()) {
                i2 = 0 + CodedOutputStream.computeStringSize(1, getRequestId());
            }
            if (!this.responseId_.isEmpty()) {
                i2 += CodedOutputStream.computeStringSize(2, getResponseId());
            }
            // computeMessageSize counts the tag, the length prefix and the nested message's own
            // size. A nested message that encodes to N bytes, with N under 128, costs N + 2 here.
            if (this.kindCase_ == 11) {
                i2 += CodedOutputStream.computeMessageSize(11, (NativeToJsMessage) this.kind_);
            }
            if (this.kindCase_ == 12) {
                i2 += CodedOutputStream.computeMessageSize(12, (JsToNativeMessage) this.kind_);
            }
            if (this.kindCase_ == 13) {
                i2 += CodedOutputStream.computeMessageSize(13, (NativeToJsNotify) this.kind_);
            }
            if (this.kindCase_ == 14) {
                i2 += CodedOutputStream.computeMessageSize(14, (JsToNativeNotify) this.kind_);
            }
            this.memoizedSerializedSize = i2;
            return i2;
        }

        /**
         * Each parseFrom overload hands DEFAULT_INSTANCE to the runtime as the prototype. The
         * runtime creates a new mutable Message and fills it through dynamicMethod's
         * MERGE_FROM_STREAM branch. Malformed input surfaces as InvalidProtocolBufferException.
         */
        public static Message parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        /**
         * The registry is only passed along to the nested readMessage calls in MERGE_FROM_STREAM.
         */
        public static Message parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
        }

        /**
         * Parses a complete byte array as one Message. Bytes with no known tag are skipped rather
         * than rejected.
         */
        public static Message parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
        }

        public static Message parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
        }

        /**
         * Consumes the stream to its end and treats everything read as one Message.
         */
        public static Message parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static Message parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        /**
         * Expects a varint length prefix before the message bytes, so several Messages can be read
         * in sequence from one stream.
         */
        public static Message parseDelimitedFrom(InputStream inputStream) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static Message parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        /**
         * Reads from an existing CodedInputStream up to its end or its current limit.
         */
        public static Message parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
        }

        public static Message parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
        }

        /**
         * Returns a Builder over the empty default. Its first change copies the default, so
         * DEFAULT_INSTANCE stays empty.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Starts from the empty default and merges the given message in. Because every field of
         * the target is unset, the result is a copy of the argument.
         */
        public static Builder newBuilder(Message message) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(message);
        }

        /**
         * Single entry point through which the protobuf runtime creates instances, merges, parses
         * and looks up the parser. Each MethodToInvoke value selects one branch, and obj and obj2
         * carry that branch's arguments.
         */
        @Override // com.google.protobuf.GeneratedMessageLite
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
            // Reused with two meanings. In VISIT it says whether this instance already holds the
            // same payload case as the other; in MERGE_FROM_STREAM it marks the end of input.
            boolean z = false;
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new Message();
                // Any non-null answer reports the message as initialized. None of these fields is
                // required, so there is nothing to check.
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                // Nothing to freeze: the fields are strings and immutable nested messages, with no
                // lists.
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                // Lets a runtime visitor walk the fields against another Message. With the merge
                // visitor, this instance takes on the other message's set values.
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) obj;
                    Message message = (Message) obj2;
                    // visitString is told whether each side is non-empty. When merging, a
                    // non-empty id in the other message overwrites this one, and an empty one
                    // leaves it alone.
                    this.requestId_ = visitor.visitString(!this.requestId_.isEmpty(), this.requestId_, !message.requestId_.isEmpty(), message.requestId_);
                    this.responseId_ = visitor.visitString(!this.responseId_.isEmpty(), this.responseId_, !message.responseId_.isEmpty(), message.responseId_);
                    // The other message's active case selects the branch. z becomes true only when
                    // both sides hold the same case, which lets the visitor merge the two members
                    // instead of replacing one with the other.
                    switch (message.getKindCase()) {
                        case NATIVETOJSMESSAGE:
                            if (this.kindCase_ == 11) {
                                z = true;
                            }
                            this.kind_ = visitor.visitOneofMessage(z, this.kind_, message.kind_);
                            break;
                        case JSTONATIVEMESSAGE:
                            if (this.kindCase_ == 12) {
                                z = true;
                            }
                            this.kind_ = visitor.visitOneofMessage(z, this.kind_, message.kind_);
                            break;
                        case NATIVETOJSNOTIFY:
                            if (this.kindCase_ == 13) {
                                z = true;
                            }
                            this.kind_ = visitor.visitOneofMessage(z, this.kind_, message.kind_);
                            break;
                        case JSTONATIVENOTIFY:
                            if (this.kindCase_ == 14) {
                                z = true;
                            }
                            this.kind_ = visitor.visitOneofMessage(z, this.kind_, message.kind_);
                            break;
                        // The other side has no payload. z reports whether this side has one, and
                        // kind_ is left untouched.
                        case KIND_NOT_SET:
                            if (this.kindCase_ != 0) {
                                z = true;
                            }
                            visitor.visitOneofNotSet(z);
                            break;
                    }
                    // Only the merge visitor updates the case number, and only when the other side
                    // has a payload. Merging a case-12 Message into one holding case 11 leaves
                    // kindCase_ at 12, with kind_ taken from the other. Merging a payload-less
                    // Message keeps 11.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        int i = message.kindCase_;
                        if (i != 0) {
                            this.kindCase_ = i;
                        }
                    }
                    return this;
                // Reads tag after tag into this instance. The loop stops when readTag returns 0 at
                // the end of input, or when skipField meets an end-group tag.
                case MERGE_FROM_STREAM:
                    CodedInputStream codedInputStream = (CodedInputStream) obj;
                    ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) obj2;
                    while (!z) {
                        try {
                            // A tag packs the field number times 8 plus the wire type. 0 never
                            // occurs in valid data and signals the end of input.
                            int readTag = codedInputStream.readTag();
                            if (readTag != 0) {
                                // Tag 10 is field 1 with wire type 2 (1 * 8 + 2).
                                // readStringRequireUtf8 refuses malformed UTF-8, matching the
                                // check in setRequestIdBytes.
                                if (readTag == 10) {
                                    this.requestId_ = codedInputStream.readStringRequireUtf8();
                                } else if (readTag == 18) {
                                    // Tag 18 is field 2 (2 * 8 + 2). A repeated occurrence simply
                                    // overwrites the earlier id.
                                    this.responseId_ = codedInputStream.readStringRequireUtf8();
                                } else if (readTag == 90) {
                                    // Tag 90 is field 11 (11 * 8 + 2). If field 11 was already
                                    // read, its value is kept in a builder, so a second occurrence
                                    // merges into the first instead of replacing it. A member of
                                    // any other case is simply replaced.
                                    NativeToJsMessage.Builder builder = this.kindCase_ == 11 ? ((NativeToJsMessage) this.kind_).toBuilder() : null;
                                    this.kind_ = codedInputStream.readMessage(NativeToJsMessage.parser(), extensionRegistryLite);
                                    if (builder != null) {
                                        builder.mergeFrom((NativeToJsMessage) this.kind_);
                                        this.kind_ = builder.buildPartial();
                                    }
                                    // The case is set only after readMessage succeeds. If that
                                    // call throws, kind_ has not been reassigned and kindCase_ has
                                    // not moved.
                                    this.kindCase_ = 11;
                                } else if (readTag == 98) {
                                    // Tag 98 is field 12 (12 * 8 + 2). It merges with an earlier
                                    // field-12 payload in the same way as field 11.
                                    JsToNativeMessage.Builder builder2 = this.kindCase_ == 12 ? ((JsToNativeMessage) this.kind_).toBuilder() : null;
                                    this.kind_ = codedInputStream.readMessage(JsToNativeMessage.parser(), extensionRegistryLite);
                                    if (builder2 != null) {
                                        builder2.mergeFrom((JsToNativeMessage) this.kind_);
                                        this.kind_ = builder2.buildPartial();
                                    }
                                    this.kindCase_ = 12;
                                } else if (readTag == 106) {
                                    // Tag 106 is field 13 (13 * 8 + 2). An earlier case-13 member
                                    // is merged, and a member of any other case is replaced.
                                    NativeToJsNotify.Builder builder3 = this.kindCase_ == 13 ? ((NativeToJsNotify) this.kind_).toBuilder() : null;
                                    this.kind_ = codedInputStream.readMessage(NativeToJsNotify.parser(), extensionRegistryLite);
                                    if (builder3 != null) {
                                        builder3.mergeFrom((NativeToJsNotify) this.kind_);
                                        this.kind_ = builder3.buildPartial();
                                    }
                                    this.kindCase_ = 13;
                                } else if (readTag == 114) {
                                    // Tag 114 is field 14 (14 * 8 + 2). Because a later payload
                                    // field of another number replaces this one, the last payload
                                    // field in the input wins.
                                    JsToNativeNotify.Builder builder4 = this.kindCase_ == 14 ? ((JsToNativeNotify) this.kind_).toBuilder() : null;
                                    this.kind_ = codedInputStream.readMessage(JsToNativeNotify.parser(), extensionRegistryLite);
                                    if (builder4 != null) {
                                        builder4.mergeFrom((JsToNativeNotify) this.kind_);
                                        this.kind_ = builder4.buildPartial();
                                    }
                                    this.kindCase_ = 14;
                                } else if (!codedInputStream.skipField(readTag)) {
                                    // Unknown tags are skipped and their contents are not kept.
                                    // skipField returns false only for an end-group tag, which
                                    // ends the loop.
                                    z = true;
                                }
                            } else {
                                // readTag returned 0, meaning the input is exhausted.
                                z = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // The parse error is wrapped together with this partly filled
                            // instance, so the partial message travels with the failure.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            // A plain I/O failure is first turned into
                            // InvalidProtocolBufferException, so callers see a single error type,
                            // and is wrapped the same way.
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    break;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                // Double-checked creation. The unlocked test keeps later calls cheap, and the
                // locked re-test ensures that only one parser is created if two threads race.
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (Message.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            // Reached only after MERGE_FROM_STREAM. The parsed data lives in this instance, which
            // was filled in place, not in the returned default.
            return DEFAULT_INSTANCE;
        }

        static {
            // Builds the prototype once at class load and freezes it through makeImmutable, which
            // in turn runs the MAKE_IMMUTABLE branch above.
            Message message = new Message();
            DEFAULT_INSTANCE = message;
            message.makeImmutable();
        }

        public static Message getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Returns the PARSER from GET_PARSER, which is created on first use.
         */
        public static Parser<Message> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Mutable front for Message. Reads go straight to the wrapped instance, and each write
         * first calls copyOnWrite, so a previously built Message is copied rather than changed.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<Message, Builder> implements MessageOrBuilder {
            private Builder() {
                // Starts out wrapped around the shared empty prototype; the first write copies it.
                super(Message.DEFAULT_INSTANCE);
            }

            /**
             * Reads the builder's current instance, so it reflects every change made so far.
             */
            @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.MessageOrBuilder
            public KindCase getKindCase() {
                return ((Message) this.instance).getKindCase();
            }

            /**
             * Drops whatever payload the builder holds, whether it is case 11, 12, 13 or 14.
             */
            public Builder clearKind() {
                // Required before every mutation. Without it, a setter could modify a Message
                // already returned by build(), or the shared DEFAULT_INSTANCE.
                copyOnWrite();
                ((Message) this.instance).clearKind();
                return this;
            }

            @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.MessageOrBuilder
            public String getRequestId() {
                // Returns "" when no id was set, never null.
                return ((Message) this.instance).getRequestId();
            }

            @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.MessageOrBuilder
            public ByteString getRequestIdBytes() {
                return ((Message) this.instance).getRequestIdBytes();
            }

            /**
             * Passes through to the private setter after the copy. A null id throws
             * NullPointerException before any field changes.
             */
            public Builder setRequestId(String str) {
                copyOnWrite();
                ((Message) this.instance).setRequestId(str);
                return this;
            }

            /**
             * Resets the id to "", so it is no longer encoded.
             */
            public Builder clearRequestId() {
                copyOnWrite();
                ((Message) this.instance).clearRequestId();
                return this;
            }

            /**
             * Takes raw bytes, which must be valid UTF-8 or the call fails.
             */
            public Builder setRequestIdBytes(ByteString byteString) {
                copyOnWrite();
                ((Message) this.instance).setRequestIdBytes(byteString);
                return this;
            }

            @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.MessageOrBuilder
            public String getResponseId() {
                return ((Message) this.instance).getResponseId();
            }

            @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.MessageOrBuilder
            public ByteString getResponseIdBytes() {
                return ((Message) this.instance).getResponseIdBytes();
            }

            /**
             * Same null and empty-string rules as setRequestId, applied to field 2.
             */
            public Builder setResponseId(String str) {
                copyOnWrite();
                ((Message) this.instance).setResponseId(str);
                return this;
            }

            /**
             * Resets the response id to "", removing field 2 from the encoding.
             */
            public Builder clearResponseId() {
                copyOnWrite();
                ((Message) this.instance).clearResponseId();
                return this;
            }

            /**
             * UTF-8 is checked before the bytes are decoded and stored.
             */
            public Builder setResponseIdBytes(ByteString byteString) {
                copyOnWrite();
                ((Message) this.instance).setResponseIdBytes(byteString);
                return this;
            }

            /**
             * Returns the default NativeToJsMessage when another payload, or none, is active.
             */
            @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.MessageOrBuilder
            public NativeToJsMessage getNativeToJsMessage() {
                return ((Message) this.instance).getNativeToJsMessage();
            }

            /**
             * Setting one payload discards the others. A chain such as
             * setNativeToJsMessage(a).setJsToNativeNotify(b) ends with only b.
             */
            public Builder setNativeToJsMessage(NativeToJsMessage nativeToJsMessage) {
                copyOnWrite();
                ((Message) this.instance).setNativeToJsMessage(nativeToJsMessage);
                return this;
            }

            /**
             * Builds the nested builder immediately, so edits made to it afterwards are not seen
             * here.
             */
            public Builder setNativeToJsMessage(NativeToJsMessage.Builder builder) {
                copyOnWrite();
                ((Message) this.instance).setNativeToJsMessage(builder);
                return this;
            }

            /**
             * Merges only into an existing non-default case-11 payload; otherwise it acts like the
             * setter.
             */
            public Builder mergeNativeToJsMessage(NativeToJsMessage nativeToJsMessage) {
                copyOnWrite();
                ((Message) this.instance).mergeNativeToJsMessage(nativeToJsMessage);
                return this;
            }

            /**
             * Has no effect when a different payload is active.
             */
            public Builder clearNativeToJsMessage() {
                copyOnWrite();
                ((Message) this.instance).clearNativeToJsMessage();
                return this;
            }

            @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.MessageOrBuilder
            public JsToNativeMessage getJsToNativeMessage() {
                // Falls back to JsToNativeMessage's default instance outside case 12.
                return ((Message) this.instance).getJsToNativeMessage();
            }

            /**
             * Replaces any payload with case 12. A null argument throws NullPointerException.
             */
            public Builder setJsToNativeMessage(JsToNativeMessage jsToNativeMessage) {
                copyOnWrite();
                ((Message) this.instance).setJsToNativeMessage(jsToNativeMessage);
                return this;
            }

            /**
             * Stores a built snapshot of the given builder.
             */
            public Builder setJsToNativeMessage(JsToNativeMessage.Builder builder) {
                copyOnWrite();
                ((Message) this.instance).setJsToNativeMessage(builder);
                return this;
            }

            /**
             * Folds the argument into an existing case-12 payload, or sets it if there is none.
             */
            public Builder mergeJsToNativeMessage(JsToNativeMessage jsToNativeMessage) {
                copyOnWrite();
                ((Message) this.instance).mergeJsToNativeMessage(jsToNativeMessage);
                return this;
            }

            /**
             * Clears only a case-12 payload.
             */
            public Builder clearJsToNativeMessage() {
                copyOnWrite();
                ((Message) this.instance).clearJsToNativeMessage();
                return this;
            }

            @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.MessageOrBuilder
            public NativeToJsNotify getNativeToJsNotify() {
                // Falls back to NativeToJsNotify's default instance outside case 13.
                return ((Message) this.instance).getNativeToJsNotify();
            }

            /**
             * Replaces any payload with case 13.
             */
            public Builder setNativeToJsNotify(NativeToJsNotify nativeToJsNotify) {
                copyOnWrite();
                ((Message) this.instance).setNativeToJsNotify(nativeToJsNotify);
                return this;
            }

            /**
             * Stores builder.build(), taken at call time.
             */
            public Builder setNativeToJsNotify(NativeToJsNotify.Builder builder) {
                copyOnWrite();
                ((Message) this.instance).setNativeToJsNotify(builder);
                return this;
            }

            /**
             * Merges into an existing non-default case-13 payload, or sets the argument otherwise.
             */
            public Builder mergeNativeToJsNotify(NativeToJsNotify nativeToJsNotify) {
                copyOnWrite();
                ((Message) this.instance).mergeNativeToJsNotify(nativeToJsNotify);
                return this;
            }

            /**
             * Leaves payloads of other cases untouched.
             */
            public Builder clearNativeToJsNotify() {
                copyOnWrite();
                ((Message) this.instance).clearNativeToJsNotify();
                return this;
            }

            @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.MessageOrBuilder
            public JsToNativeNotify getJsToNativeNotify() {
                // Falls back to an empty JsToNativeNotify outside case 14.
                return ((Message) this.instance).getJsToNativeNotify();
            }

            /**
             * Replaces any payload with case 14. A null argument throws NullPointerException.
             */
            public Builder setJsToNativeNotify(JsToNativeNotify jsToNativeNotify) {
                copyOnWrite();
                ((Message) this.instance).setJsToNativeNotify(jsToNativeNotify);
                return this;
            }

            /**
             * Builds the given builder now and stores the result.
             */
            public Builder setJsToNativeNotify(JsToNativeNotify.Builder builder) {
                copyOnWrite();
                ((Message) this.instance).setJsToNativeNotify(builder);
                return this;
            }

            /**
             * With case 14 active and non-default, the argument's values are appended to the held
             * list; otherwise the argument is stored as is.
             */
            public Builder mergeJsToNativeNotify(JsToNativeNotify jsToNativeNotify) {
                copyOnWrite();
                ((Message) this.instance).mergeJsToNativeNotify(jsToNativeNotify);
                return this;
            }

            /**
             * Clears only a case-14 payload.
             */
            public Builder clearJsToNativeNotify() {
                copyOnWrite();
                ((Message) this.instance).clearJsToNativeNotify();
                return this;
            }
        }

        /**
         * Reply message holding at most one result, chosen among field numbers 1 to 10, and no
         * other fields. Its whole encoding is therefore either empty or a single nested message.
         */
        public static final class JsToNativeMessage extends GeneratedMessageLite<JsToNativeMessage, JsToNativeMessage.Builder> implements JsToNativeMessageOrBuilder {
            /**
             * Field numbers 1 to 10 each need a one-byte tag, n * 8 + 2, ranging from 10 for ERROR
             * to 82 for CREATEJSCORERESULT.
             */
            public static final int ADDFIELDRESULT_FIELD_NUMBER = 9;
            public static final int ADDRECORDRESULT_FIELD_NUMBER = 6;
            public static final int ADDVIEWRESULT_FIELD_NUMBER = 8;
            public static final int BASE_FIELD_NUMBER = 2;
            public static final int CREATEJSCORERESULT_FIELD_NUMBER = 10;
            /**
             * Frozen empty prototype that every parse and every new Builder of this type starts
             * from.
             */
            private static final JsToNativeMessage DEFAULT_INSTANCE;
            public static final int ERROR_FIELD_NUMBER = 1;
            /**
             * Built on the first GET_PARSER request and shared by all threads afterwards.
             */
            private static volatile Parser<JsToNativeMessage> PARSER = null;
            public static final int SUCCESS_FIELD_NUMBER = 7;
            public static final int TABLE_FIELD_NUMBER = 3;
            public static final int VIEWDELTABYANCHOR_FIELD_NUMBER = 5;
            public static final int VIEWDELTA_FIELD_NUMBER = 4;
            /**
             * 0 when no result is held, otherwise the field number of the held member, from 1 to
             * 10.
             */
            private int kindCase_ = 0;
            /**
             * Holds the member named by kindCase_, or null when none is set.
             */
            private Object kind_;

            /**
             * Enumerates the ten result kinds; getNumber equals the field number.
             */
            public enum KindCase implements Internal.EnumLite {
                ERROR(1),
                BASE(2),
                TABLE(3),
                VIEWDELTA(4),
                VIEWDELTABYANCHOR(5),
                ADDRECORDRESULT(6),
                SUCCESS(7),
                ADDVIEWRESULT(8),
                ADDFIELDRESULT(9),
                CREATEJSCORERESULT(10),
                /**
                 * Used whenever kindCase_ is 0.
                 */
                KIND_NOT_SET(0);
                
                private final int value;

                private KindCase(int i) {
                    this.value = i;
                }

                /**
                 * Kept only as a forwarder to forNumber, with the same null result for unknown
                 * numbers.
                 */
                @Deprecated
                public static KindCase valueOf(int i) {
                    return forNumber(i);
                }

                /**
                 * A dense switch over 0 to 10. Numbers outside that range, such as 11 or -1, give
                 * null.
                 */
                public static KindCase forNumber(int i) {
                    switch (i) {
                        case 0:
                            return KIND_NOT_SET;
                        case 1:
                            return ERROR;
                        case 2:
                            return BASE;
                        case 3:
                            return TABLE;
                        case 4:
                            return VIEWDELTA;
                        case 5:
                            return VIEWDELTABYANCHOR;
                        case 6:
                            return ADDRECORDRESULT;
                        case 7:
                            return SUCCESS;
                        case 8:
                            return ADDVIEWRESULT;
                        case 9:
                            return ADDFIELDRESULT;
                        case 10:
                            return CREATEJSCORERESULT;
                        default:
                            return null;
                    }
                }

                @Override // com.google.protobuf.Internal.EnumLite
                public int getNumber() {
                    return this.value;
                }
            }

            /**
             * Private, so instances come from the static block, from dynamicMethod or from Builder
             * copies.
             */
            private JsToNativeMessage() {
            }

            /**
             * Clears the held result, whichever case it is.
             */
            private void clearKind() {
                this.kindCase_ = 0;
                this.kind_ = null;
            }

            /**
             * Computed from kindCase_ on every call, so it cannot disagree with the stored case.
             */
            @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.Message.JsToNativeMessageOrBuilder
            public KindCase getKindCase() {
                return KindCase.forNumber(this.kindCase_);
            }

            /**
             * Returns the error only under case 1; otherwise it returns ErrorType's default.
             * Whether an error was sent must be learned from getKindCase.
             */
            @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.Message.JsToNativeMessageOrBuilder
            public DataOuterClass.ErrorType getError() {
                if (this.kindCase_ == 1) {
                    return (DataOuterClass.ErrorType) this.kind_;
                }
                return DataOuterClass.ErrorType.getDefaultInstance();
            }

            /**
             * Switches to case 1, discarding any result set earlier. A null argument throws
             * NullPointerException.
             */
            private void setError(DataOuterClass.ErrorType errorType) {
                if (errorType != null) {
                    this.kind_ = errorType;
                    this.kindCase_ = 1;
                    return;
                }
                throw null;
            }

            /**
             * Stores a built copy of the given ErrorType builder.
             */
            private void setError(DataOuterClass.ErrorType.Builder builder) {
                this.kind_ = builder.build();
                this.kindCase_ = 1;
            }

            /**
             * Merges into a held non-default error; otherwise the argument replaces whatever
             * result was present.
             */
            private void mergeError(DataOuterClass.ErrorType errorType) {
                if (this.kindCase_ == 1 && this.kind_ != DataOuterClass.ErrorType.getDefaultInstance()) {
                    this.kind_ = DataOuterClass.ErrorType.newBuilder((DataOuterClass.ErrorType) this.kind_).mergeFrom(errorType).buildPartial();
                } else {
                    this.kind_ = errorType;
                }
                this.kindCase_ = 1;
            }

            /**
             * Acts only when case 1 is active.
             */
            private void clearError() {
                if (this.kindCase_ == 1) {
                    this.kindCase_ = 0;
                    this.kind_ = null;
                }
            }

            /**
             * Returns the Base member under case 2, or Base's default instance otherwise.
             */
            @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.Message.JsToNativeMessageOrBuilder
            public Model.Base getBase() {
                if (this.kindCase_ == 2) {
                    return (Model.Base) this.kind_;
                }
                return Model.Base.getDefaultInstance();
            }

            /**
             * Moves to case 2; any earlier result of another kind is dropped.
             */
            private void setBase(Model.Base base) {
                if (base != null) {
                    this.kind_ = base;
                    this.kindCase_ = 2;
                    return;
                }
                throw null;
            }

            /**
             * The builder is built at call time, so later edits to it are not reflected here.
             */
            private void setBase(Model.Base.Builder builder) {
                this.kind_ = builder.build();
                this.kindCase_ = 2;
            }

            /**
             * Field-wise merge applies only when case 2 already holds a non-default Base.
             */
            private void mergeBase(Model.Base base) {
                if (this.kindCase_ == 2 && this.kind_ != Model.Base.getDefaultInstance()) {
                    this.kind_ = Model.Base.newBuilder((Model.Base) this.kind_).mergeFrom(base).buildPartial();
                } else {
                    this.kind_ = base;
                }
                this.kindCase_ = 2;
            }

            /**
             * Leaves any non-Base result untouched.
             */
            private void clearBase() {
                if (this.kindCase_ == 2) {
                    this.kindCase_ = 0;
                    this.kind_ = null;
                }
            }

            /**
             * Returns the Table under case 3, or Table's default instance otherwise.
             */
            @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.Message.JsToNativeMessageOrBuilder
            public Model.Table getTable() {
                if (this.kindCase_ == 3) {
                    return (Model.Table) this.kind_;
                }
                return Model.Table.getDefaultInstance();
            }

            /**
             * Moves to case 3 and discards any other result. Null is refused.
             */
            private void setTable(Model.Table table) {
                if (table != null) {
                    this.kind_ = table;
                    this.kindCase_ = 3;
                    return;
                }
                throw null;
            }

            /**
             * Stores the built Table, not the builder.
             */
            private void setTable(Model.Table.Builder builder) {
                this.kind_ = builder.build();
                this.kindCase_ = 3;
            }

            /**
             * Merges into a held non-default Table, or replaces the result otherwise.
             */
            private void mergeTable(Model.Table table) {
                if (this.kindCase_ == 3 && this.kind_ != Model.Table.getDefaultInstance()) {
                    this.kind_ = Model.Table.newBuilder((Model.Table) this.kind_).mergeFrom(table).buildPartial();
                } else {
                    this.kind_ = table;
                }
                this.kindCase_ = 3;
            }

            /**
             * Clears only case 3.
             */
            private void clearTable() {
                if (this.kindCase_ == 3) {
                    this.kindCase_ = 0;
                    this.kind_ = null;
                }
            }

            /**
             * Returns the ViewDelta under case 4, or its default instance otherwise.
             */
            @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.Message.JsToNativeMessageOrBuilder
            public Model.ViewDelta getViewDelta() {
                if (this.kindCase_ == 4) {
                    return (Model.ViewDelta) this.kind_;
                }
                return Model.ViewDelta.getDefaultInstance();
            }

            /**
             * Sets case 4, replacing any other result.
             */
            private void setViewDelta(Model.ViewDelta viewDelta) {
                if (viewDelta != null) {
                    this.kind_ = viewDelta;
                    this.kindCase_ = 4;
                    return;
                }
                throw null;
            }

            private void setViewDelta(Model.ViewDelta.Builder builder) {
                this.kind_ = builder.build();
                this.kindCase_ = 4;
            }

            /**
             * Combines two ViewDelta values only when case 4 is active with non-default content;
             * otherwise the argument is stored.
             */
            private void mergeViewDelta(Model.ViewDelta viewDelta) {
                if (this.kindCase_ == 4 && this.kind_ != Model.ViewDelta.getDefaultInstance()) {
                    this.kind_ = Model.ViewDelta.newBuilder((Model.ViewDelta) this.kind_).mergeFrom(viewDelta).buildPartial();
                } else {
                    this.kind_ = viewDelta;
                }
                this.kindCase_ = 4;
            }

            /**
             * No effect unless case 4 is active.
             */
            private void clearViewDelta() {
                if (this.kindCase_ == 4) {
                    this.kindCase_ = 0;
                    this.kind_ = null;
                }
            }

            /**
             * Returns the ViewDeltaByAnchor under case 5, or its default instance otherwise. It is
             * a separate member from getViewDelta, so a message holds one or the other, never
             * both.
             */
            @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.Message.JsToNativeMessageOrBuilder
            public Model.ViewDeltaByAnchor getViewDeltaByAnchor() {
                if (this.kindCase_ == 5) {
                    return (Model.ViewDeltaByAnchor) this.kind_;
                }
                return Model.ViewDeltaByAnchor.getDefaultInstance();
            }

            /**
             * Sets case 5, discarding a ViewDelta or any other result.
             */
            private void setViewDeltaByAnchor(Model.ViewDeltaByAnchor viewDeltaByAnchor) {
                if (viewDeltaByAnchor != null) {
                    this.kind_ = viewDeltaByAnchor;
                    this.kindCase_ = 5;
                    return;
                }
                throw null;
            }

            private void setViewDeltaByAnchor(Model.ViewDeltaByAnchor.Builder builder) {
                this.kind_ = builder.build();
                this.kindCase_ = 5;
            }

            /**
             * Merges into a held non-default case-5 value; otherwise it replaces the result.
             */
            private void mergeViewDeltaByAnchor(Model.ViewDeltaByAnchor viewDeltaByAnchor) {
                if (this.kindCase_ == 5 && this.kind_ != Model.ViewDeltaByAnchor.getDefaultInstance()) {
                    this.kind_ = Model.ViewDeltaByAnchor.newBuilder((Model.ViewDeltaByAnchor) this.kind_).mergeFrom(viewDeltaByAnchor).buildPartial();
                } else {
                    this.kind_ = viewDeltaByAnchor;
                }
                this.kindCase_ = 5;
            }

            /**
             * Clears only case 5.
             */
            private void clearViewDeltaByAnchor() {
                if (this.kindCase_ == 5) {
                    this.kindCase_ = 0;
                    this.kind_ = null;
                }
            }

            /**
             * Returns the AddRecordResult under case 6, or its default instance otherwise.
             */
            @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.Message.JsToNativeMessageOrBuilder
            public DataOuterClass.AddRecordResult getAddRecordResult() {
                if (this.kindCase_ == 6) {
                    return (DataOuterClass.AddRecordResult) this.kind_;
                }
                return DataOuterClass.AddRecordResult.getDefaultInstance();
            }

            /**
             * Switches to case 6; a null argument throws NullPointerException.
             */
            private void setAddRecordResult(DataOuterClass.AddRecordResult addRecordResult) {
                if (addRecordResult != null) {
                    this.kind_ = addRecordResult;
                    this.kindCase_ = 6;
                    return;
                }
                throw null;
            }

            private void setAddRecordResult(DataOuterClass.AddRecordResult.Builder builder) {
                this.kind_ = builder.build();
                this.kindCase_ = 6;
            }

            /**
             * Merges only with an existing non-default case-6 result.
             */
            private void mergeAddRecordResult(DataOuterClass.AddRecordResult addRecordResult) {
                if (this.kindCase_ == 6 && this.kind_ != DataOuterClass.AddRecordResult.getDefaultInstance()) {
                    this.kind_ = DataOuterClass.AddRecordResult.newBuilder((DataOuterClass.AddRecordResult) this.kind_).mergeFrom(addRecordResult).buildPartial();
                } else {
                    this.kind_ = addRecordResult;
                }
                this.kindCase_ = 6;
            }

            /**
             * Acts only on case 6.
             */
            private void clearAddRecordResult() {
                if (this.kindCase_ == 6) {
                    this.kindCase_ = 0;
                    this.kind_ = null;
                }
            }

            /**
             * Returns the Success under case 7, or Success's default instance otherwise.
             */
            @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.Message.JsToNativeMessageOrBuilder
            public DataOuterClass.Success getSuccess() {
                if (this.kindCase_ == 7) {
                    return (DataOuterClass.Success) this.kind_;
                }
                return DataOuterClass.Success.getDefaultInstance();
            }

            /**
             * Switches to case 7, dropping any error or other result.
             */
            private void setSuccess(DataOuterClass.Success success) {
                if (success != null) {
                    this.kind_ = success;
                    this.kindCase_ = 7;
                    return;
                }
                throw null;
            }

            private void setSuccess(DataOuterClass.Success.Builder builder) {
                this.kind_ = builder.build();
                this.kindCase_ = 7;
            }

            /**
             * Field-wise merge applies only when case 7 already holds non-default content.
             */
            private void mergeSuccess(DataOuterClass.Success success) {
                if (this.kindCase_ == 7 && this.kind_ != DataOuterClass.Success.getDefaultInstance()) {
                    this.kind_ = DataOuterClass.Success.newBuilder((DataOuterClass.Success) this.kind_).mergeFrom(success).buildPartial();
                } else {
                    this.kind_ = success;
                }
                this.kindCase_ = 7;
            }

            /**
             * Clears case 7 only.
             */
            private void clearSuccess() {
                if (this.kindCase_ == 7) {
                    this.kindCase_ = 0;
                    this.kind_ = null;
                }
            }

            /**
             * Returns the AddViewResult under case 8, or its default instance otherwise.
             */
            @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.Message.JsToNativeMessageOrBuilder
            public DataOuterClass.AddViewResult getAddViewResult() {
                if (this.kindCase_ == 8) {
                    return (DataOuterClass.AddViewResult) this.kind_;
                }
                return DataOuterClass.AddViewResult.getDefaultInstance();
            }

            /**
             * Switches to case 8; null is refused.
             */
            private void setAddViewResult(DataOuterClass.AddViewResult addViewResult) {
                if (addViewResult != null) {
                    this.kind_ = addViewResult;
                    this.kindCase_ = 8;
                    return;
                }
                throw null;
            }

            private void setAddViewResult(DataOuterClass.AddViewResult.Builder builder) {
                this.kind_ = builder.build();
                this.kindCase_ = 8;
            }

            /**
             * Merges into a held non-default AddViewResult; otherwise the argument replaces the
             * result.
             */
            private void mergeAddViewResult(DataOuterClass.AddViewResult addViewResult) {
                if (this.kindCase_ == 8 && this.kind_ != DataOuterClass.AddViewResult.getDefaultInstance()) {
                    this.kind_ = DataOuterClass.AddViewResult.newBuilder((DataOuterClass.AddViewResult) this.kind_).mergeFrom(addViewResult).buildPartial();
                } else {
                    this.kind_ = addViewResult;
                }
                this.kindCase_ = 8;
            }

            /**
             * Leaves results of other cases alone.
             */
            private void clearAddViewResult() {
                if (this.kindCase_ == 8) {
                    this.kindCase_ = 0;
                    this.kind_ = null;
                }
            }

            /**
             * Returns the AddFieldResult under case 9, or its default instance otherwise.
             */
            @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.Message.JsToNativeMessageOrBuilder
            public DataOuterClass.AddFieldResult getAddFieldResult() {
                if (this.kindCase_ == 9) {
                    return (DataOuterClass.AddFieldResult) this.kind_;
                }
                return DataOuterClass.AddFieldResult.getDefaultInstance();
            }

            /**
             * Switches to case 9, replacing any other result.
             */
            private void setAddFieldResult(DataOuterClass.AddFieldResult addFieldResult) {
                if (addFieldResult != null) {
                    this.kind_ = addFieldResult;
                    this.kindCase_ = 9;
                    return;
                }
                throw null;
            }

            private void setAddFieldResult(DataOuterClass.AddFieldResult.Builder builder) {
                this.kind_ = builder.build();
                this.kindCase_ = 9;
            }

            /**
             * Merges only with an existing non-default case-9 result.
             */
            private void mergeAddFieldResult(DataOuterClass.AddFieldResult addFieldResult) {
                if (this.kindCase_ == 9 && this.kind_ != DataOuterClass.AddFieldResult.getDefaultInstance()) {
                    this.kind_ = DataOuterClass.AddFieldResult.newBuilder((DataOuterClass.AddFieldResult) this.kind_).mergeFrom(addFieldResult).buildPartial();
                } else {
                    this.kind_ = addFieldResult;
                }
                this.kindCase_ = 9;
            }

            /**
             * Acts only on case 9.
             */
            private void clearAddFieldResult() {
                if (this.kindCase_ == 9) {
                    this.kindCase_ = 0;
                    this.kind_ = null;
                }
            }

            /**
             * Returns the CreateJSCoreResult under case 10, or its default instance otherwise.
             * Unlike most results here, its type comes from Model, not DataOuterClass.
             */
            @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.Message.JsToNativeMessageOrBuilder
            public Model.CreateJSCoreResult getCreateJSCoreResult() {
                if (this.kindCase_ == 10) {
                    return (Model.CreateJSCoreResult) this.kind_;
                }
                return Model.CreateJSCoreResult.getDefaultInstance();
            }

            /**
             * Switches to case 10; a null argument throws NullPointerException.
             */
            private void setCreateJSCoreResult(Model.CreateJSCoreResult createJSCoreResult) {
                if (createJSCoreResult != null) {
                    this.kind_ = createJSCoreResult;
                    this.kindCase_ = 10;
                    return;
                }
                throw null;
            }

            private void setCreateJSCoreResult(Model.CreateJSCoreResult.Builder builder) {
                this.kind_ = builder.build();
                this.kindCase_ = 10;
            }

            /**
             * Merges into a held non-default case-10 value; otherwise the argument replaces the
             * result.
             */
            private void mergeCreateJSCoreResult(Model.CreateJSCoreResult createJSCoreResult) {
                if (this.kindCase_ == 10 && this.kind_ != Model.CreateJSCoreResult.getDefaultInstance()) {
                    this.kind_ = Model.CreateJSCoreResult.newBuilder((Model.CreateJSCoreResult) this.kind_).mergeFrom(createJSCoreResult).buildPartial();
                } else {
                    this.kind_ = createJSCoreResult;
                }
                this.kindCase_ = 10;
            }

            /**
             * Clears only case 10.
             */
            private void clearCreateJSCoreResult() {
                if (this.kindCase_ == 10) {
                    this.kindCase_ = 0;
                    this.kind_ = null;
                }
            }

            /**
             * At most one of the ten branches fires. When kindCase_ is 0, nothing at all is
             * written.
             */
            @Override // com.google.protobuf.GeneratedMessageLite
            public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
                if (this.kindCase_ == 1) {
                    codedOutputStream.writeMessage(1, (DataOuterClass.ErrorType) this.kind_);
                }
                if (this.kindCase_ == 2) {
                    codedOutputStream.writeMessage(2, (Model.Base) this.kind_);
                }
                if (this.kindCase_ == 3) {
                    codedOutputStream.writeMessage(3, (Model.Table) this.kind_);
                }
                if (this.kindCase_ == 4) {
                    codedOutputStream.writeMessage(4, (Model.ViewDelta) this.kind_);
                }
                if (this.kindCase_ == 5) {
                    codedOutputStream.writeMessage(5, (Model.ViewDeltaByAnchor) this.kind_);
                }
                if (this.kindCase_ == 6) {
                    codedOutputStream.writeMessage(6, (DataOuterClass.AddRecordResult) this.kind_);
                }
                if (this.kindCase_ == 7) {
                    codedOutputStream.writeMessage(7, (DataOuterClass.Success) this.kind_);
                }
                if (this.kindCase_ == 8) {
                    codedOutputStream.writeMessage(8, (DataOuterClass.AddViewResult) this.kind_);
                }
                if (this.kindCase_ == 9) {
                    codedOutputStream.writeMessage(9, (DataOuterClass.AddFieldResult) this.kind_);
                }
                if (this.kindCase_ == 10) {
                    codedOutputStream.writeMessage(10, (Model.CreateJSCoreResult) this.kind_);
                }
            }

            /**
             * Cached like the envelope's size. With one result whose nested encoding is N bytes, N
             * under 128, the total is N + 2: one tag byte plus one length byte.
             */
            @Override // com.google.protobuf.GeneratedMessageLite
            public int getSerializedSize() {
                int i = this.memoizedSerializedSize;
                if (i != -1) {
                    return i;
                }
                int i2 = 0;
                if (this.kindCase_ == 1) {
                    i2 = 0 + CodedOutputStream.computeMessageSize(1, (DataOuterClass.ErrorType) this.kind_);
                }
                if (this.kindCase_ == 2) {
                    i2 += CodedOutputStream.computeMessageSize(2, (Model.Base) this.kind_);
                }
                if (this.kindCase_ == 3) {
                    i2 += CodedOutputStream.computeMessageSize(3, (Model.Table) this.kind_);
                }
                if (this.kindCase_ == 4) {
                    i2 += CodedOutputStream.computeMessageSize(4, (Model.ViewDelta) this.kind_);
                }
                if (this.kindCase_ == 5) {
                    i2 += CodedOutputStream.computeMessageSize(5, (Model.ViewDeltaByAnchor) this.kind_);
                }
                if (this.kindCase_ == 6) {
                    i2 += CodedOutputStream.computeMessageSize(6, (DataOuterClass.AddRecordResult) this.kind_);
                }
                if (this.kindCase_ == 7) {
                    i2 += CodedOutputStream.computeMessageSize(7, (DataOuterClass.Success) this.kind_);
                }
                if (this.kindCase_ == 8) {
                    i2 += CodedOutputStream.computeMessageSize(8, (DataOuterClass.AddViewResult) this.kind_);
                }
                if (this.kindCase_ == 9) {
                    i2 += CodedOutputStream.computeMessageSize(9, (DataOuterClass.AddFieldResult) this.kind_);
                }
                if (this.kindCase_ == 10) {
                    i2 += CodedOutputStream.computeMessageSize(10, (Model.CreateJSCoreResult) this.kind_);
                }
                this.memoizedSerializedSize = i2;
                return i2;
            }

            /**
             * Parses through the shared prototype into a fresh instance via MERGE_FROM_STREAM.
             */
            public static JsToNativeMessage parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
            }

            public static JsToNativeMessage parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
            }

            public static JsToNativeMessage parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
            }

            public static JsToNativeMessage parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
            }

            public static JsToNativeMessage parseFrom(InputStream inputStream) throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
            }

            public static JsToNativeMessage parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
            }

            /**
             * Reads a varint length prefix first, so consecutive replies can share a stream.
             */
            public static JsToNativeMessage parseDelimitedFrom(InputStream inputStream) throws IOException {
                return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
            }

            public static JsToNativeMessage parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
            }

            public static JsToNativeMessage parseFrom(CodedInputStream codedInputStream) throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
            }

            public static JsToNativeMessage parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
            }

            /**
             * Returns a Builder over the empty prototype; the first write copies it.
             */
            public static Builder newBuilder() {
                return DEFAULT_INSTANCE.toBuilder();
            }

            /**
             * Copies the given reply by merging it into an empty one.
             */
            public static Builder newBuilder(JsToNativeMessage jsToNativeMessage) {
                return DEFAULT_INSTANCE.toBuilder().mergeFrom(jsToNativeMessage);
            }

            /**
             * Runtime dispatch for this type, laid out like the envelope's but without string
             * fields.
             */
            @Override // com.google.protobuf.GeneratedMessageLite
            protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
                // In VISIT it flags that both sides hold the same case; in MERGE_FROM_STREAM it
                // flags the end of input.
                boolean z = false;
                switch (methodToInvoke) {
                    case NEW_MUTABLE_INSTANCE:
                        return new JsToNativeMessage();
                    case IS_INITIALIZED:
                        return DEFAULT_INSTANCE;
                    // Nothing needs freezing, because the only field is an immutable nested
                    // message.
                    case MAKE_IMMUTABLE:
                        return null;
                    case NEW_BUILDER:
                        return new Builder();
                    // Only the one-of takes part in visiting, since this type has no other fields.
                    case VISIT:
                        GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) obj;
                        JsToNativeMessage jsToNativeMessage = (JsToNativeMessage) obj2;
                        // Chooses the branch by the other reply's case, so a member is merged only
                        // when both sides hold the same kind.
                        switch (jsToNativeMessage.getKindCase()) {
                            case ERROR:
                                if (this.kindCase_ == 1) {
                                    z = true;
                                }
                                this.kind_ = visitor.visitOneofMessage(z, this.kind_, jsToNativeMessage.kind_);
                                break;
                            case BASE:
                                if (this.kindCase_ == 2) {
                                    z = true;
                                }
                                this.kind_ = visitor.visitOneofMessage(z, this.kind_, jsToNativeMessage.kind_);
                                break;
                            case TABLE:
                                if (this.kindCase_ == 3) {
                                    z = true;
                                }
                                this.kind_ = visitor.visitOneofMessage(z, this.kind_, jsToNativeMessage.kind_);
                                break;
                            case VIEWDELTA:
                                if (this.kindCase_ == 4) {
                                    z = true;
                                }
                                this.kind_ = visitor.visitOneofMessage(z, this.kind_, jsToNativeMessage.kind_);
                                break;
                            case VIEWDELTABYANCHOR:
                                if (this.kindCase_ == 5) {
                                    z = true;
                                }
                                this.kind_ = visitor.visitOneofMessage(z, this.kind_, jsToNativeMessage.kind_);
                                break;
                            case ADDRECORDRESULT:
                                if (this.kindCase_ == 6) {
                                    z = true;
                                }
                                this.kind_ = visitor.visitOneofMessage(z, this.kind_, jsToNativeMessage.kind_);
                                break;
                            case SUCCESS:
                                if (this.kindCase_ == 7) {
                                    z = true;
                                }
                                this.kind_ = visitor.visitOneofMessage(z, this.kind_, jsToNativeMessage.kind_);
                                break;
                            case ADDVIEWRESULT:
                                if (this.kindCase_ == 8) {
                                    z = true;
                                }
                                this.kind_ = visitor.visitOneofMessage(z, this.kind_, jsToNativeMessage.kind_);
                                break;
                            case ADDFIELDRESULT:
                                if (this.kindCase_ == 9) {
                                    z = true;
                                }
                                this.kind_ = visitor.visitOneofMessage(z, this.kind_, jsToNativeMessage.kind_);
                                break;
                            case CREATEJSCORERESULT:
                                if (this.kindCase_ == 10) {
                                    z = true;
                                }
                                this.kind_ = visitor.visitOneofMessage(z, this.kind_, jsToNativeMessage.kind_);
                                break;
                            // The other side has no result; this side's result, if any, is kept.
                            case KIND_NOT_SET:
                                if (this.kindCase_ != 0) {
                                    z = true;
                                }
                                visitor.visitOneofNotSet(z);
                                break;
                        }
                        // On merge, the case moves to the other side's case only when that side is
                        // set. For example, merging a case-7 reply into a case-1 reply yields case
                        // 7.
                        if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                            int i = jsToNativeMessage.kindCase_;
                            if (i != 0) {
                                this.kindCase_ = i;
                            }
                        }
                        return this;
                    // Parses tags until the input ends; later result fields overwrite earlier ones
                    // of a different kind.
                    case MERGE_FROM_STREAM:
                        CodedInputStream codedInputStream = (CodedInputStream) obj;
                        ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) obj2;
                        while (!z) {
                            try {
                                int readTag = codedInputStream.readTag();
                                if (readTag != 0) {
                                    // Tag 10 is field 1 (1 * 8 + 2). A second error field merges
                                    // into the first rather than replacing it.
                                    if (readTag == 10) {
                                        DataOuterClass.ErrorType.Builder builder = this.kindCase_ == 1 ? ((DataOuterClass.ErrorType) this.kind_).toBuilder() : null;
                                        this.kind_ = codedInputStream.readMessage(DataOuterClass.ErrorType.parser(), extensionRegistryLite);
                                        if (builder != null) {
                                            builder.mergeFrom((DataOuterClass.ErrorType) this.kind_);
                                            this.kind_ = builder.buildPartial();
                                        }
                                        this.kindCase_ = 1;
                                    } else if (readTag == 18) {
                                        // Tag 18 is field 2 (2 * 8 + 2), merged the same way when
                                        // it repeats.
                                        Model.Base.Builder builder2 = this.kindCase_ == 2 ? ((Model.Base) this.kind_).toBuilder() : null;
                                        this.kind_ = codedInputStream.readMessage(Model.Base.parser(), extensionRegistryLite);
                                        if (builder2 != null) {
                                            builder2.mergeFrom((Model.Base) this.kind_);
                                            this.kind_ = builder2.buildPartial();
                                        }
                                        this.kindCase_ = 2;
                                    } else if (readTag == 26) {
                                        // Tag 26 is field 3 (3 * 8 + 2).
                                        Model.Table.Builder builder3 = this.kindCase_ == 3 ? ((Model.Table) this.kind_).toBuilder() : null;
                                        this.kind_ = codedInputStream.readMessage(Model.Table.parser(), extensionRegistryLite);
                                        if (builder3 != null) {
                                            builder3.mergeFrom((Model.Table) this.kind_);
                                            this.kind_ = builder3.buildPartial();
                                        }
                                        this.kindCase_ = 3;
                                    } else if (readTag == 34) {
                                        // Tag 34 is field 4 (4 * 8 + 2).
                                        Model.ViewDelta.Builder builder4 = this.kindCase_ == 4 ? ((Model.ViewDelta) this.kind_).toBuilder() : null;
                                        this.kind_ = codedInputStream.readMessage(Model.ViewDelta.parser(), extensionRegistryLite);
                                        if (builder4 != null) {
                                            builder4.mergeFrom((Model.ViewDelta) this.kind_);
                                            this.kind_ = builder4.buildPartial();
                                        }
                                        this.kindCase_ = 4;
                                    } else if (readTag == 42) {
                                        // Tag 42 is field 5 (5 * 8 + 2).
                                        Model.ViewDeltaByAnchor.Builder builder5 = this.kindCase_ == 5 ? ((Model.ViewDeltaByAnchor) this.kind_).toBuilder() : null;
                                        this.kind_ = codedInputStream.readMessage(Model.ViewDeltaByAnchor.parser(), extensionRegistryLite);
                                        if (builder5 != null) {
                                            builder5.mergeFrom((Model.ViewDeltaByAnchor) this.kind_);
                                            this.kind_ = builder5.buildPartial();
                                        }
                                        this.kindCase_ = 5;
                                    } else if (readTag == 50) {
                                        // Tag 50 is field 6 (6 * 8 + 2).
                                        DataOuterClass.AddRecordResult.Builder builder6 = this.kindCase_ == 6 ? ((DataOuterClass.AddRecordResult) this.kind_).toBuilder() : null;
                                        this.kind_ = codedInputStream.readMessage(DataOuterClass.AddRecordResult.parser(), extensionRegistryLite);
                                        if (builder6 != null) {
                                            builder6.mergeFrom((DataOuterClass.AddRecordResult) this.kind_);
                                            this.kind_ = builder6.buildPartial();
                                        }
                                        this.kindCase_ = 6;
                                    } else if (readTag == 58) {
                                        // Tag 58 is field 7 (7 * 8 + 2).
                                        DataOuterClass.Success.Builder builder7 = this.kindCase_ == 7 ? ((DataOuterClass.Success) this.kind_).toBuilder() : null;
                                        this.kind_ = codedInputStream.readMessage(DataOuterClass.Success.parser(), extensionRegistryLite);
                                        if (builder7 != null) {
                                            builder7.mergeFrom((DataOuterClass.Success) this.kind_);
                                            this.kind_ = builder7.buildPartial();
                                        }
                                        this.kindCase_ = 7;
                                    } else if (readTag == 66) {
                                        // Tag 66 is field 8 (8 * 8 + 2).
                                        DataOuterClass.AddViewResult.Builder builder8 = this.kindCase_ == 8 ? ((DataOuterClass.AddViewResult) this.kind_).toBuilder() : null;
                                        this.kind_ = codedInputStream.readMessage(DataOuterClass.AddViewResult.parser(), extensionRegistryLite);
                                        if (builder8 != null) {
                                            builder8.mergeFrom((DataOuterClass.AddViewResult) this.kind_);
                                            this.kind_ = builder8.buildPartial();
                                        }
                                        this.kindCase_ = 8;
                                    } else if (readTag == 74) {
                                        // Tag 74 is field 9 (9 * 8 + 2).
                                        DataOuterClass.AddFieldResult.Builder builder9 = this.kindCase_ == 9 ? ((DataOuterClass.AddFieldResult) this.kind_).toBuilder() : null;
                                        this.kind_ = codedInputStream.readMessage(DataOuterClass.AddFieldResult.parser(), extensionRegistryLite);
                                        if (builder9 != null) {
                                            builder9.mergeFrom((DataOuterClass.AddFieldResult) this.kind_);
                                            this.kind_ = builder9.buildPartial();
                                        }
                                        this.kindCase_ = 9;
                                    } else if (readTag == 82) {
                                        // Tag 82 is field 10 (10 * 8 + 2), the largest tag this
                                        // type reads.
                                        Model.CreateJSCoreResult.Builder builder10 = this.kindCase_ == 10 ? ((Model.CreateJSCoreResult) this.kind_).toBuilder() : null;
                                        this.kind_ = codedInputStream.readMessage(Model.CreateJSCoreResult.parser(), extensionRegistryLite);
                                        if (builder10 != null) {
                                            builder10.mergeFrom((Model.CreateJSCoreResult) this.kind_);
                                            this.kind_ = builder10.buildPartial();
                                        }
                                        this.kindCase_ = 10;
                                    } else if (!codedInputStream.skipField(readTag)) {
                                        // Any other tag is skipped and dropped. An end-group tag
                                        // stops the loop.
                                        z = true;
                                    }
                                } else {
                                    z = true;
                                }
                            } catch (InvalidProtocolBufferException e) {
                                // Wraps the failure with the partly read instance attached.
                                throw new RuntimeException(e.setUnfinishedMessage(this));
                            } catch (IOException e2) {
                                // A stream error is converted to InvalidProtocolBufferException
                                // before wrapping.
                                throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                            }
                        }
                        break;
                    case GET_DEFAULT_INSTANCE:
                        return DEFAULT_INSTANCE;
                    // Double-checked, lock-guarded creation of the single shared parser.
                    case GET_PARSER:
                        if (PARSER == null) {
                            synchronized (JsToNativeMessage.class) {
                                if (PARSER == null) {
                                    PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                }
                            }
                        }
                        return PARSER;
                    default:
                        throw new UnsupportedOperationException();
                }
                // Reached after parsing; the parsed values live in this instance.
                return DEFAULT_INSTANCE;
            }

            /**
             * Mutable front for JsToNativeMessage. Every setter, merge and clear calls copyOnWrite
             * first, so built replies stay unchanged.
             */
            public static final class Builder extends GeneratedMessageLite.Builder<JsToNativeMessage, Builder> implements JsToNativeMessageOrBuilder {
                private Builder() {
                    super(JsToNativeMessage.DEFAULT_INSTANCE);
                }

                @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.Message.JsToNativeMessageOrBuilder
                public KindCase getKindCase() {
                    return ((JsToNativeMessage) this.instance).getKindCase();
                }

                /**
                 * Removes whichever result the builder holds.
                 */
                public Builder clearKind() {
                    copyOnWrite();
                    ((JsToNativeMessage) this.instance).clearKind();
                    return this;
                }

                @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.Message.JsToNativeMessageOrBuilder
                public DataOuterClass.ErrorType getError() {
                    return ((JsToNativeMessage) this.instance).getError();
                }

                /**
                 * Makes the builder hold only this error, replacing any other result.
                 */
                public Builder setError(DataOuterClass.ErrorType errorType) {
                    copyOnWrite();
                    ((JsToNativeMessage) this.instance).setError(errorType);
                    return this;
                }

                public Builder setError(DataOuterClass.ErrorType.Builder builder) {
                    copyOnWrite();
                    ((JsToNativeMessage) this.instance).setError(builder);
                    return this;
                }

                /**
                 * Merges into a held error, or sets it when none is held.
                 */
                public Builder mergeError(DataOuterClass.ErrorType errorType) {
                    copyOnWrite();
                    ((JsToNativeMessage) this.instance).mergeError(errorType);
                    return this;
                }

                /**
                 * No effect if the builder holds a result other than an error.
                 */
                public Builder clearError() {
                    copyOnWrite();
                    ((JsToNativeMessage) this.instance).clearError();
                    return this;
                }

                @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.Message.JsToNativeMessageOrBuilder
                public Model.Base getBase() {
                    return ((JsToNativeMessage) this.instance).getBase();
                }

                /**
                 * Makes Base the only result.
                 */
                public Builder setBase(Model.Base base) {
                    copyOnWrite();
                    ((JsToNativeMessage) this.instance).setBase(base);
                    return this;
                }

                public Builder setBase(Model.Base.Builder builder) {
                    copyOnWrite();
                    ((JsToNativeMessage) this.instance).setBase(builder);
                    return this;
                }

                public Builder mergeBase(Model.Base base) {
                    copyOnWrite();
                    ((JsToNativeMessage) this.instance).mergeBase(base);
                    return this;
                }

                public Builder clearBase() {
                    copyOnWrite();
                    ((JsToNativeMessage) this.instance).clearBase();
                    return this;
                }

                @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.Message.JsToNativeMessageOrBuilder
                public Model.Table getTable() {
                    return ((JsToNativeMessage) this.instance).getTable();
                }

                /**
                 * Makes Table the only result.
                 */
                public Builder setTable(Model.Table table) {
                    copyOnWrite();
                    ((JsToNativeMessage) this.instance).setTable(table);
                    return this;
                }

                public Builder setTable(Model.Table.Builder builder) {
                    copyOnWrite();
                    ((JsToNativeMessage) this.instance).setTable(builder);
                    return this;
                }

                public Builder mergeTable(Model.Table table) {
                    copyOnWrite();
                    ((JsToNativeMessage) this.instance).mergeTable(table);
                    return this;
                }

                public Builder clearTable() {
                    copyOnWrite();
                    ((JsToNativeMessage) this.instance).clearTable();
                    return this;
                }

                @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.Message.JsToNativeMessageOrBuilder
                public Model.ViewDelta getViewDelta() {
                    return ((JsToNativeMessage) this.instance).getViewDelta();
                }

                /**
                 * Makes ViewDelta the only result, replacing a ViewDeltaByAnchor if one was set.
                 */
                public Builder setViewDelta(Model.ViewDelta viewDelta) {
                    copyOnWrite();
                    ((JsToNativeMessage) this.instance).setViewDelta(viewDelta);
                    return this;
                }

                public Builder setViewDelta(Model.ViewDelta.Builder builder) {
                    copyOnWrite();
                    ((JsToNativeMessage) this.instance).setViewDelta(builder);
                    return this;
                }

                public Builder mergeViewDelta(Model.ViewDelta viewDelta) {
                    copyOnWrite();
                    ((JsToNativeMessage) this.instance).mergeViewDelta(viewDelta);
                    return this;
                }

                public Builder clearViewDelta() {
                    copyOnWrite();
                    ((JsToNativeMessage) this.instance).clearViewDelta();
                    return this;
                }

                @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.Message.JsToNativeMessageOrBuilder
                public Model.ViewDeltaByAnchor getViewDeltaByAnchor() {
                    return ((JsToNativeMessage) this.instance).getViewDeltaByAnchor();
                }

                /**
                 * Makes ViewDeltaByAnchor the only result.
                 */
                public Builder setViewDeltaByAnchor(Model.ViewDeltaByAnchor viewDeltaByAnchor) {
                    copyOnWrite();
                    ((JsToNativeMessage) this.instance).setViewDeltaByAnchor(viewDeltaByAnchor);
                    return this;
                }

                public Builder setViewDeltaByAnchor(Model.ViewDeltaByAnchor.Builder builder) {
                    copyOnWrite();
                    ((JsToNativeMessage) this.instance).setViewDeltaByAnchor(builder);
                    return this;
                }

                public Builder mergeViewDeltaByAnchor(Model.ViewDeltaByAnchor viewDeltaByAnchor) {
                    copyOnWrite();
                    ((JsToNativeMessage) this.instance).mergeViewDeltaByAnchor(viewDeltaByAnchor);
                    return this;
                }

                public Builder clearViewDeltaByAnchor() {
                    copyOnWrite();
                    ((JsToNativeMessage) this.instance).clearViewDeltaByAnchor();
                    return this;
                }

                @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.Message.JsToNativeMessageOrBuilder
                public DataOuterClass.AddRecordResult getAddRecordResult() {
                    return ((JsToNativeMessage) this.instance).getAddRecordResult();
                }

                /**
                 * Makes AddRecordResult the only result.
                 */
                public Builder setAddRecordResult(DataOuterClass.AddRecordResult addRecordResult) {
                    copyOnWrite();
                    ((JsToNativeMessage) this.instance).setAddRecordResult(addRecordResult);
                    return this;
                }

                public Builder setAddRecordResult(DataOuterClass.AddRecordResult.Builder builder) {
                    copyOnWrite();
                    ((JsToNativeMessage) this.instance).setAddRecordResult(builder);
                    return this;
                }

                public Builder mergeAddRecordResult(DataOuterClass.AddRecordResult addRecordResult) {
                    copyOnWrite();
                    ((JsToNativeMessage) this.instance).mergeAddRecordResult(addRecordResult);
                    return this;
                }

                public Builder clearAddRecordResult() {
                    copyOnWrite();
                    ((JsToNativeMessage) this.instance).clearAddRecordResult();
                    return this;
                }

                @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.Message.JsToNativeMessageOrBuilder
                public DataOuterClass.Success getSuccess() {
                    return ((JsToNativeMessage) this.instance).getSuccess();
                }

                /**
                 * Makes Success the only result, replacing any error that was set.
                 */
                public Builder setSuccess(DataOuterClass.Success success) {
                    copyOnWrite();
                    ((JsToNativeMessage) this.instance).setSuccess(success);
                    return this;
                }

                public Builder setSuccess(DataOuterClass.Success.Builder builder) {
                    copyOnWrite();
                    ((JsToNativeMessage) this.instance).setSuccess(builder);
                    return this;
                }

                public Builder mergeSuccess(DataOuterClass.Success success) {
                    copyOnWrite();
                    ((JsToNativeMessage) this.instance).mergeSuccess(success);
                    return this;
                }

                public Builder clearSuccess() {
                    copyOnWrite();
                    ((JsToNativeMessage) this.instance).clearSuccess();
                    return this;
                }

                @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.Message.JsToNativeMessageOrBuilder
                public DataOuterClass.AddViewResult getAddViewResult() {
                    return ((JsToNativeMessage) this.instance).getAddViewResult();
                }

                /**
                 * Makes AddViewResult the only result.
                 */
                public Builder setAddViewResult(DataOuterClass.AddViewResult addViewResult) {
                    copyOnWrite();
                    ((JsToNativeMessage) this.instance).setAddViewResult(addViewResult);
                    return this;
                }

                public Builder setAddViewResult(DataOuterClass.AddViewResult.Builder builder) {
                    copyOnWrite();
                    ((JsToNativeMessage) this.instance).setAddViewResult(builder);
                    return this;
                }

                public Builder mergeAddViewResult(DataOuterClass.AddViewResult addViewResult) {
                    copyOnWrite();
                    ((JsToNativeMessage) this.instance).mergeAddViewResult(addViewResult);
                    return this;
                }

                public Builder clearAddViewResult() {
                    copyOnWrite();
                    ((JsToNativeMessage) this.instance).clearAddViewResult();
                    return this;
                }

                @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.Message.JsToNativeMessageOrBuilder
                public DataOuterClass.AddFieldResult getAddFieldResult() {
                    return ((JsToNativeMessage) this.instance).getAddFieldResult();
                }

                /**
                 * Makes AddFieldResult the only result.
                 */
                public Builder setAddFieldResult(DataOuterClass.AddFieldResult addFieldResult) {
                    copyOnWrite();
                    ((JsToNativeMessage) this.instance).setAddFieldResult(addFieldResult);
                    return this;
                }

                public Builder setAddFieldResult(DataOuterClass.AddFieldResult.Builder builder) {
                    copyOnWrite();
                    ((JsToNativeMessage) this.instance).setAddFieldResult(builder);
                    return this;
                }

                public Builder mergeAddFieldResult(DataOuterClass.AddFieldResult addFieldResult) {
                    copyOnWrite();
                    ((JsToNativeMessage) this.instance).mergeAddFieldResult(addFieldResult);
                    return this;
                }

                public Builder clearAddFieldResult() {
                    copyOnWrite();
                    ((JsToNativeMessage) this.instance).clearAddFieldResult();
                    return this;
                }

                @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.Message.JsToNativeMessageOrBuilder
                public Model.CreateJSCoreResult getCreateJSCoreResult() {
                    return ((JsToNativeMessage) this.instance).getCreateJSCoreResult();
                }

                /**
                 * Makes CreateJSCoreResult the only result.
                 */
                public Builder setCreateJSCoreResult(Model.CreateJSCoreResult createJSCoreResult) {
                    copyOnWrite();
                    ((JsToNativeMessage) this.instance).setCreateJSCoreResult(createJSCoreResult);
                    return this;
                }

                public Builder setCreateJSCoreResult(Model.CreateJSCoreResult.Builder builder) {
                    copyOnWrite();
                    ((JsToNativeMessage) this.instance).setCreateJSCoreResult(builder);
                    return this;
                }

                public Builder mergeCreateJSCoreResult(Model.CreateJSCoreResult createJSCoreResult) {
                    copyOnWrite();
                    ((JsToNativeMessage) this.instance).mergeCreateJSCoreResult(createJSCoreResult);
                    return this;
                }

                public Builder clearCreateJSCoreResult() {
                    copyOnWrite();
                    ((JsToNativeMessage) this.instance).clearCreateJSCoreResult();
                    return this;
                }
            }

            static {
                // Creates and freezes the prototype once, when the class is loaded.
                JsToNativeMessage jsToNativeMessage = new JsToNativeMessage();
                DEFAULT_INSTANCE = jsToNativeMessage;
                jsToNativeMessage.makeImmutable();
            }

            public static JsToNativeMessage getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            /**
             * Returns the lazily built shared parser.
             */
            public static Parser<JsToNativeMessage> parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }
        }

        /**
         * Read-only view implemented by both JsToNativeMessage and its Builder. Every getter
         * returns a default instance rather than null when its case is inactive.
         */
        public interface JsToNativeMessageOrBuilder extends MessageLiteOrBuilder {
            DataOuterClass.AddFieldResult getAddFieldResult();

            DataOuterClass.AddRecordResult getAddRecordResult();

            DataOuterClass.AddViewResult getAddViewResult();

            Model.Base getBase();

            Model.CreateJSCoreResult getCreateJSCoreResult();

            DataOuterClass.ErrorType getError();

            JsToNativeMessage.KindCase getKindCase();

            DataOuterClass.Success getSuccess();

            Model.Table getTable();

            Model.ViewDelta getViewDelta();

            Model.ViewDeltaByAnchor getViewDeltaByAnchor();
        }

        /**
         * Choice between a Data at field 1 and an Operation at field 2, with nothing else. A
         * message with neither set encodes to zero bytes.
         */
        public static final class NativeToJsMessage extends GeneratedMessageLite<NativeToJsMessage, NativeToJsMessage.Builder> implements NativeToJsMessageOrBuilder {
            /**
             * Field 1 is tagged 10 on the wire (1 * 8 + 2) and field 2 is tagged 18.
             */
            public static final int DATA_FIELD_NUMBER = 1;
            /**
             * Frozen empty prototype shared by parsing and by new Builders.
             */
            private static final NativeToJsMessage DEFAULT_INSTANCE;
            public static final int OPERATION_FIELD_NUMBER = 2;
            /**
             * Built lazily in GET_PARSER.
             */
            private static volatile Parser<NativeToJsMessage> PARSER = null;
            /**
             * 0 for no member, 1 for Data, 2 for Operation.
             */
            private int kindCase_ = 0;
            /**
             * Holds the Data or Operation named by kindCase_, or null.
             */
            private Object kind_;

            /**
             * Lists the two member kinds plus the unset state.
             */
            public enum KindCase implements Internal.EnumLite {
                DATA(1),
                OPERATION(2),
                KIND_NOT_SET(0);
                
                private final int value;

                private KindCase(int i) {
                    this.value = i;
                }

                @Deprecated
                public static KindCase valueOf(int i) {
                    return forNumber(i);
                }

                /**
                 * An if-chain handling 0, 1 and 2. Every other number, such as 3, returns null.
                 */
                public static KindCase forNumber(int i) {
                    if (i == 0) {
                        return KIND_NOT_SET;
                    }
                    if (i == 1) {
                        return DATA;
                    }
                    if (i != 2) {
                        return null;
                    }
                    return OPERATION;
                }

                @Override // com.google.protobuf.Internal.EnumLite
                public int getNumber() {
                    return this.value;
                }
            }

            /**
             * Private constructor; instances come from the prototype, from dynamicMethod or from
             * Builder copies.
             */
            private NativeToJsMessage() {
            }

            /**
             * Unsets the member, whichever one it is.
             */
            private void clearKind() {
                this.kindCase_ = 0;
                this.kind_ = null;
            }

            /**
             * Computed from kindCase_, so it always agrees with the stored case.
             */
            @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.Message.NativeToJsMessageOrBuilder
            public KindCase getKindCase() {
                return KindCase.forNumber(this.kindCase_);
            }

            /**
             * Returns the Data only under case 1, or Data's default instance otherwise.
             */
            @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.Message.NativeToJsMessageOrBuilder
            public DataOuterClass.Data getData() {
                if (this.kindCase_ == 1) {
                    return (DataOuterClass.Data) this.kind_;
                }
                return DataOuterClass.Data.getDefaultInstance();
            }

            /**
             * Sets case 1 and discards an Operation if one was held. A null argument throws
             * NullPointerException.
             */
            private void setData(DataOuterClass.Data data) {
                if (data != null) {
                    this.kind_ = data;
                    this.kindCase_ = 1;
                    return;
                }
                throw null;
            }

            /**
             * Stores the built Data, taken at call time.
             */
            private void setData(DataOuterClass.Data.Builder builder) {
                this.kind_ = builder.build();
                this.kindCase_ = 1;
            }

            /**
             * Merges into a held non-default Data; otherwise the argument replaces the member.
             */
            private void mergeData(DataOuterClass.Data data) {
                if (this.kindCase_ == 1 && this.kind_ != DataOuterClass.Data.getDefaultInstance()) {
                    this.kind_ = DataOuterClass.Data.newBuilder((DataOuterClass.Data) this.kind_).mergeFrom(data).buildPartial();
                } else {
                    this.kind_ = data;
                }
                this.kindCase_ = 1;
            }

            /**
             * Clears only case 1.
             */
            private void clearData() {
                if (this.kindCase_ == 1) {
                    this.kindCase_ = 0;
                    this.kind_ = null;
                }
            }

            /**
             * Returns the Operation only under case 2, or Operation's default instance otherwise.
             */
            @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.Message.NativeToJsMessageOrBuilder
            public OperationOuterClass.Operation getOperation() {
                if (this.kindCase_ == 2) {
                    return (OperationOuterClass.Operation) this.kind_;
                }
                return OperationOuterClass.Operation.getDefaultInstance();
            }

            /**
             * Sets case 2 and discards any held Data; null is refused.
             */
            private void setOperation(OperationOuterClass.Operation operation) {
                if (operation != null) {
                    this.kind_ = operation;
                    this.kindCase_ = 2;
                    return;
                }
                throw null;
            }

            /**
             * Stores the built Operation, not the builder.
             */
            private void setOperation(OperationOuterClass.Operation.Builder builder) {
                this.kind_ = builder.build();
                this.kindCase_ = 2;
            }

            /**
             * Merges two Operations only when case 2 is active with non-default content.
             */
            private void mergeOperation(OperationOuterClass.Operation operation) {
                if (this.kindCase_ == 2 && this.kind_ != OperationOuterClass.Operation.getDefaultInstance()) {
                    this.kind_ = OperationOuterClass.Operation.newBuilder((OperationOuterClass.Operation) this.kind_).mergeFrom(operation).buildPartial();
                } else {
                    this.kind_ = operation;
                }
                this.kindCase_ = 2;
            }

            /**
             * Clears only case 2.
             */
            private void clearOperation() {
                if (this.kindCase_ == 2) {
                    this.kindCase_ = 0;
                    this.kind_ = null;
                }
            }

            /**
             * Writes at most one nested message, because only one of the two cases can be active.
             */
            @Override // com.google.protobuf.GeneratedMessageLite
            public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
                if (this.kindCase_ == 1) {
                    codedOutputStream.writeMessage(1, (DataOuterClass.Data) this.kind_);
                }
                if (this.kindCase_ == 2) {
                    codedOutputStream.writeMessage(2, (OperationOuterClass.Operation) this.kind_);
                }
            }

            /**
             * Cached size. A Data of N bytes, N under 128, costs N + 2 here.
             */
            @Override // com.google.protobuf.GeneratedMessageLite
            public int getSerializedSize() {
                int i = this.memoizedSerializedSize;
                if (i != -1) {
                    return i;
                }
                int i2 = 0;
                if (this.kindCase_ == 1) {
                    i2 = 0 + CodedOutputStream.computeMessageSize(1, (DataOuterClass.Data) this.kind_);
                }
                if (this.kindCase_ == 2) {
                    i2 += CodedOutputStream.computeMessageSize(2, (OperationOuterClass.Operation) this.kind_);
                }
                this.memoizedSerializedSize = i2;
                return i2;
            }

            /**
             * Parses via the shared prototype into a new instance.
             */
            public static NativeToJsMessage parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
            }

            public static NativeToJsMessage parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
            }

            public static NativeToJsMessage parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
            }

            public static NativeToJsMessage parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
            }

            public static NativeToJsMessage parseFrom(InputStream inputStream) throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
            }

            public static NativeToJsMessage parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
            }

            /**
             * Expects a varint length prefix before the message bytes.
             */
            public static NativeToJsMessage parseDelimitedFrom(InputStream inputStream) throws IOException {
                return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
            }

            public static NativeToJsMessage parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
            }

            public static NativeToJsMessage parseFrom(CodedInputStream codedInputStream) throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
            }

            public static NativeToJsMessage parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
            }

            /**
             * Builder over the empty prototype; the prototype itself is never modified.
             */
            public static Builder newBuilder() {
                return DEFAULT_INSTANCE.toBuilder();
            }

            /**
             * Copies the argument by merging it into an empty message.
             */
            public static Builder newBuilder(NativeToJsMessage nativeToJsMessage) {
                return DEFAULT_INSTANCE.toBuilder().mergeFrom(nativeToJsMessage);
            }

            /**
             * Runtime dispatch for this type, following the same layout as the envelope's.
             */
            @Override // com.google.protobuf.GeneratedMessageLite
            protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
                // Marks a matching case in VISIT and the end of input in MERGE_FROM_STREAM.
                boolean z = false;
                switch (methodToInvoke) {
                    case NEW_MUTABLE_INSTANCE:
                        return new NativeToJsMessage();
                    case IS_INITIALIZED:
                        return DEFAULT_INSTANCE;
                    // Nothing to freeze; the member is an immutable message.
                    case MAKE_IMMUTABLE:
                        return null;
                    case NEW_BUILDER:
                        return new Builder();
                    // Visits only the one-of, against the other message's case.
                    case VISIT:
                        GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) obj;
                        NativeToJsMessage nativeToJsMessage = (NativeToJsMessage) obj2;
                        switch (nativeToJsMessage.getKindCase()) {
                            case DATA:
                                if (this.kindCase_ == 1) {
                                    z = true;
                                }
                                this.kind_ = visitor.visitOneofMessage(z, this.kind_, nativeToJsMessage.kind_);
                                break;
                            case OPERATION:
                                if (this.kindCase_ == 2) {
                                    z = true;
                                }
                                this.kind_ = visitor.visitOneofMessage(z, this.kind_, nativeToJsMessage.kind_);
                                break;
                            // The other side is unset; z tells the visitor whether this side holds
                            // something.
                            case KIND_NOT_SET:
                                if (this.kindCase_ != 0) {
                                    z = true;
                                }
                                visitor.visitOneofNotSet(z);
                                break;
                        }
                        // Merging takes the other side's case only when that side is set, so
                        // merging an empty message keeps the current member.
                        if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                            int i = nativeToJsMessage.kindCase_;
                            if (i != 0) {
                                this.kindCase_ = i;
                            }
                        }
                        return this;
                    // Reads fields until the input ends or an end-group tag appears.
                    case MERGE_FROM_STREAM:
                        CodedInputStream codedInputStream = (CodedInputStream) obj;
                        ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) obj2;
                        while (!z) {
                            try {
                                int readTag = codedInputStream.readTag();
                                if (readTag != 0) {
                                    // Tag 10 is field 1. A repeated Data field is merged into the
                                    // one already read.
                                    if (readTag == 10) {
                                        DataOuterClass.Data.Builder builder = this.kindCase_ == 1 ? ((DataOuterClass.Data) this.kind_).toBuilder() : null;
                                        this.kind_ = codedInputStream.readMessage(DataOuterClass.Data.parser(), extensionRegistryLite);
                                        if (builder != null) {
                                            builder.mergeFrom((DataOuterClass.Data) this.kind_);
                                            this.kind_ = builder.buildPartial();
                                        }
                                        this.kindCase_ = 1;
                                    } else if (readTag == 18) {
                                        // Tag 18 is field 2. If a Data was read earlier, it is
                                        // replaced, because the member is of another case.
                                        OperationOuterClass.Operation.Builder builder2 = this.kindCase_ == 2 ? ((OperationOuterClass.Operation) this.kind_).toBuilder() : null;
                                        this.kind_ = codedInputStream.readMessage(OperationOuterClass.Operation.parser(), extensionRegistryLite);
                                        if (builder2 != null) {
                                            builder2.mergeFrom((OperationOuterClass.Operation) this.kind_);
                                            this.kind_ = builder2.buildPartial();
                                        }
                                        this.kindCase_ = 2;
                                    } else if (!codedInputStream.skipField(readTag)) {
                                        // The skipped field was an end-group tag, which ends this
                                        // message.
                                        z = true;
                                    }
                                } else {
                                    z = true;
                                }
                            } catch (InvalidProtocolBufferException e) {
                                // The error carries the partly read instance.
                                throw new RuntimeException(e.setUnfinishedMessage(this));
                            } catch (IOException e2) {
                                // I/O failures are reported as InvalidProtocolBufferException,
                                // wrapped in the same way.
                                throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                            }
                        }
                        break;
                    case GET_DEFAULT_INSTANCE:
                        return DEFAULT_INSTANCE;
                    // Single parser per class, created once under the class lock.
                    case GET_PARSER:
                        if (PARSER == null) {
                            synchronized (NativeToJsMessage.class) {
                                if (PARSER == null) {
                                    PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                }
                            }
                        }
                        return PARSER;
                    default:
                        throw new UnsupportedOperationException();
                }
                // Parsing finished; this instance holds the result.
                return DEFAULT_INSTANCE;
            }

            /**
             * Mutable front for NativeToJsMessage, copying on the first write after each build.
             */
            public static final class Builder extends GeneratedMessageLite.Builder<NativeToJsMessage, Builder> implements NativeToJsMessageOrBuilder {
                private Builder() {
                    super(NativeToJsMessage.DEFAULT_INSTANCE);
                }

                @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.Message.NativeToJsMessageOrBuilder
                public KindCase getKindCase() {
                    return ((NativeToJsMessage) this.instance).getKindCase();
                }

                /**
                 * Unsets whichever member the builder holds.
                 */
                public Builder clearKind() {
                    copyOnWrite();
                    ((NativeToJsMessage) this.instance).clearKind();
                    return this;
                }

                @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.Message.NativeToJsMessageOrBuilder
                public DataOuterClass.Data getData() {
                    return ((NativeToJsMessage) this.instance).getData();
                }

                /**
                 * Makes Data the member; a held Operation is discarded.
                 */
                public Builder setData(DataOuterClass.Data data) {
                    copyOnWrite();
                    ((NativeToJsMessage) this.instance).setData(data);
                    return this;
                }

                /**
                 * Stores a built snapshot of the Data builder.
                 */
                public Builder setData(DataOuterClass.Data.Builder builder) {
                    copyOnWrite();
                    ((NativeToJsMessage) this.instance).setData(builder);
                    return this;
                }

                /**
                 * Merges into a held Data, or sets the argument when none is held.
                 */
                public Builder mergeData(DataOuterClass.Data data) {
                    copyOnWrite();
                    ((NativeToJsMessage) this.instance).mergeData(data);
                    return this;
                }

                /**
                 * No effect while an Operation is held.
                 */
                public Builder clearData() {
                    copyOnWrite();
                    ((NativeToJsMessage) this.instance).clearData();
                    return this;
                }

                @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.Message.NativeToJsMessageOrBuilder
                public OperationOuterClass.Operation getOperation() {
                    return ((NativeToJsMessage) this.instance).getOperation();
                }

                /**
                 * Makes Operation the member; a held Data is discarded.
                 */
                public Builder setOperation(OperationOuterClass.Operation operation) {
                    copyOnWrite();
                    ((NativeToJsMessage) this.instance).setOperation(operation);
                    return this;
                }

                /**
                 * Stores a built snapshot of the Operation builder.
                 */
                public Builder setOperation(OperationOuterClass.Operation.Builder builder) {
                    copyOnWrite();
                    ((NativeToJsMessage) this.instance).setOperation(builder);
                    return this;
                }

                /**
                 * Merges into a held Operation, or sets the argument when none is held.
                 */
                public Builder mergeOperation(OperationOuterClass.Operation operation) {
                    copyOnWrite();
                    ((NativeToJsMessage) this.instance).mergeOperation(operation);
                    return this;
                }

                /**
                 * No effect while a Data is held.
                 */
                public Builder clearOperation() {
                    copyOnWrite();
                    ((NativeToJsMessage) this.instance).clearOperation();
                    return this;
                }
            }

            static {
                // Creates and freezes this type's prototype at class load.
                NativeToJsMessage nativeToJsMessage = new NativeToJsMessage();
                DEFAULT_INSTANCE = nativeToJsMessage;
                nativeToJsMessage.makeImmutable();
            }

            public static NativeToJsMessage getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            /**
             * Returns the shared parser, creating it on first use.
             */
            public static Parser<NativeToJsMessage> parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }
        }

        /**
         * Read view shared by NativeToJsMessage and its Builder.
         */
        public interface NativeToJsMessageOrBuilder extends MessageLiteOrBuilder {
            DataOuterClass.Data getData();

            NativeToJsMessage.KindCase getKindCase();

            OperationOuterClass.Operation getOperation();
        }

        /**
         * Carries an ordered list of Value entries under field 1. Each Value is a one-of over six
         * kinds with field numbers 11 to 16, so a single notify can bundle, for example, a log
         * entry and a tracking event.
         */
        public static final class JsToNativeNotify extends GeneratedMessageLite<JsToNativeNotify, JsToNativeNotify.Builder> implements JsToNativeNotifyOrBuilder {
            /**
             * Frozen prototype whose values list is the shared empty list.
             */
            private static final JsToNativeNotify DEFAULT_INSTANCE;
            private static volatile Parser<JsToNativeNotify> PARSER = null;
            /**
             * Each list element is written as its own field-1 record with tag 10, so an empty list
             * writes nothing.
             */
            public static final int VALUES_FIELD_NUMBER = 1;
            /**
             * Starts as the library's shared empty, immutable list. ensureValuesIsMutable swaps in
             * a mutable copy before the first change.
             */
            private Internal.ProtobufList<Value> values_ = GeneratedMessageLite.emptyProtobufList();

            /**
             * One notification entry holding at most one of six member kinds. It has no other
             * fields, so an unset Value encodes to zero bytes.
             */
            public static final class Value extends GeneratedMessageLite<Value, Value.Builder> implements ValueOrBuilder {
                /**
                 * Fields 11 to 15 have one-byte tags, 90 to 122. Field 16 has tag 16 * 8 + 2 =
                 * 130, which is above 127, so its tag takes two varint bytes.
                 */
                public static final int CURRENTLOCATION_FIELD_NUMBER = 16;
                /**
                 * Frozen empty Value used as the prototype for parsing and for Builders.
                 */
                private static final Value DEFAULT_INSTANCE;
                public static final int ERROR_FIELD_NUMBER = 13;
                public static final int LOGGER_FIELD_NUMBER = 15;
                public static final int NOTIFYTYPE_FIELD_NUMBER = 11;
                /**
                 * Created once, under the Value class lock.
                 */
                private static volatile Parser<Value> PARSER = null;
                public static final int PERMISSIONTYPE_FIELD_NUMBER = 12;
                public static final int TRACKEVENTEXT_FIELD_NUMBER = 14;
                /**
                 * 0 when unset, otherwise the held member's field number, 11 to 16.
                 */
                private int kindCase_ = 0;
                /**
                 * Holds the member named by kindCase_, or null when unset.
                 */
                private Object kind_;

                /**
                 * Names the six member kinds; getNumber returns the wire field number.
                 */
                public enum KindCase implements Internal.EnumLite {
                    NOTIFYTYPE(11),
                    PERMISSIONTYPE(12),
                    ERROR(13),
                    TRACKEVENTEXT(14),
                    LOGGER(15),
                    CURRENTLOCATION(16),
                    /**
                     * Reported for a fresh Value and after its member is cleared.
                     */
                    KIND_NOT_SET(0);
                    
                    private final int value;

                    private KindCase(int i) {
                        this.value = i;
                    }

                    /**
                     * Forwards to forNumber unchanged.
                     */
                    @Deprecated
                    public static KindCase valueOf(int i) {
                        return forNumber(i);
                    }

                    /**
                     * Returns KIND_NOT_SET for 0 and the six kinds for 11 to 16. Numbers from 1 to
                     * 10, like anything else outside that set, return null.
                     */
                    public static KindCase forNumber(int i) {
                        if (i == 0) {
                            return KIND_NOT_SET;
                        }
                        switch (i) {
                            case 11:
                                return NOTIFYTYPE;
                            case 12:
                                return PERMISSIONTYPE;
                            case 13:
                                return ERROR;
                            case 14:
                                return TRACKEVENTEXT;
                            case 15:
                                return LOGGER;
                            case 16:
                                return CURRENTLOCATION;
                            default:
                                return null;
                        }
                    }

                    @Override // com.google.protobuf.Internal.EnumLite
                    public int getNumber() {
                        return this.value;
                    }
                }

                /**
                 * Private constructor; Values are made only through the prototype, dynamicMethod
                 * and Builders.
                 */
                private Value() {
                }

                /**
                 * Unsets the member regardless of its kind.
                 */
                private void clearKind() {
                    this.kindCase_ = 0;
                    this.kind_ = null;
                }

                /**
                 * Derived from kindCase_, so it cannot drift from the stored number.
                 */
                @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.Message.JsToNativeNotify.ValueOrBuilder
                public KindCase getKindCase() {
                    return KindCase.forNumber(this.kindCase_);
                }

                /**
                 * Returns the NotifyType only under case 11, or its default instance otherwise.
                 */
                @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.Message.JsToNativeNotify.ValueOrBuilder
                public DataOuterClass.NotifyType getNotifyType() {
                    if (this.kindCase_ == 11) {
                        return (DataOuterClass.NotifyType) this.kind_;
                    }
                    return DataOuterClass.NotifyType.getDefaultInstance();
                }

                /**
                 * Sets case 11, discarding any other member; null throws NullPointerException.
                 */
                private void setNotifyType(DataOuterClass.NotifyType notifyType) {
                    if (notifyType != null) {
                        this.kind_ = notifyType;
                        this.kindCase_ = 11;
                        return;
                    }
                    throw null;
                }

                /**
                 * Builds the NotifyType builder now and stores the result.
                 */
                private void setNotifyType(DataOuterClass.NotifyType.Builder builder) {
                    this.kind_ = builder.build();
                    this.kindCase_ = 11;
                }

                /**
                 * Merges into a held non-default NotifyType; otherwise the argument replaces the
                 * member.
                 */
                private void mergeNotifyType(DataOuterClass.NotifyType notifyType) {
                    if (this.kindCase_ == 11 && this.kind_ != DataOuterClass.NotifyType.getDefaultInstance()) {
                        this.kind_ = DataOuterClass.NotifyType.newBuilder((DataOuterClass.NotifyType) this.kind_).mergeFrom(notifyType).buildPartial();
                    } else {
                        this.kind_ = notifyType;
                    }
                    this.kindCase_ = 11;
                }

                /**
                 * Clears only case 11.
                 */
                private void clearNotifyType() {
                    if (this.kindCase_ == 11) {
                        this.kindCase_ = 0;
                        this.kind_ = null;
                    }
                }

                /**
                 * Returns the PermissionType only under case 12, or its default instance
                 * otherwise.
                 */
                @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.Message.JsToNativeNotify.ValueOrBuilder
                public DataOuterClass.PermissionType getPermissionType() {
                    if (this.kindCase_ == 12) {
                        return (DataOuterClass.PermissionType) this.kind_;
                    }
                    return DataOuterClass.PermissionType.getDefaultInstance();
                }

                /**
                 * Sets case 12 and drops any other member.
                 */
                private void setPermissionType(DataOuterClass.PermissionType permissionType) {
                    if (permissionType != null) {
                        this.kind_ = permissionType;
                        this.kindCase_ = 12;
                        return;
                    }
                    throw null;
                }

                private void setPermissionType(DataOuterClass.PermissionType.Builder builder) {
                    this.kind_ = builder.build();
                    this.kindCase_ = 12;
                }

                /**
                 * Merges only when case 12 holds non-default content.
                 */
                private void mergePermissionType(DataOuterClass.PermissionType permissionType) {
                    if (this.kindCase_ == 12 && this.kind_ != DataOuterClass.PermissionType.getDefaultInstance()) {
                        this.kind_ = DataOuterClass.PermissionType.newBuilder((DataOuterClass.PermissionType) this.kind_).mergeFrom(permissionType).buildPartial();
                    } else {
                        this.kind_ = permissionType;
                    }
                    this.kindCase_ = 12;
                }

                /**
                 * Leaves members of other cases in place.
                 */
                private void clearPermissionType() {
                    if (this.kindCase_ == 12) {
                        this.kindCase_ = 0;
                        this.kind_ = null;
                    }
                }

                /**
                 * Returns the error only under case 13. Here ErrorType sits at field 13, while
                 * JsToNativeMessage carries the same type at field 1.
                 */
                @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.Message.JsToNativeNotify.ValueOrBuilder
                public DataOuterClass.ErrorType getError() {
                    if (this.kindCase_ == 13) {
                        return (DataOuterClass.ErrorType) this.kind_;
                    }
                    return DataOuterClass.ErrorType.getDefaultInstance();
                }

                /**
                 * Sets case 13, replacing any other member; null is refused.
                 */
                private void setError(DataOuterClass.ErrorType errorType) {
                    if (errorType != null) {
                        this.kind_ = errorType;
                        this.kindCase_ = 13;
                        return;
                    }
                    throw null;
                }

                private void setError(DataOuterClass.ErrorType.Builder builder) {
                    this.kind_ = builder.build();
                    this.kindCase_ = 13;
                }

                /**
                 * Merges into a held non-default error; otherwise the argument replaces the
                 * member.
                 */
                private void mergeError(DataOuterClass.ErrorType errorType) {
                    if (this.kindCase_ == 13 && this.kind_ != DataOuterClass.ErrorType.getDefaultInstance()) {
                        this.kind_ = DataOuterClass.ErrorType.newBuilder((DataOuterClass.ErrorType) this.kind_).mergeFrom(errorType).buildPartial();
                    } else {
                        this.kind_ = errorType;
                    }
                    this.kindCase_ = 13;
                }

                /**
                 * Clears only case 13.
                 */
                private void clearError() {
                    if (this.kindCase_ == 13) {
                        this.kindCase_ = 0;
                        this.kind_ = null;
                    }
                }

                /**
                 * Returns the TrackEventExt only under case 14, or its default instance otherwise.
                 */
                @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.Message.JsToNativeNotify.ValueOrBuilder
                public DataOuterClass.TrackEventExt getTrackEventExt() {
                    if (this.kindCase_ == 14) {
                        return (DataOuterClass.TrackEventExt) this.kind_;
                    }
                    return DataOuterClass.TrackEventExt.getDefaultInstance();
                }

                /**
                 * Sets case 14, replacing any other member.
                 */
                private void setTrackEventExt(DataOuterClass.TrackEventExt trackEventExt) {
                    if (trackEventExt != null) {
                        this.kind_ = trackEventExt;
                        this.kindCase_ = 14;
                        return;
                    }
                    throw null;
                }

                private void setTrackEventExt(DataOuterClass.TrackEventExt.Builder builder) {
                    this.kind_ = builder.build();
                    this.kindCase_ = 14;
                }

                /**
                 * Merges only with an existing non-default case-14 value.
                 */
                private void mergeTrackEventExt(DataOuterClass.TrackEventExt trackEventExt) {
                    if (this.kindCase_ == 14 && this.kind_ != DataOuterClass.TrackEventExt.getDefaultInstance()) {
                        this.kind_ = DataOuterClass.TrackEventExt.newBuilder((DataOuterClass.TrackEventExt) this.kind_).mergeFrom(trackEventExt).buildPartial();
                    } else {
                        this.kind_ = trackEventExt;
                    }
                    this.kindCase_ = 14;
                }

                /**
                 * Acts only on case 14.
                 */
                private void clearTrackEventExt() {
                    if (this.kindCase_ == 14) {
                        this.kindCase_ = 0;
                        this.kind_ = null;
                    }
                }

                /**
                 * Returns the Logger only under case 15, or its default instance otherwise.
                 */
                @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.Message.JsToNativeNotify.ValueOrBuilder
                public DataOuterClass.Logger getLogger() {
                    if (this.kindCase_ == 15) {
                        return (DataOuterClass.Logger) this.kind_;
                    }
                    return DataOuterClass.Logger.getDefaultInstance();
                }

                /**
                 * Sets case 15; a null argument throws NullPointerException.
                 */
                private void setLogger(DataOuterClass.Logger logger) {
                    if (logger != null) {
                        this.kind_ = logger;
                        this.kindCase_ = 15;
                        return;
                    }
                    throw null;
                }

                private void setLogger(DataOuterClass.Logger.Builder builder) {
                    this.kind_ = builder.build();
                    this.kindCase_ = 15;
                }

                /**
                 * Merges into a held non-default Logger; otherwise the argument replaces the
                 * member.
                 */
                private void mergeLogger(DataOuterClass.Logger logger) {
                    if (this.kindCase_ == 15 && this.kind_ != DataOuterClass.Logger.getDefaultInstance()) {
                        this.kind_ = DataOuterClass.Logger.newBuilder((DataOuterClass.Logger) this.kind_).mergeFrom(logger).buildPartial();
                    } else {
                        this.kind_ = logger;
                    }
                    this.kindCase_ = 15;
                }

                /**
                 * Clears only case 15.
                 */
                private void clearLogger() {
                    if (this.kindCase_ == 15) {
                        this.kindCase_ = 0;
                        this.kind_ = null;
                    }
                }

                /**
                 * Returns the CurrentLocation only under case 16, or its default instance
                 * otherwise.
                 */
                @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.Message.JsToNativeNotify.ValueOrBuilder
                public DataOuterClass.CurrentLocation getCurrentLocation() {
                    if (this.kindCase_ == 16) {
                        return (DataOuterClass.CurrentLocation) this.kind_;
                    }
                    return DataOuterClass.CurrentLocation.getDefaultInstance();
                }

                /**
                 * Sets case 16, replacing any other member.
                 */
                private void setCurrentLocation(DataOuterClass.CurrentLocation currentLocation) {
                    if (currentLocation != null) {
                        this.kind_ = currentLocation;
                        this.kindCase_ = 16;
                        return;
                    }
                    throw null;
                }

                /**
                 * Stores the built CurrentLocation, taken at call time.
                 */
                private void setCurrentLocation(DataOuterClass.CurrentLocation.Builder builder) {
                    this.kind_ = builder.build();
                    this.kindCase_ = 16;
                }

                /**
                 * Merges only when case 16 already holds non-default content.
                 */
                private void mergeCurrentLocation(DataOuterClass.CurrentLocation currentLocation) {
                    if (this.kindCase_ == 16 && this.kind_ != DataOuterClass.CurrentLocation.getDefaultInstance()) {
                        this.kind_ = DataOuterClass.CurrentLocation.newBuilder((DataOuterClass.CurrentLocation) this.kind_).mergeFrom(currentLocation).buildPartial();
                    } else {
                        this.kind_ = currentLocation;
                    }
                    this.kindCase_ = 16;
                }

                /**
                 * Clears only case 16.
                 */
                private void clearCurrentLocation() {
                    if (this.kindCase_ == 16) {
                        this.kindCase_ = 0;
                        this.kind_ = null;
                    }
                }

                /**
                 * Writes the single active member, if any, under its own field number.
                 */
                @Override // com.google.protobuf.GeneratedMessageLite
                public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
                    if (this.kindCase_ == 11) {
                        codedOutputStream.writeMessage(11, (DataOuterClass.NotifyType) this.kind_);
                    }
                    if (this.kindCase_ == 12) {
                        codedOutputStream.writeMessage(12, (DataOuterClass.PermissionType) this.kind_);
                    }
                    if (this.kindCase_ == 13) {
                        codedOutputStream.writeMessage(13, (DataOuterClass.ErrorType) this.kind_);
                    }
                    if (this.kindCase_ == 14) {
                        codedOutputStream.writeMessage(14, (DataOuterClass.TrackEventExt) this.kind_);
                    }
                    if (this.kindCase_ == 15) {
                        codedOutputStream.writeMessage(15, (DataOuterClass.Logger) this.kind_);
                    }
                    if (this.kindCase_ == 16) {
                        codedOutputStream.writeMessage(16, (DataOuterClass.CurrentLocation) this.kind_);
                    }
                }

                /**
                 * Cached size. Under fields 11 to 15 a member of N bytes, N under 128, costs N +
                 * 2; under field 16 it costs N + 3, because tag 130 needs two bytes.
                 */
                @Override // com.google.protobuf.GeneratedMessageLite
                public int getSerializedSize() {
                    int i = this.memoizedSerializedSize;
                    if (i != -1) {
                        return i;
                    }
                    int i2 = 0;
                    if (this.kindCase_ == 11) {
                        i2 = 0 + CodedOutputStream.computeMessageSize(11, (DataOuterClass.NotifyType) this.kind_);
                    }
                    if (this.kindCase_ == 12) {
                        i2 += CodedOutputStream.computeMessageSize(12, (DataOuterClass.PermissionType) this.kind_);
                    }
                    if (this.kindCase_ == 13) {
                        i2 += CodedOutputStream.computeMessageSize(13, (DataOuterClass.ErrorType) this.kind_);
                    }
                    if (this.kindCase_ == 14) {
                        i2 += CodedOutputStream.computeMessageSize(14, (DataOuterClass.TrackEventExt) this.kind_);
                    }
                    if (this.kindCase_ == 15) {
                        i2 += CodedOutputStream.computeMessageSize(15, (DataOuterClass.Logger) this.kind_);
                    }
                    if (this.kindCase_ == 16) {
                        i2 += CodedOutputStream.computeMessageSize(16, (DataOuterClass.CurrentLocation) this.kind_);
                    }
                    this.memoizedSerializedSize = i2;
                    return i2;
                }

                /**
                 * Parses a single Value through the shared prototype.
                 */
                public static Value parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
                }

                public static Value parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
                }

                public static Value parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
                }

                public static Value parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
                }

                public static Value parseFrom(InputStream inputStream) throws IOException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
                }

                public static Value parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
                }

                /**
                 * Reads a varint length prefix before the Value bytes.
                 */
                public static Value parseDelimitedFrom(InputStream inputStream) throws IOException {
                    return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
                }

                public static Value parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                    return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
                }

                public static Value parseFrom(CodedInputStream codedInputStream) throws IOException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
                }

                public static Value parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
                }

                /**
                 * Builder over the empty prototype.
                 */
                public static Builder newBuilder() {
                    return DEFAULT_INSTANCE.toBuilder();
                }

                /**
                 * Copies the argument by merging it into an empty Value.
                 */
                public static Builder newBuilder(Value value) {
                    return DEFAULT_INSTANCE.toBuilder().mergeFrom(value);
                }

                /**
                 * Runtime dispatch for Value, laid out like the other one-of types.
                 */
                @Override // com.google.protobuf.GeneratedMessageLite
                protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
                    // Marks a matching case in VISIT and the end of input while parsing.
                    boolean z = false;
                    switch (methodToInvoke) {
                        case NEW_MUTABLE_INSTANCE:
                            return new Value();
                        case IS_INITIALIZED:
                            return DEFAULT_INSTANCE;
                        // Nothing to freeze; the member is an immutable message.
                        case MAKE_IMMUTABLE:
                            return null;
                        case NEW_BUILDER:
                            return new Builder();
                        // Visits the one-of against the other Value's active case.
                        case VISIT:
                            GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) obj;
                            Value value = (Value) obj2;
                            switch (value.getKindCase()) {
                                case NOTIFYTYPE:
                                    if (this.kindCase_ == 11) {
                                        z = true;
                                    }
                                    this.kind_ = visitor.visitOneofMessage(z, this.kind_, value.kind_);
                                    break;
                                case PERMISSIONTYPE:
                                    if (this.kindCase_ == 12) {
                                        z = true;
                                    }
                                    this.kind_ = visitor.visitOneofMessage(z, this.kind_, value.kind_);
                                    break;
                                case ERROR:
                                    if (this.kindCase_ == 13) {
                                        z = true;
                                    }
                                    this.kind_ = visitor.visitOneofMessage(z, this.kind_, value.kind_);
                                    break;
                                case TRACKEVENTEXT:
                                    if (this.kindCase_ == 14) {
                                        z = true;
                                    }
                                    this.kind_ = visitor.visitOneofMessage(z, this.kind_, value.kind_);
                                    break;
                                case LOGGER:
                                    if (this.kindCase_ == 15) {
                                        z = true;
                                    }
                                    this.kind_ = visitor.visitOneofMessage(z, this.kind_, value.kind_);
                                    break;
                                case CURRENTLOCATION:
                                    if (this.kindCase_ == 16) {
                                        z = true;
                                    }
                                    this.kind_ = visitor.visitOneofMessage(z, this.kind_, value.kind_);
                                    break;
                                // The other Value is unset; this side's member, if any, is left as
                                // is.
                                case KIND_NOT_SET:
                                    if (this.kindCase_ != 0) {
                                        z = true;
                                    }
                                    visitor.visitOneofNotSet(z);
                                    break;
                            }
                            // A merge adopts the other side's case only when that side is set; for
                            // example, merging a case-15 Value into a case-11 Value gives case 15.
                            if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                                int i = value.kindCase_;
                                if (i != 0) {
                                    this.kindCase_ = i;
                                }
                            }
                            return this;
                        // Reads member fields until the input ends; a later member of a different
                        // kind replaces an earlier one.
                        case MERGE_FROM_STREAM:
                            CodedInputStream codedInputStream = (CodedInputStream) obj;
                            ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) obj2;
                            while (!z) {
                                try {
                                    int readTag = codedInputStream.readTag();
                                    if (readTag != 0) {
                                        // Tag 90 is field 11 (11 * 8 + 2). A repeated NotifyType
                                        // field merges into the first one.
                                        if (readTag == 90) {
                                            DataOuterClass.NotifyType.Builder builder = this.kindCase_ == 11 ? ((DataOuterClass.NotifyType) this.kind_).toBuilder() : null;
                                            this.kind_ = codedInputStream.readMessage(DataOuterClass.NotifyType.parser(), extensionRegistryLite);
                                            if (builder != null) {
                                                builder.mergeFrom((DataOuterClass.NotifyType) this.kind_);
                                                this.kind_ = builder.buildPartial();
                                            }
                                            this.kindCase_ = 11;
                                        } else if (readTag == 98) {
                                            // Tag 98 is field 12 (12 * 8 + 2).
                                            DataOuterClass.PermissionType.Builder builder2 = this.kindCase_ == 12 ? ((DataOuterClass.PermissionType) this.kind_).toBuilder() : null;
                                            this.kind_ = codedInputStream.readMessage(DataOuterClass.PermissionType.parser(), extensionRegistryLite);
                                            if (builder2 != null) {
                                                builder2.mergeFrom((DataOuterClass.PermissionType) this.kind_);
                                                this.kind_ = builder2.buildPartial();
                                            }
                                            this.kindCase_ = 12;
                                        } else if (readTag == 106) {
                                            // Tag 106 is field 13 (13 * 8 + 2).
                                            DataOuterClass.ErrorType.Builder builder3 = this.kindCase_ == 13 ? ((DataOuterClass.ErrorType) this.kind_).toBuilder() : null;
                                            this.kind_ = codedInputStream.readMessage(DataOuterClass.ErrorType.parser(), extensionRegistryLite);
                                            if (builder3 != null) {
                                                builder3.mergeFrom((DataOuterClass.ErrorType) this.kind_);
                                                this.kind_ = builder3.buildPartial();
                                            }
                                            this.kindCase_ = 13;
                                        } else if (readTag == 114) {
                                            // Tag 114 is field 14 (14 * 8 + 2).
                                            DataOuterClass.TrackEventExt.Builder builder4 = this.kindCase_ == 14 ? ((DataOuterClass.TrackEventExt) this.kind_).toBuilder() : null;
                                            this.kind_ = codedInputStream.readMessage(DataOuterClass.TrackEventExt.parser(), extensionRegistryLite);
                                            if (builder4 != null) {
                                                builder4.mergeFrom((DataOuterClass.TrackEventExt) this.kind_);
                                                this.kind_ = builder4.buildPartial();
                                            }
                                            this.kindCase_ = 14;
                                        } else if (readTag == 122) {
                                            // Tag 122 is field 15 (15 * 8 + 2), the largest
                                            // one-byte tag here.
                                            DataOuterClass.Logger.Builder builder5 = this.kindCase_ == 15 ? ((DataOuterClass.Logger) this.kind_).toBuilder() : null;
                                            this.kind_ = codedInputStream.readMessage(DataOuterClass.Logger.parser(), extensionRegistryLite);
                                            if (builder5 != null) {
                                                builder5.mergeFrom((DataOuterClass.Logger) this.kind_);
                                                this.kind_ = builder5.buildPartial();
                                            }
                                            this.kindCase_ = 15;
                                        } else if (readTag == 130) {
                                            // Tag 130 is field 16 (16 * 8 + 2). It arrives as a
                                            // two-byte varint, but readTag returns the decoded
                                            // number, so the comparison uses 130.
                                            DataOuterClass.CurrentLocation.Builder builder6 = this.kindCase_ == 16 ? ((DataOuterClass.CurrentLocation) this.kind_).toBuilder() : null;
                                            this.kind_ = codedInputStream.readMessage(DataOuterClass.CurrentLocation.parser(), extensionRegistryLite);
                                            if (builder6 != null) {
                                                builder6.mergeFrom((DataOuterClass.CurrentLocation) this.kind_);
                                                this.kind_ = builder6.buildPartial();
                                            }
                                            this.kindCase_ = 16;
                                        } else if (!codedInputStream.skipField(readTag)) {
                                            // An end-group tag stops the loop; other unknown tags
                                            // were skipped.
                                            z = true;
                                        }
                                    } else {
                                        z = true;
                                    }
                                } catch (InvalidProtocolBufferException e) {
                                    // Carries the partly read Value with the error.
                                    throw new RuntimeException(e.setUnfinishedMessage(this));
                                } catch (IOException e2) {
                                    // Converts an I/O failure to InvalidProtocolBufferException
                                    // before wrapping it.
                                    throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                                }
                            }
                            break;
                        case GET_DEFAULT_INSTANCE:
                            return DEFAULT_INSTANCE;
                        // Builds the single Value parser once, under the class lock.
                        case GET_PARSER:
                            if (PARSER == null) {
                                synchronized (Value.class) {
                                    if (PARSER == null) {
                                        PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                    }
                                }
                            }
                            return PARSER;
                        default:
                            throw new UnsupportedOperationException();
                    }
                    // Parsing completed in place on this instance.
                    return DEFAULT_INSTANCE;
                }

                /**
                 * Mutable front for Value; each write copies a built Value first.
                 */
                public static final class Builder extends GeneratedMessageLite.Builder<Value, Builder> implements ValueOrBuilder {
                    private Builder() {
                        super(Value.DEFAULT_INSTANCE);
                    }

                    @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.Message.JsToNativeNotify.ValueOrBuilder
                    public KindCase getKindCase() {
                        return ((Value) this.instance).getKindCase();
                    }

                    /**
                     * Unsets any member the builder holds.
                     */
                    public Builder clearKind() {
                        copyOnWrite();
                        ((Value) this.instance).clearKind();
                        return this;
                    }

                    @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.Message.JsToNativeNotify.ValueOrBuilder
                    public DataOuterClass.NotifyType getNotifyType() {
                        return ((Value) this.instance).getNotifyType();
                    }

                    /**
                     * Makes NotifyType the only member.
                     */
                    public Builder setNotifyType(DataOuterClass.NotifyType notifyType) {
                        copyOnWrite();
                        ((Value) this.instance).setNotifyType(notifyType);
                        return this;
                    }

                    public Builder setNotifyType(DataOuterClass.NotifyType.Builder builder) {
                        copyOnWrite();
                        ((Value) this.instance).setNotifyType(builder);
                        return this;
                    }

                    public Builder mergeNotifyType(DataOuterClass.NotifyType notifyType) {
                        copyOnWrite();
                        ((Value) this.instance).mergeNotifyType(notifyType);
                        return this;
                    }

                    /**
                     * No effect unless a NotifyType is held.
                     */
                    public Builder clearNotifyType() {
                        copyOnWrite();
                        ((Value) this.instance).clearNotifyType();
                        return this;
                    }

                    @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.Message.JsToNativeNotify.ValueOrBuilder
                    public DataOuterClass.PermissionType getPermissionType() {
                        return ((Value) this.instance).getPermissionType();
                    }

                    /**
                     * Makes PermissionType the only member.
                     */
                    public Builder setPermissionType(DataOuterClass.PermissionType permissionType) {
                        copyOnWrite();
                        ((Value) this.instance).setPermissionType(permissionType);
                        return this;
                    }

                    public Builder setPermissionType(DataOuterClass.PermissionType.Builder builder) {
                        copyOnWrite();
                        ((Value) this.instance).setPermissionType(builder);
                        return this;
                    }

                    public Builder mergePermissionType(DataOuterClass.PermissionType permissionType) {
                        copyOnWrite();
                        ((Value) this.instance).mergePermissionType(permissionType);
                        return this;
                    }

                    public Builder clearPermissionType() {
                        copyOnWrite();
                        ((Value) this.instance).clearPermissionType();
                        return this;
                    }

                    @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.Message.JsToNativeNotify.ValueOrBuilder
                    public DataOuterClass.ErrorType getError() {
                        return ((Value) this.instance).getError();
                    }

                    /**
                     * Makes ErrorType the only member, under field 13.
                     */
                    public Builder setError(DataOuterClass.ErrorType errorType) {
                        copyOnWrite();
                        ((Value) this.instance).setError(errorType);
                        return this;
                    }

                    public Builder setError(DataOuterClass.ErrorType.Builder builder) {
                        copyOnWrite();
                        ((Value) this.instance).setError(builder);
                        return this;
                    }

                    public Builder mergeError(DataOuterClass.ErrorType errorType) {
                        copyOnWrite();
                        ((Value) this.instance).mergeError(errorType);
                        return this;
                    }

                    public Builder clearError() {
                        copyOnWrite();
                        ((Value) this.instance).clearError();
                        return this;
                    }

                    @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.Message.JsToNativeNotify.ValueOrBuilder
                    public DataOuterClass.TrackEventExt getTrackEventExt() {
                        return ((Value) this.instance).getTrackEventExt();
                    }

                    /**
                     * Makes TrackEventExt the only member.
                     */
                    public Builder setTrackEventExt(DataOuterClass.TrackEventExt trackEventExt) {
                        copyOnWrite();
                        ((Value) this.instance).setTrackEventExt(trackEventExt);
                        return this;
                    }

                    public Builder setTrackEventExt(DataOuterClass.TrackEventExt.Builder builder) {
                        copyOnWrite();
                        ((Value) this.instance).setTrackEventExt(builder);
                        return this;
                    }

                    public Builder mergeTrackEventExt(DataOuterClass.TrackEventExt trackEventExt) {
                        copyOnWrite();
                        ((Value) this.instance).mergeTrackEventExt(trackEventExt);
                        return this;
                    }

                    public Builder clearTrackEventExt() {
                        copyOnWrite();
                        ((Value) this.instance).clearTrackEventExt();
                        return this;
                    }

                    @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.Message.JsToNativeNotify.ValueOrBuilder
                    public DataOuterClass.Logger getLogger() {
                        return ((Value) this.instance).getLogger();
                    }

                    /**
                     * Makes Logger the only member.
                     */
                    public Builder setLogger(DataOuterClass.Logger logger) {
                        copyOnWrite();
                        ((Value) this.instance).setLogger(logger);
                        return this;
                    }

                    public Builder setLogger(DataOuterClass.Logger.Builder builder) {
                        copyOnWrite();
                        ((Value) this.instance).setLogger(builder);
                        return this;
                    }

                    public Builder mergeLogger(DataOuterClass.Logger logger) {
                        copyOnWrite();
                        ((Value) this.instance).mergeLogger(logger);
                        return this;
                    }

                    public Builder clearLogger() {
                        copyOnWrite();
                        ((Value) this.instance).clearLogger();
                        return this;
                    }

                    @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.Message.JsToNativeNotify.ValueOrBuilder
                    public DataOuterClass.CurrentLocation getCurrentLocation() {
                        return ((Value) this.instance).getCurrentLocation();
                    }

                    /**
                     * Makes CurrentLocation the only member, under field 16.
                     */
                    public Builder setCurrentLocation(DataOuterClass.CurrentLocation currentLocation) {
                        copyOnWrite();
                        ((Value) this.instance).setCurrentLocation(currentLocation);
                        return this;
                    }

                    public Builder setCurrentLocation(DataOuterClass.CurrentLocation.Builder builder) {
                        copyOnWrite();
                        ((Value) this.instance).setCurrentLocation(builder);
                        return this;
                    }

                    /**
                     * Merges into a held CurrentLocation, or sets the argument when none is held.
                     */
                    public Builder mergeCurrentLocation(DataOuterClass.CurrentLocation currentLocation) {
                        copyOnWrite();
                        ((Value) this.instance).mergeCurrentLocation(currentLocation);
                        return this;
                    }

                    public Builder clearCurrentLocation() {
                        copyOnWrite();
                        ((Value) this.instance).clearCurrentLocation();
                        return this;
                    }
                }

                static {
                    // Creates and freezes the Value prototype when the class loads.
                    Value value = new Value();
                    DEFAULT_INSTANCE = value;
                    value.makeImmutable();
                }

                public static Value getDefaultInstance() {
                    return DEFAULT_INSTANCE;
                }

                /**
                 * Returns the lazily created shared Value parser.
                 */
                public static Parser<Value> parser() {
                    return DEFAULT_INSTANCE.getParserForType();
                }
            }

            /**
             * Read view shared by Value and its Builder; its getters never return null.
             */
            public interface ValueOrBuilder extends MessageLiteOrBuilder {
                DataOuterClass.CurrentLocation getCurrentLocation();

                DataOuterClass.ErrorType getError();

                Value.KindCase getKindCase();

                DataOuterClass.Logger getLogger();

                DataOuterClass.NotifyType getNotifyType();

                DataOuterClass.PermissionType getPermissionType();

                DataOuterClass.TrackEventExt getTrackEventExt();
            }

            /**
             * Private; instances come from the prototype, dynamicMethod or Builder copies.
             */
            private JsToNativeNotify() {
            }

            /**
             * Returns the internal list itself. For messages produced by build() or by parsing,
             * MAKE_IMMUTABLE has frozen it, so callers cannot change it through this reference.
             */
            @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.Message.JsToNativeNotifyOrBuilder
            public List<Value> getValuesList() {
                return this.values_;
            }

            /**
             * The same list, typed for read-only access to each element.
             */
            public List<? extends ValueOrBuilder> getValuesOrBuilderList() {
                return this.values_;
            }

            /**
             * 0 for a default notify.
             */
            @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.Message.JsToNativeNotifyOrBuilder
            public int getValuesCount() {
                return this.values_.size();
            }

            /**
             * Indexes straight into the list, so an index outside 0 to count - 1 throws
             * IndexOutOfBoundsException.
             */
            @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.Message.JsToNativeNotifyOrBuilder
            public Value getValues(int i) {
                return this.values_.get(i);
            }

            public ValueOrBuilder getValuesOrBuilder(int i) {
                return this.values_.get(i);
            }

            /**
             * Copies the list before the first change. A fresh builder's values_ is the shared
             * empty list and is not modifiable, so the first addValues swaps in a mutable copy.
             */
            private void ensureValuesIsMutable() {
                if (!this.values_.isModifiable()) {
                    this.values_ = GeneratedMessageLite.mutableCopy(this.values_);
                }
            }

            /**
             * Replaces the element at an existing index; an index equal to the size is out of
             * range. A null value throws NullPointerException.
             */
            private void setValues(int i, Value value) {
                if (value != null) {
                    ensureValuesIsMutable();
                    this.values_.set(i, value);
                    return;
                }
                throw null;
            }

            /**
             * Replaces the element at index i with a built copy of the builder.
             */
            private void setValues(int i, Value.Builder builder) {
                ensureValuesIsMutable();
                this.values_.set(i, builder.build());
            }

            /**
             * Appends at the end of the list; null is refused.
             */
            private void addValues(Value value) {
                if (value != null) {
                    ensureValuesIsMutable();
                    this.values_.add(value);
                    return;
                }
                throw null;
            }

            /**
             * Inserts at index i and shifts later elements up by one; i may equal the size.
             */
            private void addValues(int i, Value value) {
                if (value != null) {
                    ensureValuesIsMutable();
                    this.values_.add(i, value);
                    return;
                }
                throw null;
            }

            /**
             * Appends a built copy of the given builder.
             */
            private void addValues(Value.Builder builder) {
                ensureValuesIsMutable();
                this.values_.add(builder.build());
            }

            /**
             * Inserts a built copy at index i.
             */
            private void addValues(int i, Value.Builder builder) {
                ensureValuesIsMutable();
                this.values_.add(i, builder.build());
            }

            /**
             * Appends every element of the iterable, in iteration order, after the existing ones.
             */
            private void addAllValues(Iterable<? extends Value> iterable) {
                ensureValuesIsMutable();
                AbstractMessageLite.addAll(iterable, this.values_);
            }

            /**
             * Swaps in the shared empty list instead of clearing in place; the next write makes a
             * fresh mutable copy.
             */
            private void clearValues() {
                this.values_ = GeneratedMessageLite.emptyProtobufList();
            }

            /**
             * Removes the element at index i and shifts the rest down by one.
             */
            private void removeValues(int i) {
                ensureValuesIsMutable();
                this.values_.remove(i);
            }

            /**
             * Emits one field-1 record per element, in list order. Elements are separate records,
             * so the list order survives a round trip.
             */
            @Override // com.google.protobuf.GeneratedMessageLite
            public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
                for (int i = 0; i < this.values_.size(); i++) {
                    codedOutputStream.writeMessage(1, this.values_.get(i));
                }
            }

            /**
             * Cached size summing each element's tag, length prefix and body. Two Values of 3 and
             * 4 bytes give (1 + 1 + 3) + (1 + 1 + 4) = 11.
             */
            @Override // com.google.protobuf.GeneratedMessageLite
            public int getSerializedSize() {
                int i = this.memoizedSerializedSize;
                if (i != -1) {
                    return i;
                }
                int i2 = 0;
                for (int i3 = 0; i3 < this.values_.size(); i3++) {
                    i2 += CodedOutputStream.computeMessageSize(1, this.values_.get(i3));
                }
                this.memoizedSerializedSize = i2;
                return i2;
            }

            /**
             * Parses a whole notify through the shared prototype.
             */
            public static JsToNativeNotify parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
            }

            public static JsToNativeNotify parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
            }

            public static JsToNativeNotify parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
            }

            public static JsToNativeNotify parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
            }

            public static JsToNativeNotify parseFrom(InputStream inputStream) throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
            }

            public static JsToNativeNotify parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
            }

            /**
             * Reads a varint length prefix first, so several notifies can share one stream.
             */
            public static JsToNativeNotify parseDelimitedFrom(InputStream inputStream) throws IOException {
                return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
            }

            public static JsToNativeNotify parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
            }

            public static JsToNativeNotify parseFrom(CodedInputStream codedInputStream) throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
            }

            public static JsToNativeNotify parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
            }

            /**
             * Builder over the empty prototype, whose list is never changed.
             */
            public static Builder newBuilder() {
                return DEFAULT_INSTANCE.toBuilder();
            }

            /**
             * Copies the argument by merging its values into an empty notify.
             */
            public static Builder newBuilder(JsToNativeNotify jsToNativeNotify) {
                return DEFAULT_INSTANCE.toBuilder().mergeFrom(jsToNativeNotify);
            }

            /**
             * Runtime dispatch for the repeated-field type.
             */
            @Override // com.google.protobuf.GeneratedMessageLite
            protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
                // Used only as the end-of-input flag while parsing.
                boolean z = false;
                switch (methodToInvoke) {
                    case NEW_MUTABLE_INSTANCE:
                        return new JsToNativeNotify();
                    case IS_INITIALIZED:
                        return DEFAULT_INSTANCE;
                    // Freezes the list, so a built or parsed notify cannot be changed through
                    // getValuesList.
                    case MAKE_IMMUTABLE:
                        this.values_.makeImmutable();
                        return null;
                    case NEW_BUILDER:
                        return new Builder();
                    // The visitor combines the two lists; under merging, the other message's
                    // values are appended after this one's.
                    case VISIT:
                        this.values_ = ((GeneratedMessageLite.Visitor) obj).visitList(this.values_, ((JsToNativeNotify) obj2).values_);
                        return this;
                    // Appends one Value per field-1 record until the input ends.
                    case MERGE_FROM_STREAM:
                        CodedInputStream codedInputStream = (CodedInputStream) obj;
                        ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) obj2;
                        while (!z) {
                            try {
                                int readTag = codedInputStream.readTag();
                                if (readTag != 0) {
                                    // Tag 10 is field 1 (1 * 8 + 2). The list is copied first if
                                    // it is still the frozen or shared one, then each parsed Value
                                    // is appended.
                                    if (readTag == 10) {
                                        if (!this.values_.isModifiable()) {
                                            this.values_ = GeneratedMessageLite.mutableCopy(this.values_);
                                        }
                                        this.values_.add(codedInputStream.readMessage(Value.parser(), extensionRegistryLite));
                                    } else if (!codedInputStream.skipField(readTag)) {
                                        // An end-group tag ends the loop; other unknown tags were
                                        // skipped.
                                        z = true;
                                    }
                                } else {
                                    z = true;
                                }
                            } catch (InvalidProtocolBufferException e) {
                                // The error carries the values read so far.
                                throw new RuntimeException(e.setUnfinishedMessage(this));
                            } catch (IOException e2) {
                                // Reports I/O failures as InvalidProtocolBufferException.
                                throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                            }
                        }
                        break;
                    case GET_DEFAULT_INSTANCE:
                        return DEFAULT_INSTANCE;
                    // Creates one shared parser, under the class lock.
                    case GET_PARSER:
                        if (PARSER == null) {
                            synchronized (JsToNativeNotify.class) {
                                if (PARSER == null) {
                                    PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                }
                            }
                        }
                        return PARSER;
                    default:
                        throw new UnsupportedOperationException();
                }
                // The parsed list lives in this instance.
                return DEFAULT_INSTANCE;
            }

            /**
             * Mutable front for JsToNativeNotify; each write copies a built notify first.
             */
            public static final class Builder extends GeneratedMessageLite.Builder<JsToNativeNotify, Builder> implements JsToNativeNotifyOrBuilder {
                private Builder() {
                    super(JsToNativeNotify.DEFAULT_INSTANCE);
                }

                /**
                 * Wraps the list read-only, so callers cannot bypass copyOnWrite by editing it
                 * directly.
                 */
                @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.Message.JsToNativeNotifyOrBuilder
                public List<Value> getValuesList() {
                    return Collections.unmodifiableList(((JsToNativeNotify) this.instance).getValuesList());
                }

                @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.Message.JsToNativeNotifyOrBuilder
                public int getValuesCount() {
                    // Count of the builder's current list.
                    return ((JsToNativeNotify) this.instance).getValuesCount();
                }

                @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.Message.JsToNativeNotifyOrBuilder
                public Value getValues(int i) {
                    // Same bounds as List.get on the builder's list.
                    return ((JsToNativeNotify) this.instance).getValues(i);
                }

                /**
                 * Replaces an existing element after copying the notify.
                 */
                public Builder setValues(int i, Value value) {
                    copyOnWrite();
                    ((JsToNativeNotify) this.instance).setValues(i, value);
                    return this;
                }

                public Builder setValues(int i, Value.Builder builder) {
                    copyOnWrite();
                    ((JsToNativeNotify) this.instance).setValues(i, builder);
                    return this;
                }

                /**
                 * Appends one Value; a chain of calls keeps the call order.
                 */
                public Builder addValues(Value value) {
                    copyOnWrite();
                    ((JsToNativeNotify) this.instance).addValues(value);
                    return this;
                }

                /**
                 * Inserts at index i, shifting later elements.
                 */
                public Builder addValues(int i, Value value) {
                    copyOnWrite();
                    ((JsToNativeNotify) this.instance).addValues(i, value);
                    return this;
                }

                /**
                 * Appends a built copy of the Value builder.
                 */
                public Builder addValues(Value.Builder builder) {
                    copyOnWrite();
                    ((JsToNativeNotify) this.instance).addValues(builder);
                    return this;
                }

                public Builder addValues(int i, Value.Builder builder) {
                    copyOnWrite();
                    ((JsToNativeNotify) this.instance).addValues(i, builder);
                    return this;
                }

                /**
                 * Appends all elements after copying the notify.
                 */
                public Builder addAllValues(Iterable<? extends Value> iterable) {
                    copyOnWrite();
                    ((JsToNativeNotify) this.instance).addAllValues(iterable);
                    return this;
                }

                /**
                 * Empties the list; the following write starts a fresh copy.
                 */
                public Builder clearValues() {
                    copyOnWrite();
                    ((JsToNativeNotify) this.instance).clearValues();
                    return this;
                }

                /**
                 * Removes the element at index i, shifting the rest down.
                 */
                public Builder removeValues(int i) {
                    copyOnWrite();
                    ((JsToNativeNotify) this.instance).removeValues(i);
                    return this;
                }
            }

            static {
                // Creates and freezes the notify prototype, including its empty list.
                JsToNativeNotify jsToNativeNotify = new JsToNativeNotify();
                DEFAULT_INSTANCE = jsToNativeNotify;
                jsToNativeNotify.makeImmutable();
            }

            public static JsToNativeNotify getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            /**
             * Returns the shared parser, created on first use.
             */
            public static Parser<JsToNativeNotify> parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }
        }

        /**
         * Read view shared by JsToNativeNotify and its Builder.
         */
        public interface JsToNativeNotifyOrBuilder extends MessageLiteOrBuilder {
            JsToNativeNotify.Value getValues(int i);

            int getValuesCount();

            List<JsToNativeNotify.Value> getValuesList();
        }

        /**
         * Choice between a Data at field 1 and an Operation at field 2, laid out the same as
         * NativeToJsMessage but as a separate type, so the envelope can tell the two apart by
         * field number.
         */
        public static final class NativeToJsNotify extends GeneratedMessageLite<NativeToJsNotify, NativeToJsNotify.Builder> implements NativeToJsNotifyOrBuilder {
            /**
             * Uses tag 10 for field 1 and tag 18 for field 2.
             */
            public static final int DATA_FIELD_NUMBER = 1;
            /**
             * Frozen empty prototype for this type.
             */
            private static final NativeToJsNotify DEFAULT_INSTANCE;
            public static final int OPERATION_FIELD_NUMBER = 2;
            /**
             * Created lazily under the NativeToJsNotify class lock.
             */
            private static volatile Parser<NativeToJsNotify> PARSER = null;
            /**
             * 0 when unset, 1 for Data, 2 for Operation.
             */
            private int kindCase_ = 0;
            /**
             * Holds the Data or Operation named by kindCase_, or null.
             */
            private Object kind_;

            /**
             * Two member kinds plus the unset state.
             */
            public enum KindCase implements Internal.EnumLite {
                DATA(1),
                OPERATION(2),
                KIND_NOT_SET(0);
                
                private final int value;

                private KindCase(int i) {
                    this.value = i;
                }

                @Deprecated
                public static KindCase valueOf(int i) {
                    return forNumber(i);
                }

                /**
                 * Maps 0, 1 and 2; any other number returns null.
                 */
                public static KindCase forNumber(int i) {
                    if (i == 0) {
                        return KIND_NOT_SET;
                    }
                    if (i == 1) {
                        return DATA;
                    }
                    if (i != 2) {
                        return null;
                    }
                    return OPERATION;
                }

                @Override // com.google.protobuf.Internal.EnumLite
                public int getNumber() {
                    return this.value;
                }
            }

            /**
             * Private; instances come from the prototype, dynamicMethod or Builder copies.
             */
            private NativeToJsNotify() {
            }

            /**
             * Unsets the member, whichever it is.
             */
            private void clearKind() {
                this.kindCase_ = 0;
                this.kind_ = null;
            }

            /**
             * Derived from kindCase_ on every call.
             */
            @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.Message.NativeToJsNotifyOrBuilder
            public KindCase getKindCase() {
                return KindCase.forNumber(this.kindCase_);
            }

            /**
             * Returns the Data under case 1, or Data's default instance otherwise.
             */
            @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.Message.NativeToJsNotifyOrBuilder
            public DataOuterClass.Data getData() {
                if (this.kindCase_ == 1) {
                    return (DataOuterClass.Data) this.kind_;
                }
                return DataOuterClass.Data.getDefaultInstance();
            }

            /**
             * Sets case 1, discarding an Operation; null throws NullPointerException.
             */
            private void setData(DataOuterClass.Data data) {
                if (data != null) {
                    this.kind_ = data;
                    this.kindCase_ = 1;
                    return;
                }
                throw null;
            }

            /**
             * Stores the Data built at call time.
             */
            private void setData(DataOuterClass.Data.Builder builder) {
                this.kind_ = builder.build();
                this.kindCase_ = 1;
            }

            /**
             * Merges into a held non-default Data; otherwise the argument replaces the member.
             */
            private void mergeData(DataOuterClass.Data data) {
                if (this.kindCase_ == 1 && this.kind_ != DataOuterClass.Data.getDefaultInstance()) {
                    this.kind_ = DataOuterClass.Data.newBuilder((DataOuterClass.Data) this.kind_).mergeFrom(data).buildPartial();
                } else {
                    this.kind_ = data;
                }
                this.kindCase_ = 1;
            }

            /**
             * Clears only case 1.
             */
            private void clearData() {
                if (this.kindCase_ == 1) {
                    this.kindCase_ = 0;
                    this.kind_ = null;
                }
            }

            /**
             * Returns the Operation under case 2, or Operation's default instance otherwise.
             */
            @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.Message.NativeToJsNotifyOrBuilder
            public OperationOuterClass.Operation getOperation() {
                if (this.kindCase_ == 2) {
                    return (OperationOuterClass.Operation) this.kind_;
                }
                return OperationOuterClass.Operation.getDefaultInstance();
            }

            /**
             * Sets case 2, discarding a Data; null is refused.
             */
            private void setOperation(OperationOuterClass.Operation operation) {
                if (operation != null) {
                    this.kind_ = operation;
                    this.kindCase_ = 2;
                    return;
                }
                throw null;
            }

            /**
             * Stores the Operation built at call time.
             */
            private void setOperation(OperationOuterClass.Operation.Builder builder) {
                this.kind_ = builder.build();
                this.kindCase_ = 2;
            }

            /**
             * Merges only when case 2 holds non-default content.
             */
            private void mergeOperation(OperationOuterClass.Operation operation) {
                if (this.kindCase_ == 2 && this.kind_ != OperationOuterClass.Operation.getDefaultInstance()) {
                    this.kind_ = OperationOuterClass.Operation.newBuilder((OperationOuterClass.Operation) this.kind_).mergeFrom(operation).buildPartial();
                } else {
                    this.kind_ = operation;
                }
                this.kindCase_ = 2;
            }

            /**
             * Clears only case 2.
             */
            private void clearOperation() {
                if (this.kindCase_ == 2) {
                    this.kindCase_ = 0;
                    this.kind_ = null;
                }
            }

            /**
             * Writes the one active member, or nothing when unset.
             */
            @Override // com.google.protobuf.GeneratedMessageLite
            public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
                if (this.kindCase_ == 1) {
                    codedOutputStream.writeMessage(1, (DataOuterClass.Data) this.kind_);
                }
                if (this.kindCase_ == 2) {
                    codedOutputStream.writeMessage(2, (OperationOuterClass.Operation) this.kind_);
                }
            }

            /**
             * Cached size; a member of N bytes, N under 128, costs N + 2.
             */
            @Override // com.google.protobuf.GeneratedMessageLite
            public int getSerializedSize() {
                int i = this.memoizedSerializedSize;
                if (i != -1) {
                    return i;
                }
                int i2 = 0;
                if (this.kindCase_ == 1) {
                    i2 = 0 + CodedOutputStream.computeMessageSize(1, (DataOuterClass.Data) this.kind_);
                }
                if (this.kindCase_ == 2) {
                    i2 += CodedOutputStream.computeMessageSize(2, (OperationOuterClass.Operation) this.kind_);
                }
                this.memoizedSerializedSize = i2;
                return i2;
            }

            /**
             * Parses via the shared prototype into a new instance.
             */
            public static NativeToJsNotify parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
            }

            public static NativeToJsNotify parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
            }

            public static NativeToJsNotify parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
            }

            public static NativeToJsNotify parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
            }

            public static NativeToJsNotify parseFrom(InputStream inputStream) throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
            }

            public static NativeToJsNotify parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
            }

            /**
             * Expects a varint length prefix before the message.
             */
            public static NativeToJsNotify parseDelimitedFrom(InputStream inputStream) throws IOException {
                return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
            }

            public static NativeToJsNotify parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
            }

            public static NativeToJsNotify parseFrom(CodedInputStream codedInputStream) throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
            }

            public static NativeToJsNotify parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
            }

            /**
             * Builder over the empty prototype.
             */
            public static Builder newBuilder() {
                return DEFAULT_INSTANCE.toBuilder();
            }

            /**
             * Copies the argument by merging it into an empty notify.
             */
            public static Builder newBuilder(NativeToJsNotify nativeToJsNotify) {
                return DEFAULT_INSTANCE.toBuilder().mergeFrom(nativeToJsNotify);
            }

            /**
             * Runtime dispatch for this type.
             */
            @Override // com.google.protobuf.GeneratedMessageLite
            protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
                // Marks a matching case in VISIT and the end of input when parsing.
                boolean z = false;
                switch (methodToInvoke) {
                    case NEW_MUTABLE_INSTANCE:
                        return new NativeToJsNotify();
                    case IS_INITIALIZED:
                        return DEFAULT_INSTANCE;
                    // Nothing to freeze beyond the immutable member.
                    case MAKE_IMMUTABLE:
                        return null;
                    case NEW_BUILDER:
                        return new Builder();
                    // Visits the one-of against the other message's case.
                    case VISIT:
                        GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) obj;
                        NativeToJsNotify nativeToJsNotify = (NativeToJsNotify) obj2;
                        switch (nativeToJsNotify.getKindCase()) {
                            case DATA:
                                if (this.kindCase_ == 1) {
                                    z = true;
                                }
                                this.kind_ = visitor.visitOneofMessage(z, this.kind_, nativeToJsNotify.kind_);
                                break;
                            case OPERATION:
                                if (this.kindCase_ == 2) {
                                    z = true;
                                }
                                this.kind_ = visitor.visitOneofMessage(z, this.kind_, nativeToJsNotify.kind_);
                                break;
                            // The other side is unset; this side keeps its member.
                            case KIND_NOT_SET:
                                if (this.kindCase_ != 0) {
                                    z = true;
                                }
                                visitor.visitOneofNotSet(z);
                                break;
                        }
                        // The case changes on merge only when the other side is set.
                        if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                            int i = nativeToJsNotify.kindCase_;
                            if (i != 0) {
                                this.kindCase_ = i;
                            }
                        }
                        return this;
                    // Reads fields until the input ends; the last member of a different kind wins.
                    case MERGE_FROM_STREAM:
                        CodedInputStream codedInputStream = (CodedInputStream) obj;
                        ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) obj2;
                        while (!z) {
                            try {
                                int readTag = codedInputStream.readTag();
                                if (readTag != 0) {
                                    // Tag 10 is field 1; a repeated Data field merges into the
                                    // earlier one.
                                    if (readTag == 10) {
                                        DataOuterClass.Data.Builder builder = this.kindCase_ == 1 ? ((DataOuterClass.Data) this.kind_).toBuilder() : null;
                                        this.kind_ = codedInputStream.readMessage(DataOuterClass.Data.parser(), extensionRegistryLite);
                                        if (builder != null) {
                                            builder.mergeFrom((DataOuterClass.Data) this.kind_);
                                            this.kind_ = builder.buildPartial();
                                        }
                                        this.kindCase_ = 1;
                                    } else if (readTag == 18) {
                                        // Tag 18 is field 2; an Operation read here replaces a
                                        // Data read earlier.
                                        OperationOuterClass.Operation.Builder builder2 = this.kindCase_ == 2 ? ((OperationOuterClass.Operation) this.kind_).toBuilder() : null;
                                        this.kind_ = codedInputStream.readMessage(OperationOuterClass.Operation.parser(), extensionRegistryLite);
                                        if (builder2 != null) {
                                            builder2.mergeFrom((OperationOuterClass.Operation) this.kind_);
                                            this.kind_ = builder2.buildPartial();
                                        }
                                        this.kindCase_ = 2;
                                    } else if (!codedInputStream.skipField(readTag)) {
                                        // An end-group tag stops the loop.
                                        z = true;
                                    }
                                } else {
                                    z = true;
                                }
                            } catch (InvalidProtocolBufferException e) {
                                // The error carries the partly read instance.
                                throw new RuntimeException(e.setUnfinishedMessage(this));
                            } catch (IOException e2) {
                                // Reports I/O failures as InvalidProtocolBufferException.
                                throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                            }
                        }
                        break;
                    case GET_DEFAULT_INSTANCE:
                        return DEFAULT_INSTANCE;
                    // Creates the single parser once, under the class lock.
                    case GET_PARSER:
                        if (PARSER == null) {
                            synchronized (NativeToJsNotify.class) {
                                if (PARSER == null) {
                                    PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                }
                            }
                        }
                        return PARSER;
                    default:
                        throw new UnsupportedOperationException();
                }
                // The parsed result lives in this instance.
                return DEFAULT_INSTANCE;
            }

            /**
             * Mutable front for NativeToJsNotify, copying on the first write after each build.
             */
            public static final class Builder extends GeneratedMessageLite.Builder<NativeToJsNotify, Builder> implements NativeToJsNotifyOrBuilder {
                private Builder() {
                    super(NativeToJsNotify.DEFAULT_INSTANCE);
                }

                @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.Message.NativeToJsNotifyOrBuilder
                public KindCase getKindCase() {
                    return ((NativeToJsNotify) this.instance).getKindCase();
                }

                /**
                 * Unsets whichever member the builder holds.
                 */
                public Builder clearKind() {
                    copyOnWrite();
                    ((NativeToJsNotify) this.instance).clearKind();
                    return this;
                }

                @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.Message.NativeToJsNotifyOrBuilder
                public DataOuterClass.Data getData() {
                    return ((NativeToJsNotify) this.instance).getData();
                }

                /**
                 * Makes Data the only member.
                 */
                public Builder setData(DataOuterClass.Data data) {
                    copyOnWrite();
                    ((NativeToJsNotify) this.instance).setData(data);
                    return this;
                }

                public Builder setData(DataOuterClass.Data.Builder builder) {
                    copyOnWrite();
                    ((NativeToJsNotify) this.instance).setData(builder);
                    return this;
                }

                /**
                 * Merges into a held Data, or sets the argument when none is held.
                 */
                public Builder mergeData(DataOuterClass.Data data) {
                    copyOnWrite();
                    ((NativeToJsNotify) this.instance).mergeData(data);
                    return this;
                }

                /**
                 * No effect while an Operation is held.
                 */
                public Builder clearData() {
                    copyOnWrite();
                    ((NativeToJsNotify) this.instance).clearData();
                    return this;
                }

                @Override // com.bytedance.ee.bitable.protobuf.MessageOuterClass.Message.NativeToJsNotifyOrBuilder
                public OperationOuterClass.Operation getOperation() {
                    return ((NativeToJsNotify) this.instance).getOperation();
                }

                /**
                 * Makes Operation the only member.
                 */
                public Builder setOperation(OperationOuterClass.Operation operation) {
                    copyOnWrite();
                    ((NativeToJsNotify) this.instance).setOperation(operation);
                    return this;
                }

                public Builder setOperation(OperationOuterClass.Operation.Builder builder) {
                    copyOnWrite();
                    ((NativeToJsNotify) this.instance).setOperation(builder);
                    return this;
                }

                /**
                 * Merges into a held Operation, or sets the argument when none is held.
                 */
                public Builder mergeOperation(OperationOuterClass.Operation operation) {
                    copyOnWrite();
                    ((NativeToJsNotify) this.instance).mergeOperation(operation);
                    return this;
                }

                /**
                 * No effect while a Data is held.
                 */
                public Builder clearOperation() {
                    copyOnWrite();
                    ((NativeToJsNotify) this.instance).clearOperation();
                    return this;
                }
            }

            static {
                // Creates and freezes the prototype at class load.
                NativeToJsNotify nativeToJsNotify = new NativeToJsNotify();
                DEFAULT_INSTANCE = nativeToJsNotify;
                nativeToJsNotify.makeImmutable();
            }

            public static NativeToJsNotify getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            /**
             * Returns the shared parser, created on first use.
             */
            public static Parser<NativeToJsNotify> parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }
        }

        /**
         * Read view shared by NativeToJsNotify and its Builder.
         */
        public interface NativeToJsNotifyOrBuilder extends MessageLiteOrBuilder {
            DataOuterClass.Data getData();

            NativeToJsNotify.KindCase getKindCase();

            OperationOuterClass.Operation getOperation();
        }
    }

    /**
     * Read-only view implemented by both Message and Message.Builder, so reading code accepts
     * either one. Payload getters return default instances, never null, when their case is
     * inactive.
     */
    public interface MessageOrBuilder extends MessageLiteOrBuilder {
        Message.JsToNativeMessage getJsToNativeMessage();

        Message.JsToNativeNotify getJsToNativeNotify();

        Message.KindCase getKindCase();

        Message.NativeToJsMessage getNativeToJsMessage();

        Message.NativeToJsNotify getNativeToJsNotify();

        /**
         * Returns "" when no request id was set.
         */
        String getRequestId();

        /**
         * UTF-8 bytes of the request id, encoded afresh on each call.
         */
        ByteString getRequestIdBytes();

        /**
         * Returns "" when no response id was set.
         */
        String getResponseId();

        /**
         * UTF-8 bytes of the response id, encoded afresh on each call.
         */
        ByteString getResponseIdBytes();
    }
}

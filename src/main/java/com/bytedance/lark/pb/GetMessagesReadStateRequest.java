/*
 * Holds a protobuf request carrying a repeated string field (tag 1) and an optional boolean (tag
 * 2), built on the Wire runtime. Callers fill a Builder and call build, which hands the builder's
 * list, flag and unknown fields to the constructor. newBuilder goes the other way, turning a
 * message back into an editable Builder. The nested adapter turns instances into wire bytes and
 * back, writing known fields first and then any unknown fields kept from decoding.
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

public final class GetMessagesReadStateRequest extends Message<GetMessagesReadStateRequest, GetMessagesReadStateRequest.Builder> {
  public static final ProtoAdapter<GetMessagesReadStateRequest> ADAPTER = new ProtoAdapter_GetMessagesReadStateRequest();

  private static final long serialVersionUID = 0L;

  /**
   * Same value decodeFrom presets before reading, so a decoded request that lacks field 2 reports
   * false here rather than null.
   */
  public static final Boolean DEFAULT_NEED_USERS = false;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> message_ids;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean need_users;

  public GetMessagesReadStateRequest(List<String> message_ids, Boolean need_users) {
    this(message_ids, need_users, ByteString.EMPTY);
  }

  public GetMessagesReadStateRequest(List<String> message_ids, Boolean need_users, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.message_ids = Internal.immutableCopyOf("message_ids", message_ids);
    this.need_users = need_users;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.message_ids = Internal.copyOf("message_ids", message_ids);
    builder.need_users = need_users;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) {
      return true;
    } else if (!(other instanceof GetMessagesReadStateRequest)) {
      return false;
    } else {
      GetMessagesReadStateRequest request = (GetMessagesReadStateRequest) other;
      // Unknown fields are compared first, so two requests with equal ids and flag but different
      // preserved unknown bytes are unequal.
      if (!this.unknownFields().equals(request.unknownFields())) {
        return false;
      } else if (!this.message_ids.equals(request.message_ids)) {
        return false;
      } else {
        return Internal.equals(this.need_users, request.need_users);
      }
    }
  }

  @Override
  public int hashCode() {
    // hashCode is a cached field on Message where 0 means not yet computed, so a combination that
    // happens to hash to 0 is recomputed on each call.
    int result = this.hashCode;
    if (result == 0) {
      result = this.unknownFields().hashCode();
      result = result * 37 + this.message_ids.hashCode();
      result = result * 37 + (this.need_users != null ? this.need_users.hashCode() : 0);
      this.hashCode = result;
    }

    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!this.message_ids.isEmpty()) {
      builder.append(", message_ids=");
      builder.append(this.message_ids);
    }

    if (this.need_users != null) {
      builder.append(", need_users=");
      builder.append(this.need_users);
    }

    // Every part starts with ", ", so replacing the first two characters swaps that separator for
    // the class name and brace: ids [a] and flag true give
    // GetMessagesReadStateRequest{message_ids=[a], need_users=true}. With an empty list and a null
    // flag the buffer is empty, replace clamps its end to length zero, and the result is
    // GetMessagesReadStateRequest{}.
    return builder.replace(0, 2, "GetMessagesReadStateRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetMessagesReadStateRequest, Builder> {
    public List<String> message_ids;

    public Boolean need_users;

    public Builder() {
      this.message_ids = Internal.newMutableList();
    }

    public Builder setMessageIds(List<String> messageIds) {
      // Null elements are rejected here, before the list is stored.
      Internal.checkElementsNotNull(messageIds);
      // Keeps the caller's list reference, so changes the caller makes to that list before build
      // still reach the request.
      this.message_ids = messageIds;
      return this;
    }

    public Builder setNeedUsers(Boolean need_users) {
      this.need_users = need_users;
      return this;
    }

    public GetMessagesReadStateRequest buildRequest() {
      return new GetMessagesReadStateRequest(message_ids, need_users, super.buildUnknownFields());
    }

    @Override
    public GetMessagesReadStateRequest build() {
      return this.buildRequest();
    }
  }

  static final class ProtoAdapter_GetMessagesReadStateRequest extends ProtoAdapter<GetMessagesReadStateRequest> {
    ProtoAdapter_GetMessagesReadStateRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetMessagesReadStateRequest.class);
    }

    @Override
    public GetMessagesReadStateRequest decode(ProtoReader reader) throws IOException {
      return decodeFrom(reader);
    }

    @Override
    public void encode(ProtoWriter writer, GetMessagesReadStateRequest value) throws IOException {
      encodeTo(writer, value);
    }

    @Override
    public int encodedSize(GetMessagesReadStateRequest value) {
      return encodedSizeOf(value);
    }

    @Override
    public GetMessagesReadStateRequest redact(GetMessagesReadStateRequest value) {
      return redactCopy(value);
    }

    public int encodedSizeOf(GetMessagesReadStateRequest value) {
      // Each id costs a one-byte key (tag 1, length-delimited) plus its length varint and bytes,
      // and a non-null flag costs two bytes. For ids ["ab"] and flag true that is 1+1+2 + 2 = 6,
      // plus any unknown-field bytes.
      return ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(1, value.message_ids) + (value.need_users != null ? ProtoAdapter.BOOL.encodedSizeWithTag(2, value.need_users) : 0) + value.unknownFields().size();
    }

    public void encodeTo(ProtoWriter writer, GetMessagesReadStateRequest value) throws IOException {
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 1, value.message_ids);
      // A null flag is left off the wire but false is written. A request decoded from bytes
      // without field 2 therefore gains a two-byte field 2 when it is encoded again.
      if (value.need_users != null) {
        ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.need_users);
      }

      writer.writeBytes(value.unknownFields());
    }

    public GetMessagesReadStateRequest decodeFrom(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // Presetting false means a decoded request never has a null need_users, even when the input
      // lacks field 2.
      builder.setNeedUsers(false);
      long token = reader.beginMessage();

      int tag;
      // nextTag returns -1 once the bytes between beginMessage and endMessage are used up. Each
      // tag-1 occurrence appends one id, so ids keep their wire order and duplicates stay.
      while((tag = reader.nextTag()) != -1) {
        switch(tag) {
          case 1:
            builder.message_ids.add(ProtoAdapter.STRING.decode(reader));
            break;
          case 2:
            builder.setNeedUsers(ProtoAdapter.BOOL.decode(reader));
            break;
          default:
            // Unrecognized tags are kept as raw values so encodeTo writes them back after the
            // known fields.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
        }
      }

      reader.endMessage(token);
      return builder.buildRequest();
    }

    public GetMessagesReadStateRequest redactCopy(GetMessagesReadStateRequest value) {
      Builder builder = value.newBuilder();
      // Redaction here only drops unknown fields; the ids and the flag carry over unchanged.
      builder.clearUnknownFields();
      return builder.buildRequest();
    }
  }
}

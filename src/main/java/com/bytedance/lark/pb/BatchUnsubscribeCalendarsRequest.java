/*
 * Carries the IDs of calendars to unsubscribe from in one call, as a Wire protobuf message. An
 * instance comes from Builder or a constructor. The nested adapter, reached as ADAPTER, writes
 * each ID under tag 1 and reads them back in wire order. It keeps unrecognized tags as unknown
 * fields, so a decode followed by a re-encode preserves them.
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

/**
 * 批量取消订阅日历
 */
public final class BatchUnsubscribeCalendarsRequest extends Message<BatchUnsubscribeCalendarsRequest, BatchUnsubscribeCalendarsRequest.Builder> {
  public static final ProtoAdapter<BatchUnsubscribeCalendarsRequest> ADAPTER = new ProtoAdapter_BatchUnsubscribeCalendarsRequest();

  private static final long serialVersionUID = 0L;

  /**
   * 要取消订阅的日历 ID
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> calendar_ids;

  public BatchUnsubscribeCalendarsRequest(List<String> calendar_ids) {
    // Used for locally built messages, which start with no unknown fields.
    this(calendar_ids, ByteString.EMPTY);
  }

  public BatchUnsubscribeCalendarsRequest(List<String> calendar_ids, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // The list is stored through Wire's immutable copy, so later changes to the caller's list do
    // not reach this message.
    this.calendar_ids = Internal.immutableCopyOf("calendar_ids", calendar_ids);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // A mutable copy lets the builder change the IDs without touching this message.
    builder.calendarIds = Internal.copyOf("calendar_ids", this.calendar_ids);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BatchUnsubscribeCalendarsRequest)) return false;
    BatchUnsubscribeCalendarsRequest o = (BatchUnsubscribeCalendarsRequest) other;
    return unknownFields().equals(o.unknownFields())
        && calendar_ids.equals(o.calendar_ids);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // Zero means the hash is not yet computed, and the result is cached in the base-class field.
    // An unknown-fields hash of 5 and a list hash of 2 give 5 * 37 + 2 = 187.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + calendar_ids.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!calendar_ids.isEmpty()) builder.append(", calendar_ids=").append(calendar_ids);
    // Appended parts start with ", ", which replace(0, 2, ...) turns into the class-name prefix.
    // With no IDs the buffer is empty, so replace just inserts and the result is
    // BatchUnsubscribeCalendarsRequest{}.
    return builder.replace(0, 2, "BatchUnsubscribeCalendarsRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<BatchUnsubscribeCalendarsRequest, Builder> {
    public List<String> calendarIds;

    public Builder() {
      calendarIds = Internal.newMutableList();
    }

    @Override
    public BatchUnsubscribeCalendarsRequest build() {
      return new BatchUnsubscribeCalendarsRequest(calendarIds, super.buildUnknownFields());
    }
  }

  static final class ProtoAdapter_BatchUnsubscribeCalendarsRequest extends ProtoAdapter<BatchUnsubscribeCalendarsRequest> {
    ProtoAdapter_BatchUnsubscribeCalendarsRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, BatchUnsubscribeCalendarsRequest.class);
    }

    @Override
    public int encodedSize(BatchUnsubscribeCalendarsRequest value) {
      // Each ID pays for its own key, length prefix and UTF-8 bytes, so ["ab"] costs 1 + 1 + 2 = 4
      // bytes, plus any retained unknown bytes.
      return ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(1, value.calendar_ids)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BatchUnsubscribeCalendarsRequest value) throws IOException {
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 1, value.calendar_ids);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BatchUnsubscribeCalendarsRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag yields -1 at the end of this message. Each tag-1 field appends one ID in arrival
      // order, so duplicate IDs are kept.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.calendarIds.add(ProtoAdapter.STRING.decode(reader)); break;
          default:
            // Unknown tags are read raw by their wire type and stored, and encode writes them back
            // after the IDs.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
        }      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public BatchUnsubscribeCalendarsRequest redact(BatchUnsubscribeCalendarsRequest value) {
      Builder builder = value.newBuilder();
      // Only unknown fields are dropped; the IDs stay.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

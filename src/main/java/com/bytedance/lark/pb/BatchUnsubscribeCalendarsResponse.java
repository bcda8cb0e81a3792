/*
 * Holds one repeated string field, failed_calendar_ids, as the result of a batch unsubscribe in
 * Wire protobuf form. Instances come from Builder, a constructor or the nested adapter behind
 * ADAPTER. That adapter writes one tag-1 entry per ID. On decode it collects entries in the order
 * read and sets aside any other tag as unknown fields, which encode writes back.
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
 * 批量取消订阅日历返回结果
 */
public final class BatchUnsubscribeCalendarsResponse extends Message<BatchUnsubscribeCalendarsResponse, BatchUnsubscribeCalendarsResponse.Builder> {
  public static final ProtoAdapter<BatchUnsubscribeCalendarsResponse> ADAPTER = new ProtoAdapter_BatchUnsubscribeCalendarsResponse();

  private static final long serialVersionUID = 0L;

  /**
   * 取消订阅失败的 id 列表
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> failed_calendar_ids;

  public BatchUnsubscribeCalendarsResponse(List<String> failed_calendar_ids) {
    this(failed_calendar_ids, ByteString.EMPTY);
  }

  public BatchUnsubscribeCalendarsResponse(List<String> failed_calendar_ids, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // An empty list is a valid result and encodes to no tag-1 bytes; the list is kept as Wire's
    // immutable copy.
    this.failed_calendar_ids = Internal.immutableCopyOf("failed_calendar_ids", failed_calendar_ids);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // The builder gets its own mutable copy, so edits there leave this response unchanged until
    // build() makes a new one.
    builder.failedCalendarIds = Internal.copyOf("failed_calendar_ids", this.failed_calendar_ids);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BatchUnsubscribeCalendarsResponse)) return false;
    BatchUnsubscribeCalendarsResponse o = (BatchUnsubscribeCalendarsResponse) other;
    // Two responses are equal only when the ID lists, compared in order, and the retained unknown
    // bytes both match.
    return unknownFields().equals(o.unknownFields())
        && failed_calendar_ids.equals(o.failed_calendar_ids);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // The hash is computed once and cached: an unknown-fields hash of 4 and a list hash of 3 store
    // 4 * 37 + 3 = 151. A true result of 0 is recomputed on every call.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + failed_calendar_ids.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // With IDs ["a", "b"], the leading ", " is replaced to give
    // BatchUnsubscribeCalendarsResponse{failed_calendar_ids=[a, b]}.
    if (!failed_calendar_ids.isEmpty()) builder.append(", failed_calendar_ids=").append(failed_calendar_ids);
    return builder.replace(0, 2, "BatchUnsubscribeCalendarsResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<BatchUnsubscribeCalendarsResponse, Builder> {
    public List<String> failedCalendarIds;

    public Builder() {
      // The list begins empty, so build() without additions yields a response with no IDs rather
      // than a null list.
      failedCalendarIds = Internal.newMutableList();
    }

    @Override
    public BatchUnsubscribeCalendarsResponse build() {
      return new BatchUnsubscribeCalendarsResponse(failedCalendarIds, super.buildUnknownFields());
    }
  }

  static final class ProtoAdapter_BatchUnsubscribeCalendarsResponse extends ProtoAdapter<BatchUnsubscribeCalendarsResponse> {
    ProtoAdapter_BatchUnsubscribeCalendarsResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, BatchUnsubscribeCalendarsResponse.class);
    }

    @Override
    public int encodedSize(BatchUnsubscribeCalendarsResponse value) {
      // Tag 1 with length-delimited type fits a one-byte key, so each ID adds 1 byte, a length
      // varint and its UTF-8 bytes. Two IDs of 3 bytes each give 2 * (1 + 1 + 3) = 10.
      return ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(1, value.failed_calendar_ids)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BatchUnsubscribeCalendarsResponse value) throws IOException {
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 1, value.failed_calendar_ids);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BatchUnsubscribeCalendarsResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Several tag-1 entries accumulate in order, and the loop stops when nextTag reports -1.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.failedCalendarIds.add(ProtoAdapter.STRING.decode(reader)); break;
          default:
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
        }      }
      // Closes the message opened by beginMessage before the builder result is built.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public BatchUnsubscribeCalendarsResponse redact(BatchUnsubscribeCalendarsResponse value) {
      Builder builder = value.newBuilder();
      // Redaction removes only unknown fields; the IDs are left as they were.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

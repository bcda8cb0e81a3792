/*
 * Wire protobuf message whose only known field is a repeated string list of calendar IDs under tag
 * 1, while fields with other tags are kept as raw unknown bytes. The nested adapter encodes the
 * tag-1 entries followed by the stored unknown bytes. It decodes by filling a Builder one field at
 * a time and then building an instance. newBuilder and buildNotification move the list between the
 * message and a mutable builder list, carrying the unknown fields across.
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

public final class PushCalendarEventRefreshNotification extends Message<PushCalendarEventRefreshNotification, PushCalendarEventRefreshNotification.Builder> {
  public static final ProtoAdapter<PushCalendarEventRefreshNotification> ADAPTER = new ProtoAdapter_PushCalendarEventRefreshNotification();

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> calendar_ids;

  public PushCalendarEventRefreshNotification(List<String> calendar_ids) {
    this(calendar_ids, ByteString.EMPTY);
  }

  public PushCalendarEventRefreshNotification(List<String> calendar_ids, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.calendar_ids = Internal.immutableCopyOf("calendar_ids", calendar_ids);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.calendarIds = Internal.copyOf("calendar_ids", calendar_ids);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PushCalendarEventRefreshNotification)) return false;
    PushCalendarEventRefreshNotification o = (PushCalendarEventRefreshNotification) other;
    return unknownFields().equals(o.unknownFields())
        && calendar_ids.equals(o.calendar_ids);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, and 0 means it has not been computed yet, so
    // a hash that really comes out as 0 is recomputed on every call.
    int result = hashCode;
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
    // Each field is appended with a leading ", ", and the replace below turns those first two
    // characters into the class name. For example, ids [a, b] give
    // "PushCalendarEventRefreshNotification{calendar_ids=[a, b]}", and an empty list gives
    // "PushCalendarEventRefreshNotification{}".
    if (!calendar_ids.isEmpty()) builder.append(", calendar_ids=").append(calendar_ids);
    return builder.replace(0, 2, "PushCalendarEventRefreshNotification{").append('}').toString();
  }

  static final class ProtoAdapter_PushCalendarEventRefreshNotification extends ProtoAdapter<PushCalendarEventRefreshNotification> {
    ProtoAdapter_PushCalendarEventRefreshNotification() {
      super(FieldEncoding.LENGTH_DELIMITED, PushCalendarEventRefreshNotification.class);
    }

    @Override
    public int encodedSize(PushCalendarEventRefreshNotification value) {
      // Must match what encode writes: each string is sized with its tag-1 key, and the
      // unknown-field bytes are counted as they are.
      return ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(1, value.calendar_ids)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PushCalendarEventRefreshNotification value)
        throws IOException {
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 1, value.calendar_ids);
      // Unknown bytes are written back after the known field, so fields this class does not
      // recognise survive a decode and re-encode.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PushCalendarEventRefreshNotification decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message, and a repeated tag adds one element per
      // occurrence, in order.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.calendarIds.add(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // An unrecognised tag is read with the raw adapter for its wire encoding and stored on
            // the builder, not discarded.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.buildNotification();
    }

    @Override
    public PushCalendarEventRefreshNotification redact(PushCalendarEventRefreshNotification value) {
      // Redaction keeps calendar_ids and drops only the unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.buildNotification();
    }
  }

  public static final class Builder extends Message.Builder<PushCalendarEventRefreshNotification, Builder> {
    public List<String> calendarIds;

    public Builder() {
      calendarIds = Internal.newMutableList();
    }

    public PushCalendarEventRefreshNotification buildNotification() {
      return new PushCalendarEventRefreshNotification(calendarIds, super.buildUnknownFields());
    }

    @Override
    public PushCalendarEventRefreshNotification build() {
      return buildNotification();
    }
  }
}

/*
 * Holds one optional timezone string as a Wire protobuf message under field tag 1, together with
 * any fields it does not recognise, so they survive a decode and re-encode. The nested adapter
 * reads bytes into a Builder and writes a message back out. Builder is the only path that
 * assembles an instance during decoding and redaction, and newBuilder copies both the timezone and
 * the unknown fields back into a Builder for edits.
 */
package com.bytedance.lark.pb;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class CalendarUserDeviceSetting extends com.squareup.wire.Message<CalendarUserDeviceSetting, CalendarUserDeviceSetting.Builder> {
  private static final long serialVersionUID = 0L;

  /**
   * Shared by the constructor and by callers that serialize. encode, decode, encodedSize and
   * redact all go through this single stateless instance.
   */
  public static final ProtoAdapter<CalendarUserDeviceSetting> ADAPTER = new ProtoAdapter_CalendarUserDeviceSetting();

  public static final String DEFAULT_TIMEZONE = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String timezone;

  public CalendarUserDeviceSetting(String timezone) {
    this(timezone, ByteString.EMPTY);
  }

  public CalendarUserDeviceSetting(String timezone, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.timezone = timezone;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.timezone = timezone;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CalendarUserDeviceSetting)) return false;
    CalendarUserDeviceSetting o = (CalendarUserDeviceSetting) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(timezone, o.timezone);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // A cached value of 0 means the hash has not been computed yet, so a hash that really comes
    // out as 0 is recomputed on every call.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (timezone != null ? timezone.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (timezone != null) builder.append(", timezone=").append(timezone);
    // Each field is appended with a leading ", ", and replace(0, 2, ...) swaps that prefix for the
    // class name. With a null timezone the builder is empty, replace still works, and the result
    // is "CalendarUserDeviceSetting{}".
    return builder.replace(0, 2, "CalendarUserDeviceSetting{").append('}').toString();
  }

  static final class ProtoAdapter_CalendarUserDeviceSetting extends ProtoAdapter<CalendarUserDeviceSetting> {
    ProtoAdapter_CalendarUserDeviceSetting() {
      super(FieldEncoding.LENGTH_DELIMITED, CalendarUserDeviceSetting.class);
    }

    @Override
    public int encodedSize(CalendarUserDeviceSetting value) {
      // Must match what encode writes. For example, "UTC" costs 1 tag byte, 1 length byte and 3
      // UTF-8 bytes, so 5 bytes in all, plus the size of the unknown fields.
      return (value.timezone != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.timezone) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CalendarUserDeviceSetting value) throws IOException {
      if (value.timezone != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.timezone);
      // Unknown fields are written back unchanged after the known field, which keeps data from
      // newer schemas.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CalendarUserDeviceSetting decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // A message without tag 1 decodes to an empty timezone instead of null.
      builder.setTimezone("");
      long token = reader.beginMessage();
      int tag;
      while ((tag = reader.nextTag()) != -1) {
        switch (tag) {
          case 1: builder.setTimezone(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Unrecognised tags are read with their raw encoding and kept, so encode can write
            // them out again.
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      return builder.buildSetting();
    }

    @Override
    public CalendarUserDeviceSetting redact(CalendarUserDeviceSetting value) {
      Builder builder = value.newBuilder();
      // Only the unknown fields are dropped. The timezone is kept.
      builder.clearUnknownFields();
      return builder.buildSetting();
    }
  }

  public static final class Builder extends com.squareup.wire.Message.Builder<CalendarUserDeviceSetting, Builder> {
    public String timezone;

    public Builder setTimezone(String timezone) {
      this.timezone = timezone;
      return this;
    }

    @Override
    public CalendarUserDeviceSetting build() {
      return buildSetting();
    }

    public CalendarUserDeviceSetting buildSetting() {
      return new CalendarUserDeviceSetting(timezone, super.buildUnknownFields());
    }
  }
}

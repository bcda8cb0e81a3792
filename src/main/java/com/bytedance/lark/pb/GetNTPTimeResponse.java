package com.bytedance.lark.pb;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import java.io.IOException;

import okio.ByteString;

/**
 * The server's time in milliseconds.
 */
public final class GetNTPTimeResponse extends Message<GetNTPTimeResponse, GetNTPTimeResponse.Builder> {
  public static final ProtoAdapter<GetNTPTimeResponse> ADAPTER = new ProtoAdapter_GetNTPTimeResponse();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_NTP_TIME = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long ntp_time;

  public GetNTPTimeResponse(Long ntp_time) {
    this(ntp_time, ByteString.EMPTY);
  }

  public GetNTPTimeResponse(Long ntp_time, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.ntp_time = ntp_time;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.ntp_time = ntp_time;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetNTPTimeResponse)) return false;
    GetNTPTimeResponse o = (GetNTPTimeResponse) other;
    return unknownFields().equals(o.unknownFields())
        && (ntp_time == null ? o.ntp_time == null : ntp_time.equals(o.ntp_time));
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (ntp_time != null ? ntp_time.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (ntp_time != null) builder.append(", ntp_time=").append(ntp_time);
    return builder.replace(0, builder.length() == 0 ? 0 : 2, "GetNTPTimeResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetNTPTimeResponse, Builder> {
    public Long ntp_time;

    public Builder() {
    }

    public Builder ntp_time(Long ntp_time) {
      this.ntp_time = ntp_time;
      return this;
    }

    @Override
    public GetNTPTimeResponse build() {
      return new GetNTPTimeResponse(ntp_time, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetNTPTimeResponse extends ProtoAdapter<GetNTPTimeResponse> {
    ProtoAdapter_GetNTPTimeResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetNTPTimeResponse.class);
    }

    @Override
    public int encodedSize(GetNTPTimeResponse value) {
      return (value.ntp_time != null ? ProtoAdapter.INT64.encodedSizeWithTag(1, value.ntp_time) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetNTPTimeResponse value) throws IOException {
      if (value.ntp_time != null) ProtoAdapter.INT64.encodeWithTag(writer, 1, value.ntp_time);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetNTPTimeResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.ntp_time(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public GetNTPTimeResponse redact(GetNTPTimeResponse value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

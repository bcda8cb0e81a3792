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

public final class GetPacketsBySidsResponse extends Message<GetPacketsBySidsResponse, GetPacketsBySidsResponse.Builder> {
  public static final ProtoAdapter<GetPacketsBySidsResponse> ADAPTER = new ProtoAdapter_GetPacketsBySidsResponse();

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString payload;

  public GetPacketsBySidsResponse(ByteString payload) {
    this(payload, ByteString.EMPTY);
  }

  public GetPacketsBySidsResponse(ByteString payload, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.payload = payload;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.payload = payload;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetPacketsBySidsResponse)) return false;
    GetPacketsBySidsResponse o = (GetPacketsBySidsResponse) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(payload, o.payload);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (payload != null ? payload.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (payload != null) builder.append(", payload=").append(payload);
    return builder.replace(0, builder.length() == 0 ? 0 : 2, "GetPacketsBySidsResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetPacketsBySidsResponse, Builder> {
    public ByteString payload;

    public Builder() {
    }

    public Builder payload(ByteString payload) {
      this.payload = payload;
      return this;
    }

    public Builder setPayload(ByteString payload) {
      this.payload = payload;
      return this;
    }

    @Override
    public GetPacketsBySidsResponse build() {
      return new GetPacketsBySidsResponse(payload, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetPacketsBySidsResponse extends ProtoAdapter<GetPacketsBySidsResponse> {
    ProtoAdapter_GetPacketsBySidsResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetPacketsBySidsResponse.class);
    }

    @Override
    public int encodedSize(GetPacketsBySidsResponse value) {
      return 0
          + (value.payload != null ? ProtoAdapter.BYTES.encodedSizeWithTag(1, value.payload) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetPacketsBySidsResponse value) throws IOException {
      if (value.payload != null) ProtoAdapter.BYTES.encodeWithTag(writer, 1, value.payload);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetPacketsBySidsResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.payload = ProtoAdapter.BYTES.decode(reader); break;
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
    public GetPacketsBySidsResponse redact(GetPacketsBySidsResponse value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

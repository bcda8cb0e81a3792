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

public final class GetPacketsBySidsRequest extends Message<GetPacketsBySidsRequest, GetPacketsBySidsRequest.Builder> {
  public static final ProtoAdapter<GetPacketsBySidsRequest> ADAPTER = new ProtoAdapter_GetPacketsBySidsRequest();

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> sids;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean from_local;

  public GetPacketsBySidsRequest(List<String> sids, Boolean from_local) {
    this(sids, from_local, ByteString.EMPTY);
  }

  public GetPacketsBySidsRequest(List<String> sids, Boolean from_local, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.sids = Internal.immutableCopyOf("sids", sids);
    this.from_local = from_local;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.sids = Internal.copyOf("sids", sids);
    builder.from_local = from_local;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetPacketsBySidsRequest)) return false;
    GetPacketsBySidsRequest o = (GetPacketsBySidsRequest) other;
    return unknownFields().equals(o.unknownFields())
        && sids.equals(o.sids)
        && Internal.equals(from_local, o.from_local);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + sids.hashCode();
      result = result * 37 + (from_local != null ? from_local.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!sids.isEmpty()) builder.append(", sids=").append(sids);
    if (from_local != null) builder.append(", from_local=").append(from_local);
    return builder.replace(0, builder.length() == 0 ? 0 : 2, "GetPacketsBySidsRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetPacketsBySidsRequest, Builder> {
    public List<String> sids = Internal.newMutableList();

    public Boolean from_local;

    public Builder() {
    }

    public Builder setSids(List<String> sids) {
      Internal.checkElementsNotNull(sids);
      this.sids = sids;
      return this;
    }

    public Builder sids(List<String> sids) {
      Internal.checkElementsNotNull(sids);
      this.sids = sids;
      return this;
    }

    public Builder fromLocal(Boolean from_local) {
      this.from_local = from_local;
      return this;
    }

    public Builder from_local(Boolean from_local) {
      this.from_local = from_local;
      return this;
    }

    public Builder setFromLocal(Boolean from_local) {
      this.from_local = from_local;
      return this;
    }

    @Override
    public GetPacketsBySidsRequest build() {
      return new GetPacketsBySidsRequest(sids, from_local, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetPacketsBySidsRequest extends ProtoAdapter<GetPacketsBySidsRequest> {
    ProtoAdapter_GetPacketsBySidsRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetPacketsBySidsRequest.class);
    }

    @Override
    public int encodedSize(GetPacketsBySidsRequest value) {
      return 0
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(1, value.sids)
          + (value.from_local != null ? ProtoAdapter.BOOL.encodedSizeWithTag(2, value.from_local) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetPacketsBySidsRequest value) throws IOException {
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 1, value.sids);
      if (value.from_local != null) ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.from_local);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetPacketsBySidsRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.sids.add(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.from_local = ProtoAdapter.BOOL.decode(reader); break;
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
    public GetPacketsBySidsRequest redact(GetPacketsBySidsRequest value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

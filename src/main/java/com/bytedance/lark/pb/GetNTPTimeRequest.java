package com.bytedance.lark.pb;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

/**
 * Asks for the server's time; it carries no fields.
 */
public final class GetNTPTimeRequest extends Message<GetNTPTimeRequest, GetNTPTimeRequest.Builder> {
  public static final ProtoAdapter<GetNTPTimeRequest> ADAPTER = new ProtoAdapter_GetNTPTimeRequest();

  private static final long serialVersionUID = 0L;

  public GetNTPTimeRequest() {
    this(ByteString.EMPTY);
  }

  public GetNTPTimeRequest(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    return other == this || (other instanceof GetNTPTimeRequest
        && unknownFields().equals(((GetNTPTimeRequest) other).unknownFields()));
  }

  @Override
  public int hashCode() {
    return unknownFields().hashCode();
  }

  @Override
  public String toString() {
    return "GetNTPTimeRequest{}";
  }

  public static final class Builder extends Message.Builder<GetNTPTimeRequest, Builder> {
    public Builder() {
    }

    @Override
    public GetNTPTimeRequest build() {
      return new GetNTPTimeRequest(super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetNTPTimeRequest extends ProtoAdapter<GetNTPTimeRequest> {
    ProtoAdapter_GetNTPTimeRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetNTPTimeRequest.class);
    }

    @Override
    public int encodedSize(GetNTPTimeRequest value) {
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetNTPTimeRequest value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetNTPTimeRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
        builder.addUnknownField(tag, fieldEncoding, value);
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public GetNTPTimeRequest redact(GetNTPTimeRequest value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

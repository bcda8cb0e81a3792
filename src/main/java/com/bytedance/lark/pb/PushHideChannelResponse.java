/*
 * Defines a protobuf message with no declared fields on the Wire runtime, so anything read from
 * the wire is kept as unknown fields and encoding a decoded instance writes those bytes back
 * unchanged. The nested adapter handles size, encoding, decoding and redaction, while the builder
 * only carries unknown fields into a new instance.
 */
package com.bytedance.lark.pb;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

public final class PushHideChannelResponse extends Message<PushHideChannelResponse, PushHideChannelResponse.Builder> {
  public static final ProtoAdapter<PushHideChannelResponse> ADAPTER = new ProtoAdapter_PushHideChannelResponse();
  
  private static final long serialVersionUID = 0L;
  
  public PushHideChannelResponse() {
    this(ByteString.EMPTY);
  }
  
  public PushHideChannelResponse(ByteString unknownFields) {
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
    // Equality and the hash depend only on the retained unknown-field bytes, so two instances
    // decoded from different payloads differ even though no field is declared.
    if (!(other instanceof PushHideChannelResponse)) {
      return false;
    }
    return unknownFields().equals(((PushHideChannelResponse) other).unknownFields());
  }
  
  @Override
  public int hashCode() {
    return unknownFields().hashCode();
  }
  
  @Override
  public String toString() {
    final StringBuilder builder = new StringBuilder();
    // The builder is still empty here, so replace clamps its end to zero and just inserts the
    // prefix, giving PushHideChannelResponse{}.
    builder.replace(0, 2, "PushHideChannelResponse{");
    builder.append('}');
    return builder.toString();
  }
  
  public static final class Builder extends Message.Builder<PushHideChannelResponse, Builder> {
    @Override
    public PushHideChannelResponse build() {
      return new PushHideChannelResponse(super.buildUnknownFields());
    }
  }
  
  static final class ProtoAdapter_PushHideChannelResponse extends ProtoAdapter<PushHideChannelResponse> {
    ProtoAdapter_PushHideChannelResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, PushHideChannelResponse.class);
    }
    
    @Override
    public int encodedSize(PushHideChannelResponse value) {
      int size = 0;
      // The encoded size is just the byte count of the unknown fields, matching exactly what
      // encode writes.
      size += value.unknownFields().size();
      return size;
    }
    
    @Override
    public void encode(ProtoWriter writer, PushHideChannelResponse value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }
    
    @Override
    public PushHideChannelResponse decode(ProtoReader reader) throws IOException {
      PushHideChannelResponse.Builder builder = new PushHideChannelResponse.Builder();
      long token = reader.beginMessage();
      for (;;) {
        int tag = reader.nextTag();
        // nextTag returns -1 once the enclosing message ends; every other tag is stored as an
        // unknown field under the encoding peeked for it.
        if (tag == -1) {
          break;
        }
        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
      }
      reader.endMessage(token);
      return builder.build();
    }
    
    @Override
    public PushHideChannelResponse redact(PushHideChannelResponse value) {
      Builder builder = value.newBuilder();
      // With unknown fields cleared, the redacted result is always an empty message.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

/*
 * Wire protobuf message with no declared fields: everything read from the wire is kept as unknown
 * fields, and the adapter writes those bytes back out unchanged. Decoding goes through readFrom
 * into a Builder, and encoding goes through writeTo and computeSize. Redaction goes through
 * stripUnknownFields, which yields an empty message. Equality and hashing depend only on those
 * unknown bytes.
 */
package com.bytedance.lark.pb;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

public final class InitCalendarSDKResponse extends Message<InitCalendarSDKResponse, InitCalendarSDKResponse.Builder> {
  public static final ProtoAdapter<InitCalendarSDKResponse> ADAPTER = new ProtoAdapter_InitCalendarSDKResponse();

  private static final long serialVersionUID = 0L;

  public InitCalendarSDKResponse() {
    // An empty ByteString gives an instance with no content, which encodes to zero bytes.
    this(ByteString.EMPTY);
  }

  public InitCalendarSDKResponse(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // Copying the unknown fields keeps a rebuilt instance equal to this one.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof InitCalendarSDKResponse)) return false;
    return unknownFields().equals(((InitCalendarSDKResponse) other).unknownFields());
  }

  @Override
  public int hashCode() {
    return unknownFields().hashCode();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // On an empty builder the end index of replace is clamped to the length, so the output is
    // always "InitCalendarSDKResponse{}".
    builder.replace(0, 2, "InitCalendarSDKResponse{");
    builder.append('}');
    return builder.toString();
  }

  public static final class Builder extends Message.Builder<InitCalendarSDKResponse, Builder> {
    @Override
    public InitCalendarSDKResponse build() {
      return buildResponse();
    }

    /**
     * build delegates here, and the only state carried over is the unknown-field buffer.
     */
    public InitCalendarSDKResponse buildResponse() {
      return new InitCalendarSDKResponse(super.buildUnknownFields());
    }
  }

  static final class ProtoAdapter_InitCalendarSDKResponse extends ProtoAdapter<InitCalendarSDKResponse> {
    ProtoAdapter_InitCalendarSDKResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, InitCalendarSDKResponse.class);
    }

    @Override
    public InitCalendarSDKResponse decode(ProtoReader reader) throws IOException {
      return readFrom(reader);
    }

    @Override
    public void encode(ProtoWriter writer, InitCalendarSDKResponse value) throws IOException {
      writeTo(writer, value);
    }

    @Override
    public int encodedSize(InitCalendarSDKResponse value) {
      return computeSize(value);
    }

    @Override
    public InitCalendarSDKResponse redact(InitCalendarSDKResponse value) {
      return stripUnknownFields(value);
    }

    public int computeSize(InitCalendarSDKResponse value) {
      // With no declared fields, the size equals the count of unknown bytes; for example, 5 stored
      // bytes gives a size of 5.
      return value.unknownFields().size();
    }

    public void writeTo(ProtoWriter writer, InitCalendarSDKResponse value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    public InitCalendarSDKResponse readFrom(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      int tag;
      // nextTag returns -1 at the end of the message. Each tag, whatever its number, is stored as
      // an unknown field using the raw adapter for its peeked encoding.
      while ((tag = reader.nextTag()) != -1) {
        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
      }
      // endMessage must be paired with the token that beginMessage returned.
      reader.endMessage(token);
      return builder.buildResponse();
    }

    public InitCalendarSDKResponse stripUnknownFields(InitCalendarSDKResponse value) {
      Builder builder = value.newBuilder();
      // With its unknown fields cleared, the result equals new InitCalendarSDKResponse().
      builder.clearUnknownFields();
      return builder.buildResponse();
    }
  }
}

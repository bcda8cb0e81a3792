/*
 * A Wire protobuf message with no declared fields, so its whole content is the unknown-field bytes
 * it carries. Decode stores every tag it reads in the builder as an unknown field. Encode writes
 * those bytes back unchanged, and redact drops them. Equality, hashing and the builder copy all
 * work on those same bytes.
 */
package com.bytedance.lark.pb;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

public final class CreatePinResponse extends com.squareup.wire.Message<CreatePinResponse, CreatePinResponse.Builder> {
  public static final ProtoAdapter<CreatePinResponse> ADAPTER = new ProtoAdapter_CreatePinResponse();

  private static final long serialVersionUID = 0L;

  public CreatePinResponse() {
    this(ByteString.EMPTY);
  }

  public CreatePinResponse(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // Copying the unknown fields means that calling build on this builder gives a message equal to
    // this one.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    // Two instances are equal only when their unknown-field bytes match, so two decodes of the
    // same input compare equal.
    return other instanceof CreatePinResponse && unknownFields().equals(((CreatePinResponse) other).unknownFields());
  }

  @Override
  public int hashCode() {
    return unknownFields().hashCode();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The builder is empty, so replace cuts the end index down to length 0 and only inserts the
    // prefix. The result is always "CreatePinResponse{}".
    StringBuilder replace = builder.replace(0, 2, "CreatePinResponse{");
    replace.append('}');
    return replace.toString();
  }

  static final class ProtoAdapter_CreatePinResponse extends ProtoAdapter<CreatePinResponse> {
    ProtoAdapter_CreatePinResponse() {
      // A message nested inside another is written as a length-prefixed field, which is why the
      // encoding is LENGTH_DELIMITED.
      super(FieldEncoding.LENGTH_DELIMITED, CreatePinResponse.class);
    }

    @Override
    public int encodedSize(CreatePinResponse value) {
      int size = 0;
      // This must match encode exactly, and encode writes only the unknown-field bytes.
      size += value.unknownFields().size();
      return size;
    }

    @Override
    public void encode(ProtoWriter writer, CreatePinResponse value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CreatePinResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Each tag is stored as an unknown field under its own wire encoding. The loop ends when
      // reader.nextTag() returns -1, and the token from reader.beginMessage() is passed back afterwards.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
      }
      reader.endMessage(token);
      return builder.buildResponse();
    }

    @Override
    public CreatePinResponse redact(CreatePinResponse value) {
      Builder builder = value.newBuilder();
      // With the unknown fields cleared, the redacted result equals a default instance.
      builder.clearUnknownFields();
      return builder.buildResponse();
    }
  }

  public static final class Builder extends com.squareup.wire.Message.Builder<CreatePinResponse, Builder> {
    @Override
    public CreatePinResponse build() {
      return buildResponse();
    }

    public CreatePinResponse buildResponse() {
      // build and buildResponse both return the unknown fields gathered by addUnknownField or
      // addUnknownFields.
      return new CreatePinResponse(super.buildUnknownFields());
    }
  }
}

/*
 * Defines a Wire protocol-buffer message with no declared fields, together with its builder and
 * adapter. Its only content is the unknown-field bytes. decode stores every tag it meets there,
 * encode writes them back verbatim, and equals and hashCode depend on nothing else.
 */
package com.bytedance.lark.pb;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

public final class ChangePwdForCalDAVUserResponse extends Message<ChangePwdForCalDAVUserResponse, ChangePwdForCalDAVUserResponse.Builder> {
  public static final ProtoAdapter<ChangePwdForCalDAVUserResponse> ADAPTER = new ProtoAdapter_ChangePwdForCalDAVUserResponse();

  private static final long serialVersionUID = 0L;

  public ChangePwdForCalDAVUserResponse() {
    this(ByteString.EMPTY);
  }

  public ChangePwdForCalDAVUserResponse(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public Builder newBuilder() {
    // Carries over the unknown fields, which are the message's only state.
    Builder builder = new Builder();
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    // Two instances are equal only when their unknown fields are, matching hashCode.
    return other instanceof ChangePwdForCalDAVUserResponse && unknownFields().equals(((ChangePwdForCalDAVUserResponse) other).unknownFields());
  }

  @Override
  public int hashCode() {
    // The hash is not cached; it is recomputed from the unknown-field bytes on each call.
    return unknownFields().hashCode();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The builder is empty and StringBuilder.replace clamps the end index to the length, so this
    // yields ChangePwdForCalDAVUserResponse{} and never shows unknown fields.
    return builder.replace(0, 2, "ChangePwdForCalDAVUserResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ChangePwdForCalDAVUserResponse, Builder> {
    public Builder() {
    }

    @Override
    public ChangePwdForCalDAVUserResponse build() {
      return buildResponse();
    }

    public ChangePwdForCalDAVUserResponse buildResponse() {
      // There are no required fields, so building never throws a missing-field error.
      ChangePwdForCalDAVUserResponse build = new ChangePwdForCalDAVUserResponse(super.buildUnknownFields());
      return build;
    }
  }

  static final class ProtoAdapter_ChangePwdForCalDAVUserResponse extends ProtoAdapter<ChangePwdForCalDAVUserResponse> {
    ProtoAdapter_ChangePwdForCalDAVUserResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, ChangePwdForCalDAVUserResponse.class);
    }

    @Override
    public int encodedSize(ChangePwdForCalDAVUserResponse value) {
      // With no declared fields, the size is just the stored unknown-field byte count, which
      // matches what encode writes.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ChangePwdForCalDAVUserResponse value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ChangePwdForCalDAVUserResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Every tag falls to the default branch, so the whole body is kept as unknown fields.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      return builder.buildResponse();
    }

    @Override
    public ChangePwdForCalDAVUserResponse redact(ChangePwdForCalDAVUserResponse value) {
      Builder builder = value.newBuilder();
      // Clearing the unknown fields removes everything the message holds, leaving an instance with
      // no content.
      builder.clearUnknownFields();
      return builder.buildResponse();
    }
  }
}

/*
 * Models a Wire protobuf message with no declared fields, so anything it carries is kept only as
 * unknown-field bytes. The nested adapter reads each incoming tag into the builder's unknown
 * fields and writes those bytes back out unchanged, so unrecognised data survives a decode and
 * re-encode round trip. Equality, hashing, copying and redaction all act on those bytes alone.
 */
package com.bytedance.lark.pb;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

public final class FeedbackRecentAppResponse extends Message<FeedbackRecentAppResponse, FeedbackRecentAppResponse.Builder> {
  public static final ProtoAdapter<FeedbackRecentAppResponse> ADAPTER = new ProtoAdapter_FeedbackRecentAppResponse();

  private static final long serialVersionUID = 0L;

  public FeedbackRecentAppResponse() {
    this(ByteString.EMPTY);
  }

  public FeedbackRecentAppResponse(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // Copies the retained unknown fields so a message rebuilt from this builder keeps them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object o) {
    // With no declared fields, two instances are equal exactly when their unknown-field bytes
    // match.
    return o instanceof FeedbackRecentAppResponse && unknownFields().equals(((FeedbackRecentAppResponse) o).unknownFields());
  }

  @Override
  public int hashCode() {
    return unknownFields().hashCode();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // On the empty builder the end index 2 is clamped to length 0, so this acts as an insert,
    // giving "FeedbackRecentAppResponse{}".
    builder.replace(0, 2, "FeedbackRecentAppResponse{");
    builder.append('}');
    return builder.toString();
  }

  static final class ProtoAdapter_FeedbackRecentAppResponse extends ProtoAdapter<FeedbackRecentAppResponse> {
    ProtoAdapter_FeedbackRecentAppResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, FeedbackRecentAppResponse.class);
    }

    @Override
    public int encodedSize(FeedbackRecentAppResponse value) {
      // The unknown fields are already encoded tag-and-value bytes, so their byte count is the
      // full encoded size.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FeedbackRecentAppResponse value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FeedbackRecentAppResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      int tag;
      // A tag of -1 marks the end of this message; the token from beginMessage must be passed to
      // endMessage to close it.
      while ((tag = reader.nextTag()) != -1) {
        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
        // Each value is decoded with the raw adapter for its wire encoding and stored untouched
        // under its tag.
        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
      }
      reader.endMessage(token);
      return builder.buildMessage();
    }

    @Override
    public FeedbackRecentAppResponse redact(FeedbackRecentAppResponse value) {
      Builder builder = value.newBuilder();
      // Dropping the unknown fields leaves an empty message, since nothing else can be kept.
      builder.clearUnknownFields();
      return builder.buildMessage();
    }
  }

  public static final class Builder extends Message.Builder<FeedbackRecentAppResponse, Builder> {
    @Override
    public FeedbackRecentAppResponse build() {
      return buildMessage();
    }

    public FeedbackRecentAppResponse buildMessage() {
      return new FeedbackRecentAppResponse(super.buildUnknownFields());
    }
  }
}

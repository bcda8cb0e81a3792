/*
 * Wire protocol-buffer message holding one required string, history, at tag 1, plus any unknown
 * fields read from the wire. Instances are immutable, and the nested Builder collects the field
 * and builds a message. The nested adapter sizes and writes tag 1 followed by the raw unknown
 * bytes. Decoding seeds history with an empty string before reading tags, so a payload without tag
 * 1 still yields a message. Redaction copies the message and drops only its unknown fields.
 */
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

public final class AddSearchHistoryRequest extends Message<AddSearchHistoryRequest, AddSearchHistoryRequest.Builder> {
  public static final ProtoAdapter<AddSearchHistoryRequest> ADAPTER = new ProtoAdapter_AddSearchHistoryRequest();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_HISTORY = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String history;

  public AddSearchHistoryRequest(String history) {
    this(history, ByteString.EMPTY);
  }

  public AddSearchHistoryRequest(String history, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.history = history;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.history = history;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof AddSearchHistoryRequest)) return false;
    AddSearchHistoryRequest o = (AddSearchHistoryRequest) other;
    return unknownFields().equals(o.unknownFields())
        && history.equals(o.history);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where zero means not yet computed, so a
    // real hash of zero is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + history.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", history=").append(history);
    // The leading ", " is replaced by the class prefix, so history "abc" prints as
    // AddSearchHistoryRequest{history=abc}.
    return builder.replace(0, 2, "AddSearchHistoryRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<AddSearchHistoryRequest, Builder> {
    public String history;

    public Builder() {
    }

    public Builder setHistory(String history) {
      this.history = history;
      return this;
    }

    public AddSearchHistoryRequest buildRequest() {
      // history is a required field, so a null value throws here instead of producing a message.
      if (history == null) {
        throw Internal.missingRequiredFields(history, "history");
      }
      return new AddSearchHistoryRequest(history, super.buildUnknownFields());
    }

    @Override
    public AddSearchHistoryRequest build() {
      return buildRequest();
    }
  }

  static final class ProtoAdapter_AddSearchHistoryRequest extends ProtoAdapter<AddSearchHistoryRequest> {
    ProtoAdapter_AddSearchHistoryRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, AddSearchHistoryRequest.class);
    }

    @Override
    public int encodedSize(AddSearchHistoryRequest value) {
      // encodedSizeWithTag counts the tag, the length prefix and the UTF-8 bytes, and unknown
      // fields add their raw byte length.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.history)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, AddSearchHistoryRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.history);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public AddSearchHistoryRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // Because of this default, a message that lacks tag 1 decodes to history "" instead of
      // failing the required-field check in buildRequest.
      builder.setHistory("");
      long token = reader.beginMessage();
      int tag;
      // nextTag returns -1 once the bytes of this message, bounded by the token from beginMessage,
      // are used up.
      while ((tag = reader.nextTag()) != -1) {
        switch (tag) {
          case 1: builder.setHistory(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Unrecognized tags are kept with their wire encoding, so encode writes them back
            // unchanged after tag 1.
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      return builder.buildRequest();
    }

    @Override
    public AddSearchHistoryRequest redact(AddSearchHistoryRequest value) {
      Builder builder = value.newBuilder();
      // history is not marked as redacted, so it is carried over as is and only the unknown fields
      // are removed.
      builder.clearUnknownFields();
      return builder.buildRequest();
    }
  }
}

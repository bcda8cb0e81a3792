/*
 * Models a pushed status as an immutable Wire protobuf message with a required 64-bit id under tag
 * 1 and an optional boolean clicked flag under tag 2. The builder collects values and refuses to
 * build without an id. The nested adapter sizes, encodes and decodes the wire form, and fields
 * with other tags survive a round trip as unknown fields. The hash is computed lazily and cached
 * in the inherited hashCode field.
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

public final class PushHongbaoStatus extends Message<PushHongbaoStatus, PushHongbaoStatus.Builder> {
  public static final ProtoAdapter<PushHongbaoStatus> ADAPTER = new ProtoAdapter_PushHongbaoStatus();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_ID = 0L;

  public static final Boolean DEFAULT_CLICKED = false;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      label = WireField.Label.REQUIRED
  )
  public final Long id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean clicked;

  public PushHongbaoStatus(Long id, Boolean clicked) {
    this(id, clicked, ByteString.EMPTY);
  }

  public PushHongbaoStatus(Long id, Boolean clicked, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.id = id;
    this.clicked = clicked;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.id = id;
    builder.clicked = clicked;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PushHongbaoStatus)) return false;
    PushHongbaoStatus o = (PushHongbaoStatus) other;
    return unknownFields().equals(o.unknownFields())
        && id.equals(o.id)
        && Internal.equals(clicked, o.clicked);
  }

  @Override
  public int hashCode() {
    // A cached value of zero counts as not yet computed, so a hash that really is zero is
    // recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Uses multiplier 37: with unknown-field hash u, the result is (u*37 + id.hashCode())*37
      // plus the clicked hash, or plus 0 when clicked is null.
      result = result * 37 + id.hashCode();
      result = result * 37 + (clicked != null ? clicked.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", id=").append(id);
    if (clicked != null) builder.append(", clicked=").append(clicked);
    // Each part starts with a comma and space, and replace swaps the first two characters for the
    // prefix; for id=5 and clicked null this yields PushHongbaoStatus{id=5}.
    return builder.replace(0, 2, "PushHongbaoStatus{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PushHongbaoStatus, Builder> {
    public Long id;

    public Boolean clicked;

    public Builder setId(Long id) {
      this.id = id;
      return this;
    }

    public Builder setClicked(Boolean clicked) {
      this.clicked = clicked;
      return this;
    }

    @Override
    public PushHongbaoStatus build() {
      // A missing id makes build throw, so only messages carrying an id can be built through the
      // builder.
      if (id == null) {
        throw Internal.missingRequiredFields(id, "id");
      }
      return new PushHongbaoStatus(id, clicked, super.buildUnknownFields());
    }
  }

  static final class ProtoAdapter_PushHongbaoStatus extends ProtoAdapter<PushHongbaoStatus> {
    ProtoAdapter_PushHongbaoStatus() {
      super(FieldEncoding.LENGTH_DELIMITED, PushHongbaoStatus.class);
    }

    @Override
    public int encodedSize(PushHongbaoStatus value) {
      int size = 0;
      size += ProtoAdapter.INT64.encodedSizeWithTag(1, value.id);
      // For id=5 and clicked=true the size is 4 bytes, one key byte and one varint byte per field,
      // plus any unknown-field bytes.
      size += value.clicked != null ? ProtoAdapter.BOOL.encodedSizeWithTag(2, value.clicked) : 0;
      size += value.unknownFields().size();
      return size;
    }

    @Override
    public void encode(ProtoWriter writer, PushHongbaoStatus value) throws IOException {
      ProtoAdapter.INT64.encodeWithTag(writer, 1, value.id);
      if (value.clicked != null) ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.clicked);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PushHongbaoStatus decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // Defaults are preset before reading, so input with no tag 1 decodes to id 0 instead of
      // failing in build, and an absent tag 2 gives clicked false rather than null.
      builder.setId(DEFAULT_ID);
      builder.setClicked(DEFAULT_CLICKED);
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setId(ProtoAdapter.INT64.decode(reader)); break;
          case 2: builder.setClicked(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public PushHongbaoStatus redact(PushHongbaoStatus value) {
      Builder builder = value.newBuilder();
      // Only unknown fields are dropped; id and clicked are kept as they are.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

/*
 * Carries one password entry as an immutable protobuf message on the Wire runtime: an id that must
 * be present, an optional name and two optional 64-bit time values. Values are assembled in the
 * Builder and checked when built, and ProtoAdapter_CaldavPasswordItem measures, writes, reads and
 * redacts them. Decoding presets every field to an empty string or zero before reading, so a
 * decoded item has all four fields non-null even when the input omits them. An item built by hand
 * may leave the optional ones null. Fields with unknown tags are carried as raw bytes and written
 * back after the known fields.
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

public final class CaldavPasswordItem extends Message<CaldavPasswordItem, CaldavPasswordItem.Builder> {
  public static final ProtoAdapter<CaldavPasswordItem> ADAPTER = new ProtoAdapter_CaldavPasswordItem();

  private static final long serialVersionUID = 0L;

  /**
   * These defaults match the values decode presets, empty strings and zero, but the constructor
   * does not apply them; a null passed in stays null.
   */
  public static final String DEFAULT_PASSWORD_ID = "";

  public static final String DEFAULT_PASSWORD_NAME = "";

  public static final Long DEFAULT_PASSWORD_CREATE_TIME = 0L;

  public static final Long DEFAULT_PASSWORD_LAST_UPDATE_TIME = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String password_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String password_name;

  /**
   * 创建时间
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long password_create_time;

  /**
   * Like the creation time, stored as a nullable Long; null means absent and is left out of
   * encoding, toString and the hash.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long password_last_update_time;

  public CaldavPasswordItem(String password_id, String password_name, Long password_create_time,
      Long password_last_update_time) {
    // Starts with no unknown fields; the five-argument form is the one the builder and decoder use
    // to carry them over.
    this(password_id, password_name, password_create_time, password_last_update_time, ByteString.EMPTY);
  }

  public CaldavPasswordItem(String password_id, String password_name, Long password_create_time,
      Long password_last_update_time, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.password_id = password_id;
    this.password_name = password_name;
    this.password_create_time = password_create_time;
    this.password_last_update_time = password_last_update_time;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.password_id = password_id;
    builder.password_name = password_name;
    builder.password_create_time = password_create_time;
    builder.password_last_update_time = password_last_update_time;
    // Copies unknown fields too, so a message rebuilt from this builder re-encodes the same
    // unrecognised data.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CaldavPasswordItem)) return false;
    CaldavPasswordItem o = (CaldavPasswordItem) other;
    return unknownFields().equals(o.unknownFields())
        && password_id.equals(o.password_id)
        && Internal.equals(password_name, o.password_name)
        && Internal.equals(password_create_time, o.password_create_time)
        && Internal.equals(password_last_update_time, o.password_last_update_time);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 before adding the next field and a null field adds 0, so the
      // field order fixes the result and reordering these lines changes every hash.
      result = result * 37 + password_id.hashCode();
      result = result * 37 + (password_name != null ? password_name.hashCode() : 0);
      result = result * 37 + (password_create_time != null ? password_create_time.hashCode() : 0);
      result = result * 37 + (password_last_update_time != null ? password_last_update_time.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The id is always printed; optional fields appear only when non-null, so a decoded item
    // prints all four.
    builder.append(", password_id=").append(password_id);
    if (password_name != null) builder.append(", password_name=").append(password_name);
    if (password_create_time != null) builder.append(", password_create_time=").append(password_create_time);
    if (password_last_update_time != null) builder.append(", password_last_update_time=").append(password_last_update_time);
    return builder.replace(0, 2, "CaldavPasswordItem{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<CaldavPasswordItem, Builder> {
    public String password_id;

    public String password_name;

    public Long password_create_time;

    public Long password_last_update_time;

    /**
     * Setters return this so calls can be chained; the public fields may also be assigned
     * directly, and they are what build reads.
     */
    public Builder setPasswordId(String password_id) {
      this.password_id = password_id;
      return this;
    }

    public Builder setPasswordName(String password_name) {
      this.password_name = password_name;
      return this;
    }

    /**
     * 创建时间
     */
    public Builder setPasswordCreateTime(Long password_create_time) {
      this.password_create_time = password_create_time;
      return this;
    }

    public Builder setPasswordLastUpdateTime(Long password_last_update_time) {
      this.password_last_update_time = password_last_update_time;
      return this;
    }

    @Override
    public CaldavPasswordItem build() {
      return buildCaldavPasswordItem();
    }

    public CaldavPasswordItem buildCaldavPasswordItem() {
      // Only the id is checked; the other fields may stay null and are then treated as absent.
      if (password_id == null) {
        throw Internal.missingRequiredFields(password_id, "password_id");
      }
      return new CaldavPasswordItem(password_id, password_name, password_create_time, password_last_update_time, super.buildUnknownFields());
    }
  }

  static final class ProtoAdapter_CaldavPasswordItem extends ProtoAdapter<CaldavPasswordItem> {
    ProtoAdapter_CaldavPasswordItem() {
      super(FieldEncoding.LENGTH_DELIMITED, CaldavPasswordItem.class);
    }

    @Override
    public int encodedSize(CaldavPasswordItem value) {
      // Must add up the same parts that encode writes: the id always, each optional field only
      // when non-null, and the raw unknown bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.password_id)
          + (value.password_name != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.password_name) : 0)
          + (value.password_create_time != null ? ProtoAdapter.INT64.encodedSizeWithTag(3, value.password_create_time) : 0)
          + (value.password_last_update_time != null ? ProtoAdapter.INT64.encodedSizeWithTag(4, value.password_last_update_time) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CaldavPasswordItem value) throws IOException {
      // The id is written even when empty, since only null optional fields are skipped.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.password_id);
      if (value.password_name != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.password_name);
      }
      if (value.password_create_time != null) {
        ProtoAdapter.INT64.encodeWithTag(writer, 3, value.password_create_time);
      }
      if (value.password_last_update_time != null) {
        ProtoAdapter.INT64.encodeWithTag(writer, 4, value.password_last_update_time);
      }
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CaldavPasswordItem decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // These presets give every decoded item all four fields. They also satisfy the id check in
      // buildCaldavPasswordItem when tag 1 is missing, so such input yields an empty id rather
      // than an exception.
      builder.setPasswordId("");
      builder.setPasswordName("");
      builder.setPasswordCreateTime(0L);
      builder.setPasswordLastUpdateTime(0L);
      long token = reader.beginMessage();
      int tag;
      while ((tag = reader.nextTag()) != -1) {
        switch (tag) {
          // If a tag repeats, the later value replaces the earlier one.
          case 1: builder.setPasswordId(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.setPasswordName(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.setPasswordCreateTime(ProtoAdapter.INT64.decode(reader)); break;
          case 4: builder.setPasswordLastUpdateTime(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            // Unrecognised tags are read by their wire type and kept, so re-encoding this item
            // keeps them after the known fields.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.buildCaldavPasswordItem();
    }

    @Override
    public CaldavPasswordItem redact(CaldavPasswordItem value) {
      Builder builder = value.newBuilder();
      // Only unknown fields are removed; the id, name and times pass through as they are.
      builder.clearUnknownFields();
      return builder.buildCaldavPasswordItem();
    }
  }
}

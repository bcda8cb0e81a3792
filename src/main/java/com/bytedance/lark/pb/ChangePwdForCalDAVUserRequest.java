/*
 * Defines a Wire protocol-buffer message that holds an optional user name (tag 1) and a required
 * new password (tag 2) for a CalDAV user, together with its builder and binary adapter. Instances
 * are immutable. The Builder collects the values, and buildRequest checks that new_password is set
 * before it constructs the message. The nested adapter writes both strings followed by any unknown
 * fields it kept. It reads data back through a Builder, so unrecognised tags survive a round trip.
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

public final class ChangePwdForCalDAVUserRequest extends Message<ChangePwdForCalDAVUserRequest, ChangePwdForCalDAVUserRequest.Builder> {
  public static final ProtoAdapter<ChangePwdForCalDAVUserRequest> ADAPTER = new ProtoAdapter_ChangePwdForCalDAVUserRequest();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_USER_NAME = "";

  public static final String DEFAULT_NEW_PASSWORD = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_name;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String new_password;

  public ChangePwdForCalDAVUserRequest(String user_name, String new_password) {
    this(user_name, new_password, ByteString.EMPTY);
  }

  /**
   * Stores the values exactly as given; the required-field check happens only in
   * Builder.buildRequest, not here.
   */
  public ChangePwdForCalDAVUserRequest(String user_name, String new_password, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user_name = user_name;
    this.new_password = new_password;
  }

  @Override
  public Builder newBuilder() {
    // Copies both fields and the unknown-field bytes, so building straight away yields an equal
    // message.
    Builder builder = new Builder();
    builder.userName = user_name;
    builder.newPassword = new_password;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ChangePwdForCalDAVUserRequest)) return false;
    ChangePwdForCalDAVUserRequest o = (ChangePwdForCalDAVUserRequest) other;
    // user_name may be null, so it goes through the null-tolerant Internal.equals; new_password is
    // compared directly and relies on it being non-null, as buildRequest ensures.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(user_name, o.user_name)
        && new_password.equals(o.new_password);
  }

  @Override
  public int hashCode() {
    // Caches the hash in the inherited hashCode field, where 0 means not yet computed; a hash that
    // works out to 0 is therefore recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (user_name != null ? user_name.hashCode() : 0);
      result = result * 37 + new_password.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (user_name != null) builder.append(", user_name=").append(user_name);
    builder.append(", new_password=").append(new_password);
    // Each part starts with ", ", and replacing the first two characters turns that leading
    // separator into the class prefix. For example, user_name a and new_password b give
    // ChangePwdForCalDAVUserRequest{user_name=a, new_password=b}.
    return builder.replace(0, 2, "ChangePwdForCalDAVUserRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ChangePwdForCalDAVUserRequest, Builder> {
    public String userName;

    public String newPassword;

    public Builder() {
    }

    public Builder setUserName(String user_name) {
      this.userName = user_name;
      return this;
    }

    public Builder setNewPassword(String new_password) {
      this.newPassword = new_password;
      return this;
    }

    @Override
    public ChangePwdForCalDAVUserRequest build() {
      return buildRequest();
    }

    public ChangePwdForCalDAVUserRequest buildRequest() {
      // Rejects a missing password with the library's missing-required-fields exception; userName
      // may stay null.
      if (newPassword == null) {
        throw Internal.missingRequiredFields(newPassword, "new_password");
      }
      ChangePwdForCalDAVUserRequest build = new ChangePwdForCalDAVUserRequest(userName, newPassword, super.buildUnknownFields());
      return build;
    }
  }

  static final class ProtoAdapter_ChangePwdForCalDAVUserRequest extends ProtoAdapter<ChangePwdForCalDAVUserRequest> {
    ProtoAdapter_ChangePwdForCalDAVUserRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, ChangePwdForCalDAVUserRequest.class);
    }

    @Override
    public int encodedSize(ChangePwdForCalDAVUserRequest value) {
      // Must count exactly the bytes that encode writes: tag 1 only when user_name is present, tag
      // 2 always, then the raw unknown-field bytes.
      return (value.user_name != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.user_name) : 0)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.new_password)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ChangePwdForCalDAVUserRequest value) throws IOException {
      if (value.user_name != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.user_name);
      }
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.new_password);
      // Unknown fields kept from decoding are written after the known ones.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ChangePwdForCalDAVUserRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // Because both fields are pre-filled with empty strings, a message that lacks tag 1 or 2
      // decodes with an empty string there. The required check in buildRequest then passes, and a
      // decoded user_name is never null.
      builder.setUserName("");
      builder.setNewPassword("");
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setUserName(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.setNewPassword(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Reads each unrecognised tag raw, using its wire encoding, and keeps it so that
            // encode can write it back.
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      return builder.buildRequest();
    }

    @Override
    public ChangePwdForCalDAVUserRequest redact(ChangePwdForCalDAVUserRequest value) {
      Builder builder = value.newBuilder();
      // Redaction drops only the unknown fields; both known fields are copied unchanged.
      builder.clearUnknownFields();
      return builder.buildRequest();
    }
  }
}

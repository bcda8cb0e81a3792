/*
 * Carries a single required busy-state enum at tag 1 as a Wire protobuf message and converts it to
 * and from the wire format. The Builder collects the value and any unknown fields, and build
 * checks that the required status is set. The nested adapter sizes, writes, reads and redacts
 * messages, passing the enum through UserStatus.ADAPTER. Decoding starts the builder at UNKNOWN,
 * so input that omits tag 1 still builds instead of failing the required check.
 */
package com.bytedance.lark.pb;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

/**
 * // 用户忙碌数据
 */
public final class UserStatusData extends Message<UserStatusData, UserStatusData.Builder> {
  /**
   * Shared adapter handed to the Message superclass by the constructor, so every instance encodes
   * and decodes through it.
   */
  public static final ProtoAdapter<UserStatusData> ADAPTER = new ProtoAdapter_UserStatusData();

  private static final long serialVersionUID = 0L;

  public static final UserStatus DEFAULT_STATUS = UserStatus.UNKNOWN;

  /**
   * // 用户忙碌状态
   */
  @WireField(
      tag = 1,
      adapter = "com.bytedance.lark.pb.UserStatusData$UserStatus#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final UserStatus status;

  public UserStatusData(UserStatus status) {
    this(status, ByteString.EMPTY);
  }

  public UserStatusData(UserStatus status, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.status = status;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.status = status;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserStatusData)) return false;
    UserStatusData o = (UserStatusData) other;
    // Unknown fields count toward equality, so two messages with the same status but different
    // preserved unknown bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && status.equals(o.status);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed, so a
    // result that happens to be 0 is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + status.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each field appends a leading ", " separator, and replace then overwrites the first two
    // characters with the class name and opening brace.
    builder.append(", status=").append(status);
    return builder.replace(0, 2, "UserStatusData{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserStatusData, Builder> {
    public UserStatus status;

    public Builder() {
    }

    public Builder setStatus(UserStatus status) {
      this.status = status;
      return this;
    }

    @Override
    public UserStatusData build() {
      return buildUserStatusData();
    }

    public UserStatusData buildUserStatusData() {
      // When the builder is used directly, status must be set, because a null makes this throw the
      // exception from Internal.missingRequiredFields naming the field.
      if (status == null) {
        throw Internal.missingRequiredFields(status, "status");
      }
      return new UserStatusData(status, super.buildUnknownFields());
    }
  }

  static final class ProtoAdapter_UserStatusData extends ProtoAdapter<UserStatusData> {
    ProtoAdapter_UserStatusData() {
      super(FieldEncoding.LENGTH_DELIMITED, UserStatusData.class);
    }

    @Override
    public int encodedSize(UserStatusData value) {
      // Example: IDLE at tag 1 takes one key byte plus one varint byte, so 2, and the size of the
      // preserved unknown bytes is then added.
      return UserStatus.ADAPTER.encodedSizeWithTag(1, value.status)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserStatusData value) throws IOException {
      UserStatus.ADAPTER.encodeWithTag(writer, 1, value.status);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserStatusData decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // Presetting UNKNOWN means a payload without tag 1 decodes to UNKNOWN rather than failing
      // the required-field check in buildUserStatusData.
      builder.setStatus(UserStatus.UNKNOWN);
      long token = reader.beginMessage();
      int tag;
      while ((tag = reader.nextTag()) != -1) {
        switch (tag) {
          case 1: {
            try {
              builder.setStatus(UserStatus.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A number with no constant, such as 7, is kept as an unknown varint field on tag 1
              // so encode writes it back, while status keeps its earlier value.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Unrecognized tags are read raw in their own wire encoding and stored on the builder
            // so they survive a decode and encode round trip.
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            break;
          }
        }
      }
      reader.endMessage(token);
      return builder.buildUserStatusData();
    }

    @Override
    public UserStatusData redact(UserStatusData value) {
      Builder builder = value.newBuilder();
      // Redaction here only drops unknown fields, and status is kept as it was.
      builder.clearUnknownFields();
      return builder.buildUserStatusData();
    }
  }

  public enum UserStatus implements WireEnum {
    /**
     * // 未知
     */
    UNKNOWN(0),

    /**
     * // 空闲
     */
    IDLE(1),

    /**
     * // 占用
     */
    VC_BUSY(2),

    /**
     * // 专门状态，VoIP占用
     */
    VOIP_BUSY(3);

    public static final ProtoAdapter<UserStatus> ADAPTER = ProtoAdapter.newEnumAdapter(UserStatus.class);

    private final int value;

    UserStatus(int value) {
      this.value = value;
    }

    @Override
    public int getValue() {
      return value;
    }

    public static UserStatus fromValue(int value) {
      switch (value) {
        case 0: return UNKNOWN;
        case 1: return IDLE;
        case 2: return VC_BUSY;
        case 3: return VOIP_BUSY;
        // Numbers outside 0 to 3 give null rather than an exception.
        default: return null;
      }
    }
  }
}

/*
 * Holds a QR token string and a required action at tags 1 and 2 as a Wire protobuf message, and
 * converts it to and from the wire format. The Builder gathers both fields plus any unknown
 * fields, and build refuses to create a message while either field is null. The nested adapter
 * sizes and writes the token, then the action, then the unknown bytes. It reads fields in any
 * order, so a later occurrence of a tag overwrites an earlier one. Decoding presets the token and
 * sets the action to CHECK, so missing tags fall back to those values.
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
 * // 检查二维码有效性
 */
public final class ValidateQrTokenRequest extends Message<ValidateQrTokenRequest, ValidateQrTokenRequest.Builder> {
  /**
   * Shared adapter given to the Message superclass by the constructor, used for encoding, decoding
   * and redaction of every instance.
   */
  public static final ProtoAdapter<ValidateQrTokenRequest> ADAPTER = new ProtoAdapter_ValidateQrTokenRequest();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_TOKEN = "";

  public static final Action DEFAULT_ACTION = Action.CHECK;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String token;

  @WireField(
      tag = 2,
      adapter = "com.bytedance.lark.pb.ValidateQrTokenRequest$Action#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final Action action;

  public ValidateQrTokenRequest(String token, Action action) {
    this(token, action, ByteString.EMPTY);
  }

  public ValidateQrTokenRequest(String token, Action action, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.token = token;
    this.action = action;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.token = token;
    builder.action = action;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ValidateQrTokenRequest)) return false;
    ValidateQrTokenRequest o = (ValidateQrTokenRequest) other;
    // Token, action and unknown fields are all compared, and hashCode mixes the same three values,
    // which keeps equals and hashCode consistent.
    return unknownFields().equals(o.unknownFields())
        && token.equals(o.token)
        && action.equals(o.action);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed, so a
    // true hash of 0 is recalculated on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + token.hashCode();
      result = result * 37 + action.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each append starts with ", ", and the replace below swaps the first separator for the class
    // name and opening brace.
    builder.append(", token=").append(token);
    builder.append(", action=").append(action);
    return builder.replace(0, 2, "ValidateQrTokenRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ValidateQrTokenRequest, Builder> {
    public String token;

    public Action action;

    public Builder() {
    }

    public Builder setToken(String token) {
      this.token = token;
      return this;
    }

    public Builder setAction(Action action) {
      this.action = action;
      return this;
    }

    @Override
    public ValidateQrTokenRequest build() {
      return buildValidateQrTokenRequest();
    }

    public ValidateQrTokenRequest buildValidateQrTokenRequest() {
      // Both fields are checked in one step so the exception names every missing one, for example
      // a builder with only setToken called reports action.
      if (token == null
          || action == null) {
        throw Internal.missingRequiredFields(token, "token", action, "action");
      }
      // Unknown fields gathered on the builder are carried into the new message.
      return new ValidateQrTokenRequest(token, action, super.buildUnknownFields());
    }
  }

  static final class ProtoAdapter_ValidateQrTokenRequest extends ProtoAdapter<ValidateQrTokenRequest> {
    ProtoAdapter_ValidateQrTokenRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, ValidateQrTokenRequest.class);
    }

    @Override
    public int encodedSize(ValidateQrTokenRequest value) {
      // Example: token "abc" costs 1 key byte, 1 length byte and 3 data bytes, so 5, and CONFIRM
      // at tag 2 costs 2, giving 7 before the unknown bytes are added.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.token)
          + Action.ADAPTER.encodedSizeWithTag(2, value.action)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ValidateQrTokenRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.token);
      Action.ADAPTER.encodeWithTag(writer, 2, value.action);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ValidateQrTokenRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // These presets let input lacking tag 1 or tag 2 still pass the null check in
      // buildValidateQrTokenRequest.
      builder.setToken("");
      builder.setAction(Action.CHECK);
      // This token is the reader's nesting marker, not the message field, and endMessage receives
      // it after the loop to close this message.
      long token = reader.beginMessage();
      int tag;
      while ((tag = reader.nextTag()) != -1) {
        switch (tag) {
          case 1: {
            builder.setToken(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 2: {
            try {
              builder.setAction(Action.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An action number with no constant is kept as an unknown varint field on tag 2, and
              // the action keeps its earlier value.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Unrecognized tags are read raw using their own wire encoding and kept so they are
            // written back on encode.
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            break;
          }
        }
      }
      reader.endMessage(token);
      return builder.buildValidateQrTokenRequest();
    }

    @Override
    public ValidateQrTokenRequest redact(ValidateQrTokenRequest value) {
      Builder builder = value.newBuilder();
      // Redaction only strips unknown fields, and the token and action are returned unchanged.
      builder.clearUnknownFields();
      return builder.buildValidateQrTokenRequest();
    }
  }

  public enum Action implements WireEnum {
    /**
     * 检查该二维码是否可用
     */
    CHECK(1),

    /**
     * 确认
     */
    CONFIRM(2),

    /**
     * 取消
     */
    CANCEL(3);

    public static final ProtoAdapter<Action> ADAPTER = ProtoAdapter.newEnumAdapter(Action.class);

    private final int value;

    Action(int value) {
      this.value = value;
    }

    @Override
    public int getValue() {
      return value;
    }

    /**
     * No constant has number 0, so 0 and anything above 3 give null.
     */
    public static Action fromValue(int value) {
      switch (value) {
        case 1: return CHECK;
        case 2: return CONFIRM;
        case 3: return CANCEL;
        default: return null;
      }
    }
  }
}

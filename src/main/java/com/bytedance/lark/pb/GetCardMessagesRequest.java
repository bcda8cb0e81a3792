/*
 * Defines an immutable protobuf request message on the Wire runtime that carries a channel, a list
 * position, a page size, a paging direction and two optional flags. Callers fill a Builder, and
 * its buildRequest rejects a missing channel, position, display_count or get_type. The nested
 * adapter converts instances to and from wire bytes. Before reading any tags, decode presets every
 * field except channel from the DEFAULT_ constants, so only the channel must appear on the wire.
 * Tags it does not recognise are kept as unknown fields and written back out after the known ones.
 */
package com.bytedance.lark.pb;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

/**
 * Get消息列表。
 */
public final class GetCardMessagesRequest extends com.squareup.wire.Message<GetCardMessagesRequest, GetCardMessagesRequest.Builder> {
  private static final long serialVersionUID = 0L;

  /**
   * One shared codec, passed to the Message base class by the constructor and used for every
   * encode, decode and redact of this type.
   */
  public static final ProtoAdapter<GetCardMessagesRequest> ADAPTER = new ProtoAdapter_GetCardMessagesRequest();

  /**
   * The DEFAULT_ constants are applied only in decode; a message built through the Builder keeps
   * null for any field left unset. For example, bytes holding only a channel decode to position 0,
   * display_count 25, get_type BEFORE, is_from_server true and is_first_screen false.
   */
  public static final Integer DEFAULT_POSITION = 0;

  public static final Integer DEFAULT_DISPLAY_COUNT = 25;

  public static final GetType DEFAULT_GET_TYPE = GetType.BEFORE;

  public static final Boolean DEFAULT_IS_FROM_SERVER = true;

  public static final Boolean DEFAULT_IS_FIRST_SCREEN = false;

  @WireField(
      tag = 1,
      adapter = "com.bytedance.lark.pb.Channel#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final Channel channel;

  /**
   * 在列表中的坐标
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer position;

  /**
   * 分页查询大小
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer display_count;

  /**
   * 获取类型
   */
  @WireField(
      tag = 4,
      adapter = "com.bytedance.lark.pb.GetCardMessagesRequest$GetType#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final GetType get_type;

  /**
   * 是否直接从server获取
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean is_from_server;

  /**
   * 是否是首屏请求
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean is_first_screen;

  /**
   * Convenience form with no unknown fields. It does no null checks, so the required-field check
   * happens only in Builder.buildRequest.
   */
  public GetCardMessagesRequest(Channel channel, Integer position, Integer display_count, GetType get_type, Boolean is_from_server, Boolean is_first_screen) {
    this(channel, position, display_count, get_type, is_from_server, is_first_screen, ByteString.EMPTY);
  }

  /**
   * unknownFields holds tags this class does not recognise, so they survive a decode-then-encode
   * round trip.
   */
  public GetCardMessagesRequest(Channel channel, Integer position, Integer display_count, GetType get_type, Boolean is_from_server, Boolean is_first_screen, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.channel = channel;
    this.position = position;
    this.display_count = display_count;
    this.get_type = get_type;
    this.is_from_server = is_from_server;
    this.is_first_screen = is_first_screen;
  }

  /**
   * Copies every field, unknown fields included, into a fresh Builder, so a caller can change the
   * copy without touching this immutable instance.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.channel = channel;
    builder.position = position;
    builder.displayCount = display_count;
    builder.getType = get_type;
    builder.isFromServer = is_from_server;
    builder.isFirstScreen = is_first_screen;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetCardMessagesRequest)) return false;
    GetCardMessagesRequest o = (GetCardMessagesRequest) other;
    // The four required fields are compared with equals directly, which relies on buildRequest
    // having rejected nulls. The two optional flags go through Internal.equals, which treats two
    // nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && channel.equals(o.channel)
        && position.equals(o.position)
        && display_count.equals(o.display_count)
        && get_type.equals(o.get_type)
        && Internal.equals(is_from_server, o.is_from_server)
        && Internal.equals(is_first_screen, o.is_first_screen);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // The result is cached in the inherited hashCode field, where 0 means not yet computed, so a
    // hash that happens to be 0 is recomputed on each call. Each field folds in as result * 37 +
    // fieldHash, and a null flag counts as 0.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + channel.hashCode();
      result = result * 37 + position.hashCode();
      result = result * 37 + display_count.hashCode();
      result = result * 37 + get_type.hashCode();
      result = result * 37 + (is_from_server != null ? is_from_server.hashCode() : 0);
      result = result * 37 + (is_first_screen != null ? is_first_screen.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", channel=").append(channel);
    builder.append(", position=").append(position);
    builder.append(", display_count=").append(display_count);
    builder.append(", get_type=").append(get_type);
    if (is_from_server != null) builder.append(", is_from_server=").append(is_from_server);
    if (is_first_screen != null) builder.append(", is_first_screen=").append(is_first_screen);
    // Every part starts with ", ", so replacing the first two characters gives, for example,
    // GetCardMessagesRequest{channel=..., position=0, ...}. Null flags are omitted.
    return builder.replace(0, 2, "GetCardMessagesRequest{").append('}').toString();
  }

  /**
   * Paging direction relative to position; the numbers 1 and 2 are what is written for tag 4.
   */
  public enum GetType implements WireEnum {
    /**
     * 获取之前的消息
     */
    BEFORE(1),

    /**
     * 获取之后的消息
     */
    AFTER(2);

    /**
     * This enum adapter throws EnumConstantNotFoundException for a wire number that has no
     * constant, and decode catches that exception.
     */
    public static final ProtoAdapter<GetType> ADAPTER = ProtoAdapter.newEnumAdapter(GetType.class);

    private final int value;

    GetType(int value) {
      this.value = value;
    }

    @Override
    public int getValue() {
      return value;
    }

    /**
     * Returns null for any number other than 1 or 2, for example 0 or 3, rather than throwing.
     */
    public static GetType fromValue(int value) {
      switch (value) {
        case 1: return BEFORE;
        case 2: return AFTER;
        default: return null;
      }
    }
  }

  /**
   * Used both by callers and by decode. Its fields are public, and newBuilder and redact assign
   * them directly.
   */
  public static final class Builder extends com.squareup.wire.Message.Builder<GetCardMessagesRequest, Builder> {
    public Channel channel;

    public Integer position;

    public Integer displayCount;

    public GetType getType;

    public Boolean isFromServer;

    public Boolean isFirstScreen;

    public Builder() {
    }

    @Override
    public GetCardMessagesRequest build() {
      return buildRequest();
    }

    public Builder setChannel(Channel channel) {
      this.channel = channel;
      return this;
    }

    public Builder setPosition(Integer position) {
      this.position = position;
      return this;
    }

    public Builder setDisplayCount(Integer displayCount) {
      this.displayCount = displayCount;
      return this;
    }

    public Builder setGetType(GetType getType) {
      this.getType = getType;
      return this;
    }

    public Builder setIsFromServer(Boolean isFromServer) {
      this.isFromServer = isFromServer;
      return this;
    }

    public Builder setIsFirstScreen(Boolean isFirstScreen) {
      this.isFirstScreen = isFirstScreen;
      return this;
    }

    public GetCardMessagesRequest buildRequest() {
      // The exception names each missing required field, for example channel when decoded bytes
      // lack tag 1. The optional flags may stay null.
      if (channel == null
          || position == null
          || displayCount == null
          || getType == null) {
        throw Internal.missingRequiredFields(channel, "channel", position, "position", displayCount, "display_count", getType, "get_type");
      }
      return new GetCardMessagesRequest(channel, position, displayCount, getType, isFromServer, isFirstScreen, super.buildUnknownFields());
    }
  }

  static final class ProtoAdapter_GetCardMessagesRequest extends ProtoAdapter<GetCardMessagesRequest> {
    ProtoAdapter_GetCardMessagesRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetCardMessagesRequest.class);
    }

    /**
     * Must agree with encode: required fields are always counted, each flag only when it is
     * non-null, plus the raw length of the unknown fields.
     */
    @Override
    public int encodedSize(GetCardMessagesRequest value) {
      return Channel.ADAPTER.encodedSizeWithTag(1, value.channel)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.position)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.display_count)
          + GetType.ADAPTER.encodedSizeWithTag(4, value.get_type)
          + (value.is_from_server != null ? ProtoAdapter.BOOL.encodedSizeWithTag(5, value.is_from_server) : 0)
          + (value.is_first_screen != null ? ProtoAdapter.BOOL.encodedSizeWithTag(6, value.is_first_screen) : 0)
          + value.unknownFields().size();
    }

    /**
     * Writes the known fields in tag order, then appends the stored unknown-field bytes unchanged.
     */
    @Override
    public void encode(ProtoWriter writer, GetCardMessagesRequest value) throws IOException {
      Channel.ADAPTER.encodeWithTag(writer, 1, value.channel);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.position);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.display_count);
      GetType.ADAPTER.encodeWithTag(writer, 4, value.get_type);
      if (value.is_from_server != null) ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.is_from_server);
      if (value.is_first_screen != null) ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.is_first_screen);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetCardMessagesRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // Because defaults are preset, a field absent from the input keeps its default, and a tag
      // that appears twice overwrites the earlier value, so the last one wins.
      builder.setPosition(DEFAULT_POSITION);
      builder.setDisplayCount(DEFAULT_DISPLAY_COUNT);
      builder.setGetType(DEFAULT_GET_TYPE);
      builder.setIsFromServer(DEFAULT_IS_FROM_SERVER);
      builder.setIsFirstScreen(DEFAULT_IS_FIRST_SCREEN);
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message, which is bounded by the token from
      // beginMessage.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setChannel(Channel.ADAPTER.decode(reader)); break;
          case 2: builder.setPosition(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.setDisplayCount(ProtoAdapter.INT32.decode(reader)); break;
          case 4: {
            try {
              builder.setGetType(GetType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number other than 1 or 2 leaves get_type at the preset BEFORE and stores
              // the raw number as an unknown varint field under tag 4.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 5: builder.setIsFromServer(ProtoAdapter.BOOL.decode(reader)); break;
          case 6: builder.setIsFirstScreen(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Any other tag is read with the encoding it declares and stored raw, so it is carried
            // through instead of lost.
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      // Because defaults were preset, a missing channel is the only missing field that can make
      // this throw.
      return builder.buildRequest();
    }

    @Override
    public GetCardMessagesRequest redact(GetCardMessagesRequest value) {
      Builder builder = value.newBuilder();
      // The required channel is present here, so it is redacted without a null check. Unknown
      // fields are then dropped, and buildRequest checks the copy again.
      builder.channel = Channel.ADAPTER.redact(builder.channel);
      builder.clearUnknownFields();
      return builder.buildRequest();
    }
  }
}

/*
 * Defines an immutable protobuf response message on the Wire runtime that holds an optional
 * entity, four integer range bounds, a repeated list of message id strings and a repeated list of
 * integers. Every field is optional, so buildResponse never rejects input for missing values.
 * Decode presets the four bounds to -1, so a bound absent from the wire reads as -1 instead of
 * null. The constructor freezes both lists, while newBuilder hands out mutable copies, which lets
 * a caller derive a changed response without altering the original. The nested adapter sizes,
 * encodes, decodes and redacts instances, and keeps unrecognised tags as unknown fields.
 */
package com.bytedance.lark.pb;

import android.support.annotation.Nullable;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

/**
 * 消息列表返回。
 */
public final class GetCardMessagesResponse extends com.squareup.wire.Message<GetCardMessagesResponse, GetCardMessagesResponse.Builder> {
  private static final long serialVersionUID = 0L;

  /**
   * One shared codec, also passed to the Message base class by the constructor.
   */
  public static final ProtoAdapter<GetCardMessagesResponse> ADAPTER = new ProtoAdapter_GetCardMessagesResponse();

  /**
   * These -1 values are applied only by decode; a response built through the Builder leaves an
   * unset bound null. For example, bytes holding only tag 2 with value 10 decode to start 10, with
   * end, display_start and display_end all -1.
   */
  public static final Integer DEFAULT_START = -1;

  public static final Integer DEFAULT_END = -1;

  public static final Integer DEFAULT_DISPLAY_START = -1;

  public static final Integer DEFAULT_DISPLAY_END = -1;

  @WireField(
      tag = 1,
      adapter = "com.bytedance.lark.pb.Entity#ADAPTER"
  )
  @Nullable
  public final Entity entity;

  /**
   * 消息起始位置
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer start;

  /**
   * 消息结束位置
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer end;

  /**
   * 显示的消息起始位置
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer display_start;

  /**
   * 显示的消息结束位置
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer display_end;

  /**
   * 有序的消息ID列表
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> ordered_message_ids;

  /**
   * Repeated INT32 field. The asRepeated adapter writes each element as its own tag-7 entry, and
   * an empty list writes nothing.
   */
  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REPEATED
  )
  public final List<Integer> invisible_message_positions;

  /**
   * Convenience form with no unknown fields.
   */
  public GetCardMessagesResponse(@Nullable Entity entity, Integer start, Integer end, Integer display_start, Integer display_end, List<String> ordered_message_ids, List<Integer> invisible_message_positions) {
    this(entity, start, end, display_start, display_end, ordered_message_ids, invisible_message_positions, ByteString.EMPTY);
  }

  public GetCardMessagesResponse(@Nullable Entity entity, Integer start, Integer end, Integer display_start, Integer display_end, List<String> ordered_message_ids, List<Integer> invisible_message_positions, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.entity = entity;
    this.start = start;
    this.end = end;
    this.display_start = display_start;
    this.display_end = display_end;
    // Both lists are stored as immutable copies. Later changes to the caller's or a builder's
    // lists do not reach this instance, and modifying the stored lists fails.
    this.ordered_message_ids = Internal.immutableCopyOf("ordered_message_ids", ordered_message_ids);
    this.invisible_message_positions = Internal.immutableCopyOf("invisible_message_positions", invisible_message_positions);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.entity = entity;
    builder.start = start;
    builder.end = end;
    builder.displayStart = display_start;
    builder.displayEnd = display_end;
    // Internal.copyOf gives the builder mutable lists, so adding to them leaves this instance's
    // frozen lists untouched.
    builder.orderedMessageIds = Internal.copyOf("ordered_message_ids", ordered_message_ids);
    builder.invisibleMessagePositions = Internal.copyOf("invisible_message_positions", invisible_message_positions);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetCardMessagesResponse)) return false;
    GetCardMessagesResponse o = (GetCardMessagesResponse) other;
    // The entity and the nullable bounds use Internal.equals, which treats two nulls as equal. The
    // lists compare element by element, in order.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(entity, o.entity)
        && Internal.equals(start, o.start)
        && Internal.equals(end, o.end)
        && Internal.equals(display_start, o.display_start)
        && Internal.equals(display_end, o.display_end)
        && ordered_message_ids.equals(o.ordered_message_ids)
        && invisible_message_positions.equals(o.invisible_message_positions);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // The result is cached in the inherited hashCode field, where 0 means not yet computed. A null
    // field contributes 0, and each step is result * 37 + fieldHash, so reordering a list changes
    // the hash.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (entity != null ? entity.hashCode() : 0);
      result = result * 37 + (start != null ? start.hashCode() : 0);
      result = result * 37 + (end != null ? end.hashCode() : 0);
      result = result * 37 + (display_start != null ? display_start.hashCode() : 0);
      result = result * 37 + (display_end != null ? display_end.hashCode() : 0);
      result = result * 37 + ordered_message_ids.hashCode();
      result = result * 37 + invisible_message_positions.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (entity != null) builder.append(", entity=").append(entity);
    if (start != null) builder.append(", start=").append(start);
    if (end != null) builder.append(", end=").append(end);
    if (display_start != null) builder.append(", display_start=").append(display_start);
    if (display_end != null) builder.append(", display_end=").append(display_end);
    if (!ordered_message_ids.isEmpty()) builder.append(", ordered_message_ids=").append(ordered_message_ids);
    if (!invisible_message_positions.isEmpty()) builder.append(", invisible_message_positions=").append(invisible_message_positions);
    // Null scalars and empty lists are skipped. If every field is skipped the buffer is empty, and
    // replace clamps its end index to the length, giving GetCardMessagesResponse{}.
    return builder.replace(0, 2, "GetCardMessagesResponse{").append('}').toString();
  }

  /**
   * Filled by callers or by decode. The lists have no setters and are appended to directly.
   */
  public static final class Builder extends com.squareup.wire.Message.Builder<GetCardMessagesResponse, Builder> {
    public Entity entity;

    public Integer start;

    public Integer end;

    public Integer displayStart;

    public Integer displayEnd;

    public List<String> orderedMessageIds;

    public List<Integer> invisibleMessagePositions;

    public Builder() {
      // Starting with empty mutable lists lets decode add elements without null checks.
      orderedMessageIds = Internal.newMutableList();
      invisibleMessagePositions = Internal.newMutableList();
    }

    @Override
    public GetCardMessagesResponse build() {
      return buildResponse();
    }

    public Builder setEntity(Entity entity) {
      this.entity = entity;
      return this;
    }

    public Builder setStart(Integer start) {
      this.start = start;
      return this;
    }

    public Builder setEnd(Integer end) {
      this.end = end;
      return this;
    }

    public Builder setDisplayStart(Integer displayStart) {
      this.displayStart = displayStart;
      return this;
    }

    public Builder setDisplayEnd(Integer displayEnd) {
      this.displayEnd = displayEnd;
      return this;
    }

    /**
     * There are no required fields, so nothing is checked. The constructor copies the current
     * lists, so further builder edits do not affect the result.
     */
    public GetCardMessagesResponse buildResponse() {
      return new GetCardMessagesResponse(entity, start, end, displayStart, displayEnd, orderedMessageIds, invisibleMessagePositions, super.buildUnknownFields());
    }
  }

  static final class ProtoAdapter_GetCardMessagesResponse extends ProtoAdapter<GetCardMessagesResponse> {
    ProtoAdapter_GetCardMessagesResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetCardMessagesResponse.class);
    }

    @Override
    public int encodedSize(GetCardMessagesResponse value) {
      // Must match encode exactly: each nullable field counts only when present, and an empty list
      // adds 0 bytes.
      return (value.entity != null ? Entity.ADAPTER.encodedSizeWithTag(1, value.entity) : 0)
          + (value.start != null ? ProtoAdapter.INT32.encodedSizeWithTag(2, value.start) : 0)
          + (value.end != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.end) : 0)
          + (value.display_start != null ? ProtoAdapter.INT32.encodedSizeWithTag(4, value.display_start) : 0)
          + (value.display_end != null ? ProtoAdapter.INT32.encodedSizeWithTag(5, value.display_end) : 0)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(6, value.ordered_message_ids)
          + ProtoAdapter.INT32.asRepeated().encodedSizeWithTag(7, value.invisible_message_positions)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetCardMessagesResponse value) throws IOException {
      if (value.entity != null) Entity.ADAPTER.encodeWithTag(writer, 1, value.entity);
      if (value.start != null) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.start);
      if (value.end != null) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.end);
      if (value.display_start != null) ProtoAdapter.INT32.encodeWithTag(writer, 4, value.display_start);
      if (value.display_end != null) ProtoAdapter.INT32.encodeWithTag(writer, 5, value.display_end);
      // Elements are written one per tag in list order, so the order of ordered_message_ids is
      // kept on the wire.
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 6, value.ordered_message_ids);
      ProtoAdapter.INT32.asRepeated().encodeWithTag(writer, 7, value.invisible_message_positions);
      // Unknown fields are written last, as raw bytes, after every known tag.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetCardMessagesResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The four bounds are preset to -1, while entity stays null when tag 1 is absent.
      builder.setStart(DEFAULT_START);
      builder.setEnd(DEFAULT_END);
      builder.setDisplayStart(DEFAULT_DISPLAY_START);
      builder.setDisplayEnd(DEFAULT_DISPLAY_END);
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setEntity(Entity.ADAPTER.decode(reader)); break;
          case 2: builder.setStart(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.setEnd(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.setDisplayStart(ProtoAdapter.INT32.decode(reader)); break;
          case 5: builder.setDisplayEnd(ProtoAdapter.INT32.decode(reader)); break;
          // Repeated tags append, so three tag-6 entries decode to a three-element list in the
          // order they were read.
          case 6: builder.orderedMessageIds.add(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.invisibleMessagePositions.add(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Tags outside 1 to 7 are kept raw as unknown fields, so encode writes them back out.
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      reader.endMessage(token);
      // buildResponse has no checks, so decode cannot fail because a field is missing.
      return builder.buildResponse();
    }

    @Override
    public GetCardMessagesResponse redact(GetCardMessagesResponse value) {
      Builder builder = value.newBuilder();
      // Unlike the request's required channel, entity may be null, so it is redacted only when
      // present. Unknown fields are dropped and both lists are kept as they are.
      if (builder.entity != null) builder.entity = Entity.ADAPTER.redact(builder.entity);
      builder.clearUnknownFields();
      return builder.buildResponse();
    }
  }
}

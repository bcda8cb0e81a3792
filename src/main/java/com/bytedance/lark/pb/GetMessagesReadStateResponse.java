/*
 * Models a protobuf response whose single field maps string keys to ReadState messages. Each
 * ReadState holds two lists of user id strings and an optional int32 count. Both levels follow the
 * same Wire pattern: a Builder with public mutable fields feeds the constructor, newBuilder turns
 * a message back into a Builder, and a nested ProtoAdapter encodes, sizes, decodes and redacts it.
 * The outer adapter sends each map value through ReadState.ADAPTER by way of a map adapter, so
 * encoding or redacting a response also encodes or redacts every ReadState inside it. Unknown tags
 * read at either level are kept and written back after the known fields.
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
import java.util.List;
import java.util.Map;

import okio.ByteString;

public final class GetMessagesReadStateResponse extends Message<GetMessagesReadStateResponse, GetMessagesReadStateResponse.Builder> {
  public static final ProtoAdapter<GetMessagesReadStateResponse> ADAPTER = new ProtoAdapter_GetMessagesReadStateResponse();

  private static final long serialVersionUID = 0L;

  /**
   * keyAdapter makes this a map field. On the wire it is a repeated tag-1 entry, and each entry is
   * a nested message with the key as field 1 and the ReadState as field 2.
   */
  @WireField(
      tag = 1,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "com.bytedance.lark.pb.GetMessagesReadStateResponse$ReadState#ADAPTER"
  )
  public final Map<String, ReadState> read_states;

  public GetMessagesReadStateResponse(Map<String, ReadState> read_states) {
    this(read_states, ByteString.EMPTY);
  }

  public GetMessagesReadStateResponse(Map<String, ReadState> read_states, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.read_states = Internal.immutableCopyOf("read_states", read_states);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.read_states = Internal.copyOf("read_states", read_states);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) {
      return true;
    } else if (!(other instanceof GetMessagesReadStateResponse)) {
      return false;
    } else {
      GetMessagesReadStateResponse response = (GetMessagesReadStateResponse) other;
      // Unknown fields are compared before the map, and map equality follows Map.equals, so entry
      // order does not matter.
      if (!this.unknownFields().equals(response.unknownFields())) {
        return false;
      } else {
        return this.read_states.equals(response.read_states);
      }
    }
  }

  @Override
  public int hashCode() {
    // The cached hash uses 0 to mean not yet computed, so a response whose hash works out to 0 is
    // recomputed on every call.
    int result = this.hashCode;
    if (result == 0) {
      result = this.unknownFields().hashCode();
      result = result * 37 + this.read_states.hashCode();
      this.hashCode = result;
    }

    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!this.read_states.isEmpty()) {
      builder.append(", read_states=");
      builder.append(this.read_states);
    }

    // The leading ", " is replaced by the class name and brace. An empty map leaves the buffer
    // empty and yields GetMessagesReadStateResponse{}.
    return builder.replace(0, 2, "GetMessagesReadStateResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetMessagesReadStateResponse, Builder> {
    /**
     * Has no setter: callers and decodeFrom fill this public map directly with put or putAll.
     */
    public Map<String, ReadState> read_states;

    public Builder() {
      this.read_states = Internal.newMutableMap();
    }

    public GetMessagesReadStateResponse buildResponse() {
      return new GetMessagesReadStateResponse(read_states, super.buildUnknownFields());
    }

    @Override
    public GetMessagesReadStateResponse build() {
      return this.buildResponse();
    }
  }

  /**
   * One per map value, holding the two user id lists and the count. It has its own adapter, so it
   * can also be encoded on its own.
   */
  public static final class ReadState extends Message<ReadState, ReadState.Builder> {
    public static final ProtoAdapter<ReadState> ADAPTER = new ProtoAdapter_ReadState();

    private static final long serialVersionUID = 0L;

    /**
     * Matches the count decodeFrom presets, so a decoded ReadState without field 3 reports 0,
     * never null.
     */
    public static final Integer DEFAULT_UNREAD_COUNT = 0;

    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REPEATED
    )
    public final List<String> read_user_ids;

    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REPEATED
    )
    public final List<String> unread_user_ids;

    @WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer unread_count;

    public ReadState(List<String> read_user_ids, List<String> unread_user_ids, Integer unread_count) {
      this(read_user_ids, unread_user_ids, unread_count, ByteString.EMPTY);
    }

    public ReadState(List<String> read_user_ids, List<String> unread_user_ids, Integer unread_count, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.read_user_ids = Internal.immutableCopyOf("read_user_ids", read_user_ids);
      this.unread_user_ids = Internal.immutableCopyOf("unread_user_ids", unread_user_ids);
      this.unread_count = unread_count;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.read_user_ids = Internal.copyOf("read_user_ids", read_user_ids);
      builder.unread_user_ids = Internal.copyOf("unread_user_ids", unread_user_ids);
      builder.unread_count = unread_count;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) {
        return true;
      } else if (!(other instanceof ReadState)) {
        return false;
      } else {
        ReadState state = (ReadState) other;
        // As in the outer message, unknown bytes take part in equality, so otherwise identical
        // states with different preserved unknown fields differ.
        if (!this.unknownFields().equals(state.unknownFields())) {
          return false;
        } else if (!this.read_user_ids.equals(state.read_user_ids)) {
          return false;
        } else if (!this.unread_user_ids.equals(state.unread_user_ids)) {
          return false;
        } else {
          return Internal.equals(this.unread_count, state.unread_count);
        }
      }
    }

    @Override
    public int hashCode() {
      int result = this.hashCode;
      if (result == 0) {
        result = this.unknownFields().hashCode();
        result = result * 37 + this.read_user_ids.hashCode();
        result = result * 37 + this.unread_user_ids.hashCode();
        result = result * 37 + (this.unread_count != null ? this.unread_count.hashCode() : 0);
        this.hashCode = result;
      }

      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      if (!this.read_user_ids.isEmpty()) {
        builder.append(", read_user_ids=");
        builder.append(this.read_user_ids);
      }

      if (!this.unread_user_ids.isEmpty()) {
        builder.append(", unread_user_ids=");
        builder.append(this.unread_user_ids);
      }

      if (this.unread_count != null) {
        builder.append(", unread_count=");
        builder.append(this.unread_count);
      }

      // With read_user_ids [u1], an empty unread list and count 1, only two parts are appended and
      // the text is ReadState{read_user_ids=[u1], unread_count=1}.
      return builder.replace(0, 2, "ReadState{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<ReadState, Builder> {
      /**
       * The two lists have no setters; callers add to these public lists directly, as decodeFrom
       * does.
       */
      public List<String> read_user_ids;

      public List<String> unread_user_ids;

      public Integer unread_count;

      public Builder() {
        this.read_user_ids = Internal.newMutableList();
        this.unread_user_ids = Internal.newMutableList();
      }

      public ReadState.Builder setUnreadCount(Integer unread_count) {
        this.unread_count = unread_count;
        return this;
      }

      public ReadState buildReadState() {
        return new ReadState(read_user_ids, unread_user_ids, unread_count, super.buildUnknownFields());
      }

      @Override
      public ReadState build() {
        return this.buildReadState();
      }
    }

    static final class ProtoAdapter_ReadState extends ProtoAdapter<ReadState> {
      ProtoAdapter_ReadState() {
        super(FieldEncoding.LENGTH_DELIMITED, ReadState.class);
      }

      @Override
      public ReadState decode(ProtoReader reader) throws IOException {
        return decodeFrom(reader);
      }

      @Override
      public void encode(ProtoWriter writer, ReadState value) throws IOException {
        encodeTo(writer, value);
      }

      @Override
      public int encodedSize(ReadState value) {
        return encodedSizeOf(value);
      }

      @Override
      public ReadState redact(ReadState value) {
        return redactCopy(value);
      }

      public int encodedSizeOf(ReadState value) {
        // Each user id costs a one-byte key plus its length varint and bytes, and the count costs
        // a one-byte key (tag 3, varint) plus its varint. Read ids ["u1"], no unread ids and count
        // 3 give 1+1+2 + 0 + 1+1 = 6. A negative count takes ten value bytes because int32 varints
        // are sign-extended to 64 bits.
        return ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(1, value.read_user_ids) + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(2, value.unread_user_ids) + (value.unread_count != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.unread_count) : 0) + value.unknownFields().size();
      }

      public void encodeTo(ProtoWriter writer, ReadState value) throws IOException {
        ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 1, value.read_user_ids);
        ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 2, value.unread_user_ids);
        // A null count is skipped but 0 is written, so a decoded ReadState, whose count is preset
        // to 0, re-encodes with an explicit field 3.
        if (value.unread_count != null) {
          ProtoAdapter.INT32.encodeWithTag(writer, 3, value.unread_count);
        }

        writer.writeBytes(value.unknownFields());
      }

      public ReadState decodeFrom(ProtoReader reader) throws IOException {
        ReadState.Builder builder = new ReadState.Builder();
        // Preset 0 so the count is never null after decoding. A later tag-3 value overwrites it,
        // and if field 3 repeats, the last one wins.
        builder.setUnreadCount(0);
        long token = reader.beginMessage();

        int tag;
        // Tags 1 and 2 each append one id per occurrence, keeping wire order and duplicates.
        while((tag = reader.nextTag()) != -1) {
          switch(tag) {
            case 1:
              builder.read_user_ids.add(ProtoAdapter.STRING.decode(reader));
              break;
            case 2:
              builder.unread_user_ids.add(ProtoAdapter.STRING.decode(reader));
              break;
            case 3:
              builder.setUnreadCount(ProtoAdapter.INT32.decode(reader));
              break;
            default:
              // Unrecognized tags are stored raw so encodeTo can write them back after the three
              // known fields.
              FieldEncoding fieldEncoding = reader.peekFieldEncoding();
              builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }

        reader.endMessage(token);
        return builder.buildReadState();
      }

      public ReadState redactCopy(ReadState value) {
        ReadState.Builder builder = value.newBuilder();
        // Only unknown fields are dropped; both lists and the count stay.
        builder.clearUnknownFields();
        return builder.buildReadState();
      }
    }
  }

  static final class ProtoAdapter_GetMessagesReadStateResponse extends ProtoAdapter<GetMessagesReadStateResponse> {
    /**
     * Handles one map entry at a time, encoding the key under field 1 and the ReadState under
     * field 2 and decoding one entry into a map.
     */
    private final ProtoAdapter<Map<String, ReadState>> read_states = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ReadState.ADAPTER);

    ProtoAdapter_GetMessagesReadStateResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetMessagesReadStateResponse.class);
    }

    @Override
    public GetMessagesReadStateResponse decode(ProtoReader reader) throws IOException {
      return decodeFrom(reader);
    }

    @Override
    public void encode(ProtoWriter writer, GetMessagesReadStateResponse value) throws IOException {
      encodeTo(writer, value);
    }

    @Override
    public int encodedSize(GetMessagesReadStateResponse value) {
      return encodedSizeOf(value);
    }

    @Override
    public GetMessagesReadStateResponse redact(GetMessagesReadStateResponse value) {
      return redactCopy(value);
    }

    public int encodedSizeOf(GetMessagesReadStateResponse value) {
      // Sums one tagged entry per key, each entry's ReadState sized through ReadState.ADAPTER,
      // then adds the unknown-field bytes.
      return this.read_states.encodedSizeWithTag(1, value.read_states) + value.unknownFields().size();
    }

    public void encodeTo(ProtoWriter writer, GetMessagesReadStateResponse value) throws IOException {
      // Writes one tag-1 entry per key, then the unknown fields.
      this.read_states.encodeWithTag(writer, 1, value.read_states);
      writer.writeBytes(value.unknownFields());
    }

    public GetMessagesReadStateResponse decodeFrom(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();

      // The outer loop body ends in a return, so it runs only once; the inner loop does all the
      // reading.
      while(true) {
        int tag;
        while((tag = reader.nextTag()) != -1) {
          if (tag != 1) {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          } else {
            // Each tag-1 occurrence holds one entry and putAll merges it, so if a key appears
            // twice the later entry's ReadState replaces the earlier one.
            builder.read_states.putAll(this.read_states.decode(reader));
          }
        }

        reader.endMessage(token);
        return builder.buildResponse();
      }
    }

    public GetMessagesReadStateResponse redactCopy(GetMessagesReadStateResponse value) {
      Builder builder = value.newBuilder();
      // Each ReadState value goes through its own redact, which drops that value's unknown fields,
      // before the response's own unknown fields are cleared.
      Internal.redactElements(builder.read_states, ReadState.ADAPTER);
      builder.clearUnknownFields();
      return builder.buildResponse();
    }
  }
}

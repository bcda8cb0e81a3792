/*
 * Holds one bot type together with a list of Bot messages as an immutable protobuf value on the
 * Wire runtime. Instances come from the Builder, whose build step insists on a type, or from
 * ProtoAdapter_BotSet, which feeds fields one tag at a time into a Builder and builds at the end.
 * Encoding writes the type as tag 1, each bot as a repeated tag 2, then any unknown fields kept
 * from decoding. Unrecognised data therefore survives a decode and re-encode round trip.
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

import okio.ByteString;

public final class BotSet extends Message<BotSet, BotSet.Builder> {
  public static final ProtoAdapter<BotSet> ADAPTER = new ProtoAdapter_BotSet();

  private static final long serialVersionUID = 0L;

  public static final Bot.Type DEFAULT_TYPE = Bot.Type.FUNCTIONAL;

  @WireField(
      tag = 1,
      adapter = "com.bytedance.lark.pb.Bot$Type#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final Bot.Type type;

  @WireField(
      tag = 2,
      adapter = "com.bytedance.lark.pb.Bot#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Bot> bots;

  public BotSet(Bot.Type type, List<Bot> bots) {
    this(type, bots, ByteString.EMPTY);
  }

  public BotSet(Bot.Type type, List<Bot> bots, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.type = type;
    // Stores an immutable copy, so later changes to the caller's list or to a Builder's list do
    // not show through this message.
    this.bots = Internal.immutableCopyOf("bots", bots);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.type = type;
    // Gives the builder a mutable copy, so adding to builder.bots leaves this message's list
    // unchanged.
    builder.bots = Internal.copyOf("bots", bots);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BotSet)) return false;
    BotSet o = (BotSet) other;
    return unknownFields().equals(o.unknownFields())
        && type.equals(o.type)
        && bots.equals(o.bots);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result; zero means not yet computed, so a hash that
    // really works out to zero is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + type.hashCode();
      result = result * 37 + bots.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", type=").append(type);
    if (!bots.isEmpty()) builder.append(", bots=").append(bots);
    // Every part starts with ", ", so swapping the first two characters for the prefix gives, for
    // example, BotSet{type=FUNCTIONAL} when bots is empty.
    return builder.replace(0, 2, "BotSet{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<BotSet, Builder> {
    public Bot.Type type;

    public List<Bot> bots;

    public Builder() {
      bots = Internal.newMutableList();
    }

    public Builder setType(Bot.Type type) {
      this.type = type;
      return this;
    }

    @Override
    public BotSet build() {
      return buildBotSet();
    }

    public BotSet buildBotSet() {
      // A decoded message never reaches this throw because decode presets the type; only a builder
      // whose type was never set, or was set to null, does.
      if (type == null) {
        throw Internal.missingRequiredFields(type, "type");
      }
      return new BotSet(type, bots, super.buildUnknownFields());
    }
  }

  static final class ProtoAdapter_BotSet extends ProtoAdapter<BotSet> {
    ProtoAdapter_BotSet() {
      super(FieldEncoding.LENGTH_DELIMITED, BotSet.class);
    }

    @Override
    public int encodedSize(BotSet value) {
      // Must add up the same parts that encode writes: the type under tag 1, every bot under tag
      // 2, and the raw unknown bytes.
      return Bot.Type.ADAPTER.encodedSizeWithTag(1, value.type)
          + Bot.ADAPTER.asRepeated().encodedSizeWithTag(2, value.bots)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BotSet value) throws IOException {
      Bot.Type.ADAPTER.encodeWithTag(writer, 1, value.type);
      Bot.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.bots);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BotSet decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // Preset to the same value as DEFAULT_TYPE so that input without tag 1 still builds; a later
      // tag 1 overwrites it.
      builder.setType(Bot.Type.FUNCTIONAL);
      long token = reader.beginMessage();
      int tag;
      while ((tag = reader.nextTag()) != -1) {
        switch (tag) {
          case 1: {
            try {
              builder.setType(Bot.Type.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number this code does not know is kept as a varint unknown field under tag
              // 1 instead of failing. The type keeps its previous value, FUNCTIONAL unless an
              // earlier tag 1 set it, and encode then writes both.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // Each occurrence of tag 2 appends one bot, in wire order.
          case 2: builder.bots.add(Bot.ADAPTER.decode(reader)); break;
          default: {
            // Any other tag is read raw by its wire type and stored, so encode writes it back
            // unchanged.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.buildBotSet();
    }

    @Override
    public BotSet redact(BotSet value) {
      Builder builder = value.newBuilder();
      // Redacts each bot in place through Bot's adapter, then drops unknown fields; the type is
      // kept.
      Internal.redactElements(builder.bots, Bot.ADAPTER);
      builder.clearUnknownFields();
      return builder.buildBotSet();
    }
  }
}

package com.bytedance.lark.pb;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import java.io.IOException;

import okio.ByteString;

/**
 * One push of the SDK: the command it is for and the encoded message it carries.
 */
public final class Packet extends Message<Packet, Packet.Builder> {
  public static final ProtoAdapter<Packet> ADAPTER = new ProtoAdapter_Packet();

  private static final long serialVersionUID = 0L;

  public static final ByteString DEFAULT_PAYLOAD = ByteString.EMPTY;

  @WireField(
      tag = 1,
      adapter = "com.bytedance.lark.pb.Command#ADAPTER"
  )
  public final Command cmd;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString payload;

  public Packet(Command cmd, ByteString payload) {
    this(cmd, payload, ByteString.EMPTY);
  }

  public Packet(Command cmd, ByteString payload, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.cmd = cmd;
    this.payload = payload;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.cmd = cmd;
    builder.payload = payload;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Packet)) return false;
    Packet o = (Packet) other;
    return unknownFields().equals(o.unknownFields())
        && equals(cmd, o.cmd)
        && equals(payload, o.payload);
  }

  private static boolean equals(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (cmd != null ? cmd.hashCode() : 0);
      result = result * 37 + (payload != null ? payload.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (cmd != null) builder.append(", cmd=").append(cmd);
    if (payload != null) builder.append(", payload=").append(payload);
    return builder.replace(0, 2, "Packet{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Packet, Builder> {
    public Command cmd;

    public ByteString payload;

    public Builder() {
    }

    public Builder cmd(Command cmd) {
      this.cmd = cmd;
      return this;
    }

    public Builder payload(ByteString payload) {
      this.payload = payload;
      return this;
    }

    @Override
    public Packet build() {
      return new Packet(cmd, payload, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Packet extends ProtoAdapter<Packet> {
    ProtoAdapter_Packet() {
      super(FieldEncoding.LENGTH_DELIMITED, Packet.class);
    }

    @Override
    public int encodedSize(Packet value) {
      return (value.cmd != null ? Command.ADAPTER.encodedSizeWithTag(1, value.cmd) : 0)
          + (value.payload != null ? ProtoAdapter.BYTES.encodedSizeWithTag(2, value.payload) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Packet value) throws IOException {
      if (value.cmd != null) Command.ADAPTER.encodeWithTag(writer, 1, value.cmd);
      if (value.payload != null) ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.payload);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Packet decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.cmd(Command.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.payload(ProtoAdapter.BYTES.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public Packet redact(Packet value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

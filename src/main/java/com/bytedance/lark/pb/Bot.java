/*
 * Describes a bot as a Wire protobuf message with an ID, display name, description, two avatar key
 * strings, a kind from the Type enum and a need_create flag. Builder collects the fields, and
 * build() refuses a missing id. ProtoAdapter_Bot encodes only non-null fields, though it always
 * writes id. On decode it first fills every field with its DEFAULT_ constant, so absent fields
 * come back set, not null. Enum numbers outside Type and unrecognized tags are kept as unknown
 * fields and written back after the known ones.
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
 * Bot information
 */
public final class Bot extends Message<Bot, Bot.Builder> {
  public static final ProtoAdapter<Bot> ADAPTER = new ProtoAdapter_Bot();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ID = "";

  public static final String DEFAULT_NAME = "";

  public static final String DEFAULT_AVATAR_KEY = "";

  public static final String DEFAULT_DESCRIPTION = "";

  /**
   * Decode starts type at FUNCTIONAL, so a message without tag 5, or with a tag-5 number Type
   * lacks, yields FUNCTIONAL.
   */
  public static final Type DEFAULT_TYPE = Type.FUNCTIONAL;

  /**
   * The flag is boxed, so a locally built Bot can leave it null, which encode then omits. A
   * decoded Bot always carries a value, false when tag 6 is absent.
   */
  public static final Boolean DEFAULT_NEED_CREATE = false;

  public static final String DEFAULT_AVATAR_KEY_V2 = "";

  /**
   * Bot ID
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String id;

  /**
   * Display name
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String name;

  /**
   * Avatar key
   */
  @Deprecated
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String avatar_key;

  /**
   * Display description
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String description;

  /**
   * Bot type
   */
  @WireField(
      tag = 5,
      adapter = "com.bytedance.lark.pb.Bot$Type#ADAPTER"
  )
  public final Type type;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean need_create;

  /**
   * This tag-7 string sits beside the deprecated avatar_key; the two are stored, compared and
   * encoded independently.
   */
  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String avatar_key_v2;

  public Bot(String id, String name, String avatar_key, String description, Type type, Boolean need_create, String avatar_key_v2) {
    this(id, name, avatar_key, description, type, need_create, avatar_key_v2, ByteString.EMPTY);
  }

  /**
   * Fields are stored exactly as given; only Builder.build() checks that id is set.
   */
  public Bot(String id, String name, String avatar_key, String description, Type type, Boolean need_create, String avatar_key_v2, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.id = id;
    this.name = name;
    this.avatar_key = avatar_key;
    this.description = description;
    this.type = type;
    this.need_create = need_create;
    this.avatar_key_v2 = avatar_key_v2;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // Copies all seven fields plus the unknown bytes, so build() on the result gives a Bot equal
    // to this one.
    builder.id = id;
    builder.name = name;
    builder.avatarKey = avatar_key;
    builder.description = description;
    builder.type = type;
    builder.needCreate = need_create;
    builder.avatarKeyV2 = avatar_key_v2;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Bot)) return false;
    Bot o = (Bot) other;
    // Optional fields go through Internal.equals, which treats two nulls as equal. A decoded Bot,
    // whose absent fields hold defaults, therefore differs from a built one that left them null.
    return unknownFields().equals(o.unknownFields())
        && id.equals(o.id)
        && Internal.equals(name, o.name)
        && Internal.equals(avatar_key, o.avatar_key)
        && Internal.equals(description, o.description)
        && Internal.equals(type, o.type)
        && Internal.equals(need_create, o.need_create)
        && Internal.equals(avatar_key_v2, o.avatar_key_v2);
  }

  @Override
  public int hashCode() {
    // Each null field adds 0 before the next multiply by 37. With an unknown-fields hash of 1 and
    // an id hash of 2, the first steps give 1 * 37 + 2 = 39, then 39 * 37 = 1443 for a null name.
    // Int overflow simply wraps.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + id.hashCode();
      result = result * 37 + (name != null ? name.hashCode() : 0);
      result = result * 37 + (avatar_key != null ? avatar_key.hashCode() : 0);
      result = result * 37 + (description != null ? description.hashCode() : 0);
      result = result * 37 + (type != null ? type.hashCode() : 0);
      result = result * 37 + (need_create != null ? need_create.hashCode() : 0);
      result = result * 37 + (avatar_key_v2 != null ? avatar_key_v2.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // id is appended without a null check, so it always appears and supplies the ", " that
    // replace(0, 2, ...) turns into "Bot{". A Bot with id 7 and name x prints Bot{id=7, name=x}.
    builder.append(", id=").append(id);
    if (name != null) builder.append(", name=").append(name);
    if (avatar_key != null) builder.append(", avatar_key=").append(avatar_key);
    if (description != null) builder.append(", description=").append(description);
    if (type != null) builder.append(", type=").append(type);
    if (need_create != null) builder.append(", need_create=").append(need_create);
    if (avatar_key_v2 != null) builder.append(", avatar_key_v2=").append(avatar_key_v2);
    return builder.replace(0, 2, "Bot{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Bot, Builder> {
    public String id;

    public String name;

    public String avatarKey;

    public String description;

    public Type type;

    public Boolean needCreate;

    public String avatarKeyV2;

    public Builder() {
    }

    /**
     * Bot ID
     */
    public Builder setId(String id) {
      // Each setter only assigns and returns this for chaining; nothing is validated until
      // build().
      this.id = id;
      return this;
    }

    /**
     * Display name
     */
    public Builder setName(String name) {
      this.name = name;
      return this;
    }

    /**
     * Avatar key
     */
    @Deprecated
    public Builder setAvatarKey(String avatarKey) {
      this.avatarKey = avatarKey;
      return this;
    }

    /**
     * Display description
     */
    public Builder setDescription(String description) {
      this.description = description;
      return this;
    }

    /**
     * Bot type
     */
    public Builder setType(Type type) {
      this.type = type;
      return this;
    }

    public Builder setNeedCreate(Boolean needCreate) {
      this.needCreate = needCreate;
      return this;
    }

    public Builder setAvatarKeyV2(String avatarKeyV2) {
      this.avatarKeyV2 = avatarKeyV2;
      return this;
    }

    @Override
    public Bot build() {
      // id is the only required field. A null id makes build() throw through
      // Internal.missingRequiredFields, while other null fields are allowed.
      if (id == null) {
        throw Internal.missingRequiredFields(id, "id");
      }
      return new Bot(id, name, avatarKey, description, type, needCreate, avatarKeyV2, super.buildUnknownFields());
    }
  }

  /**
   * Bot type
   */
  public enum Type implements WireEnum {
    /**
     * The numbers in parentheses are the wire values written for tag 5 and matched by fromValue.
     */
    FUNCTIONAL(1),

    CHAT(2),

    ONCALL(3);

    public static final ProtoAdapter<Type> ADAPTER = ProtoAdapter.newEnumAdapter(Type.class);

    private final int value;

    Type(int value) {
      this.value = value;
    }

    @Override
    public int getValue() {
      return value;
    }

    public static Type fromValue(int value) {
      // Numbers other than 1, 2 and 3 give null.
      switch (value) {
        case 1: return FUNCTIONAL;
        case 2: return CHAT;
        case 3: return ONCALL;
        default: return null;
      }
    }
  }

  static final class ProtoAdapter_Bot extends ProtoAdapter<Bot> {
    ProtoAdapter_Bot() {
      super(FieldEncoding.LENGTH_DELIMITED, Bot.class);
    }

    @Override
    public int encodedSize(Bot value) {
      // Null optional fields cost nothing, and id is always counted. A Bot with only id "ab" and
      // no unknown bytes needs 1 + 1 + 2 = 4 bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.id)
          + (value.name != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.name) : 0)
          + (value.avatar_key != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.avatar_key) : 0)
          + (value.description != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.description) : 0)
          + (value.type != null ? Type.ADAPTER.encodedSizeWithTag(5, value.type) : 0)
          + (value.need_create != null ? ProtoAdapter.BOOL.encodedSizeWithTag(6, value.need_create) : 0)
          + (value.avatar_key_v2 != null ? ProtoAdapter.STRING.encodedSizeWithTag(7, value.avatar_key_v2) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Bot value) throws IOException {
      // Fields go out in tag order 1 to 7, then the unknown bytes. A field is skipped only when
      // null, so a decoded Bot, with every field preset, re-encodes all of them.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.id);
      if (value.name != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.name);
      }
      if (value.avatar_key != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 3, value.avatar_key);
      }
      if (value.description != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 4, value.description);
      }
      if (value.type != null) {
        Type.ADAPTER.encodeWithTag(writer, 5, value.type);
      }
      if (value.need_create != null) {
        ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.need_create);
      }
      if (value.avatar_key_v2 != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 7, value.avatar_key_v2);
      }
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Bot decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // Presetting every field with its DEFAULT_ constant means the final build() cannot fail on a
      // missing id and no decoded field is null.
      builder.setId(DEFAULT_ID);
      builder.setName(DEFAULT_NAME);
      builder.setAvatarKey(DEFAULT_AVATAR_KEY);
      builder.setDescription(DEFAULT_DESCRIPTION);
      builder.setType(DEFAULT_TYPE);
      builder.setNeedCreate(DEFAULT_NEED_CREATE);
      builder.setAvatarKeyV2(DEFAULT_AVATAR_KEY_V2);
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag overwrites the earlier value, so the last occurrence wins.
          case 1: builder.setId(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.setName(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.setAvatarKey(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.setDescription(ProtoAdapter.STRING.decode(reader)); break;
          case 5: {
            // A number Type does not define raises EnumConstantNotFoundException. The number is
            // then kept as a varint unknown field under tag 5, and type keeps its earlier value.
            // For number 9, type stays FUNCTIONAL, and a later encode writes both 1 and 9 under
            // tag 5.
            try {
              builder.setType(Type.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 6: builder.setNeedCreate(ProtoAdapter.BOOL.decode(reader)); break;
          case 7: builder.setAvatarKeyV2(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognized tags are read raw by wire type and kept, so encode can write them back
            // unchanged.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Closes the message opened by beginMessage, using its token, before the result is built.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public Bot redact(Bot value) {
      // Only unknown fields are cleared. Every declared field, including id, is kept as is.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

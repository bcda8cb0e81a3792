/*
 * Immutable Wire protocol-buffer message holding thirteen fields that describe a document entry,
 * plus any unknown fields kept as raw bytes. The fields are a required string id, a Doc.Type,
 * three int64 times, a url, owner and editor ids and names, a message id, an int32 position and a
 * cross-tenant flag. Values are assembled in the nested Builder, whose build method checks that id
 * is set and then calls the full constructor. The nested adapter converts instances to bytes and
 * back: encodedSize and encode always write tag 1, write tags 2 to 13 only when they are non-null,
 * and then append the unknown bytes. decode starts a builder from default values and overwrites
 * them with each tag it reads.
 */
package com.bytedance.lark.pb;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class SearchDocMeta extends com.squareup.wire.Message<SearchDocMeta, SearchDocMeta.Builder> {
    /**
     * Single shared adapter that the Wire base class uses for serialization; the constructor
     * passes it to super, so every instance encodes through ProtoAdapter_SearchDocMeta.
     */
    public static final ProtoAdapter<SearchDocMeta> ADAPTER = new ProtoAdapter_SearchDocMeta();
    private static final long serialVersionUID = 0L;
    /**
     * These DEFAULT_ values are the same ones decode writes into a fresh builder before reading,
     * so a field missing from the input ends up equal to its constant here rather than null.
     */
    public static final String DEFAULT_ID = "";
    public static final Doc.Type DEFAULT_TYPE = Doc.Type.UNKNOWN;
    public static final Long DEFAULT_UPDATE_TIME = 0L;
    public static final String DEFAULT_URL = "";
    public static final String DEFAULT_OWNER_NAME = "";
    public static final String DEFAULT_OWNER_ID = "";
    public static final String DEFAULT_MESSAGE_ID = "";
    public static final Integer DEFAULT_POSITION = 0;
    public static final Boolean DEFAULT_IS_CROSS_TENANT = false;
    public static final Long DEFAULT_CREATE_TIME = 0L;
    public static final Long DEFAULT_LAST_OPEN_TIME = 0L;
    public static final String DEFAULT_EDIT_USER_ID = "";
    public static final String DEFAULT_EDIT_USER_NAME = "";
    /**
     * Tag 1 is the only REQUIRED field: encode writes it without a null check and the builder
     * rejects a null id, while tags 2 to 13 are optional and may be null in a constructed
     * instance.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String id;
    @WireField(
            tag = 2,
            adapter = "com.bytedance.lark.pb.Doc$Type#ADAPTER"
    )
    public final Doc.Type type;
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long update_time;
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String url;
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String owner_name;
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String owner_id;
    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String message_id;
    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer position;
    @WireField(
            tag = 9,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean is_cross_tenant;
    @WireField(
            tag = 10,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long create_time;
    @WireField(
            tag = 11,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long last_open_time;
    @WireField(
            tag = 12,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String edit_user_id;
    @WireField(
            tag = 13,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String edit_user_name;

    /**
     * Convenience constructor for callers with no unknown fields; it passes ByteString.EMPTY, so
     * unknownFields() is non-null on this path.
     */
    public SearchDocMeta(String id, Doc.Type type, Long updateTime, String url, String ownerName, String ownerId, String messageId, Integer position, Boolean isCrossTenant, Long createTime, Long lastOpenTime, String editUserId, String editUserName) {
        this(id, type, updateTime, url, ownerName, ownerId, messageId, position, isCrossTenant, createTime, lastOpenTime, editUserId, editUserName, ByteString.EMPTY);
    }

    /**
     * Stores each argument as given without validation; only Builder.buildSearchDocMeta checks
     * that id is present, and equals, hashCode and encode dereference id directly.
     */
    public SearchDocMeta(String id, Doc.Type type, Long update_time, String url, String owner_name, String owner_id, String message_id, Integer position, Boolean is_cross_tenant, Long create_time, Long last_open_time, String edit_user_id, String edit_user_name, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.id = id;
        this.type = type;
        this.update_time = update_time;
        this.url = url;
        this.owner_name = owner_name;
        this.owner_id = owner_id;
        this.message_id = message_id;
        this.position = position;
        this.is_cross_tenant = is_cross_tenant;
        this.create_time = create_time;
        this.last_open_time = last_open_time;
        this.edit_user_id = edit_user_id;
        this.edit_user_name = edit_user_name;
    }

    /**
     * Copies every field into a fresh Builder, mapping snake_case message fields to camelCase
     * builder fields, and carries the unknown bytes over so a modify-and-rebuild round trip keeps
     * them.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.id = this.id;
        builder.type = this.type;
        builder.updateTime = this.update_time;
        builder.url = this.url;
        builder.ownerName = this.owner_name;
        builder.ownerId = this.owner_id;
        builder.messageId = this.message_id;
        builder.position = this.position;
        builder.isCrossTenant = this.is_cross_tenant;
        builder.createTime = this.create_time;
        builder.lastOpenTime = this.last_open_time;
        builder.editUserId = this.edit_user_id;
        builder.editUserName = this.edit_user_name;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof SearchDocMeta)) {
            return false;
        } else {
            SearchDocMeta o = (SearchDocMeta)other;
            // Unknown bytes are compared first, then id with plain equals since it is required,
            // and the optional fields with Internal.equals, which treats two nulls as equal; a
            // field holding its default value is not equal to the same field left null.
            return this.unknownFields().equals(o.unknownFields()) && this.id.equals(o.id) && Internal.equals(this.type, o.type) && Internal.equals(this.update_time, o.update_time) && Internal.equals(this.url, o.url) && Internal.equals(this.owner_name, o.owner_name) && Internal.equals(this.owner_id, o.owner_id) && Internal.equals(this.message_id, o.message_id) && Internal.equals(this.position, o.position) && Internal.equals(this.is_cross_tenant, o.is_cross_tenant) && Internal.equals(this.create_time, o.create_time) && Internal.equals(this.last_open_time, o.last_open_time) && Internal.equals(this.edit_user_id, o.edit_user_id) && Internal.equals(this.edit_user_name, o.edit_user_name);
        }
    }

    public int hashCode() {
        // hashCode is the cached field from the Wire base class, and zero means not yet computed,
        // so a message whose hash happens to be zero is recomputed on every call.
        int result = this.hashCode;
        if (result == 0) {
            // Each step multiplies by 37 and adds the next field's hash, with null counting as 0;
            // for example, an unknown-bytes hash h and an id hash i give h*37+i after the id step.
            result = this.unknownFields().hashCode();
            result = result * 37 + this.id.hashCode();
            result = result * 37 + (this.type != null ? this.type.hashCode() : 0);
            result = result * 37 + (this.update_time != null ? this.update_time.hashCode() : 0);
            result = result * 37 + (this.url != null ? this.url.hashCode() : 0);
            result = result * 37 + (this.owner_name != null ? this.owner_name.hashCode() : 0);
            result = result * 37 + (this.owner_id != null ? this.owner_id.hashCode() : 0);
            result = result * 37 + (this.message_id != null ? this.message_id.hashCode() : 0);
            result = result * 37 + (this.position != null ? this.position.hashCode() : 0);
            result = result * 37 + (this.is_cross_tenant != null ? this.is_cross_tenant.hashCode() : 0);
            result = result * 37 + (this.create_time != null ? this.create_time.hashCode() : 0);
            result = result * 37 + (this.last_open_time != null ? this.last_open_time.hashCode() : 0);
            result = result * 37 + (this.edit_user_id != null ? this.edit_user_id.hashCode() : 0);
            result = result * 37 + (this.edit_user_name != null ? this.edit_user_name.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // id is appended first and unconditionally, so the buffer always starts with ", ", which
        // the final replace swaps for the class name.
        builder.append(", id=").append(this.id);
        if (this.type != null) {
            builder.append(", type=").append(this.type);
        }

        if (this.update_time != null) {
            builder.append(", update_time=").append(this.update_time);
        }

        if (this.url != null) {
            builder.append(", url=").append(this.url);
        }

        if (this.owner_name != null) {
            builder.append(", owner_name=").append(this.owner_name);
        }

        if (this.owner_id != null) {
            builder.append(", owner_id=").append(this.owner_id);
        }

        if (this.message_id != null) {
            builder.append(", message_id=").append(this.message_id);
        }

        if (this.position != null) {
            builder.append(", position=").append(this.position);
        }

        if (this.is_cross_tenant != null) {
            builder.append(", is_cross_tenant=").append(this.is_cross_tenant);
        }

        if (this.create_time != null) {
            builder.append(", create_time=").append(this.create_time);
        }

        if (this.last_open_time != null) {
            builder.append(", last_open_time=").append(this.last_open_time);
        }

        if (this.edit_user_id != null) {
            builder.append(", edit_user_id=").append(this.edit_user_id);
        }

        if (this.edit_user_name != null) {
            builder.append(", edit_user_name=").append(this.edit_user_name);
        }

        // Replaces the first two characters, the leading ", ", with "SearchDocMeta{"; for example,
        // id "a" and url "u" with everything else null yield "SearchDocMeta{id=a, url=u}".
        return builder.replace(0, 2, "SearchDocMeta{").append('}').toString();
    }

    /**
     * LENGTH_DELIMITED because a message nested inside another is written as a byte length
     * followed by its fields.
     */
    static final class ProtoAdapter_SearchDocMeta extends ProtoAdapter<SearchDocMeta> {
        ProtoAdapter_SearchDocMeta() {
            super(FieldEncoding.LENGTH_DELIMITED, SearchDocMeta.class);
        }

        public int encodedSize(SearchDocMeta value) {
            // Must match encode exactly, with the same null checks and tags plus the raw unknown
            // bytes, because a writer uses this size as the length prefix when the message is
            // nested.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.id) + (value.type != null ? Doc.Type.ADAPTER.encodedSizeWithTag(2, value.type) : 0) + (value.update_time != null ? ProtoAdapter.INT64.encodedSizeWithTag(3, value.update_time) : 0) + (value.url != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.url) : 0) + (value.owner_name != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.owner_name) : 0) + (value.owner_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(6, value.owner_id) : 0) + (value.message_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(7, value.message_id) : 0) + (value.position != null ? ProtoAdapter.INT32.encodedSizeWithTag(8, value.position) : 0) + (value.is_cross_tenant != null ? ProtoAdapter.BOOL.encodedSizeWithTag(9, value.is_cross_tenant) : 0) + (value.create_time != null ? ProtoAdapter.INT64.encodedSizeWithTag(10, value.create_time) : 0) + (value.last_open_time != null ? ProtoAdapter.INT64.encodedSizeWithTag(11, value.last_open_time) : 0) + (value.edit_user_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(12, value.edit_user_id) : 0) + (value.edit_user_name != null ? ProtoAdapter.STRING.encodedSizeWithTag(13, value.edit_user_name) : 0) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, SearchDocMeta value) throws IOException {
            // Written without a null check since id is required; the remaining fields follow in
            // tag order, and a null optional field produces no bytes at all.
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.id);
            if (value.type != null) {
                Doc.Type.ADAPTER.encodeWithTag(writer, 2, value.type);
            }

            if (value.update_time != null) {
                ProtoAdapter.INT64.encodeWithTag(writer, 3, value.update_time);
            }

            if (value.url != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 4, value.url);
            }

            if (value.owner_name != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 5, value.owner_name);
            }

            if (value.owner_id != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 6, value.owner_id);
            }

            if (value.message_id != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 7, value.message_id);
            }

            if (value.position != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 8, value.position);
            }

            if (value.is_cross_tenant != null) {
                ProtoAdapter.BOOL.encodeWithTag(writer, 9, value.is_cross_tenant);
            }

            if (value.create_time != null) {
                ProtoAdapter.INT64.encodeWithTag(writer, 10, value.create_time);
            }

            if (value.last_open_time != null) {
                ProtoAdapter.INT64.encodeWithTag(writer, 11, value.last_open_time);
            }

            if (value.edit_user_id != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 12, value.edit_user_id);
            }

            if (value.edit_user_name != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 13, value.edit_user_name);
            }

            // Unknown fields read earlier are written back verbatim after the known ones, so data
            // under tags this class does not define survives a decode-encode round trip.
            writer.writeBytes(value.unknownFields());
        }

        public SearchDocMeta decode(ProtoReader reader) throws IOException {
            SearchDocMeta.Builder builder = new SearchDocMeta.Builder();
            // Presets every field to its default so that a field absent from the input decodes as
            // "", 0, false or UNKNOWN instead of null. As a result, decode(encode(m)) can differ
            // from m when m had null optional fields, and the id check in build cannot fail here.
            builder.setId("");
            builder.setType(Doc.Type.UNKNOWN);
            builder.setUpdateTime(0L);
            builder.setUrl("");
            builder.setOwnerName("");
            builder.setOwnerId("");
            builder.setMessageId("");
            builder.setPosition(0);
            builder.setIsCrossTenant(false);
            builder.setCreateTime(0L);
            builder.setLastOpenTime(0L);
            builder.setEditUserId("");
            builder.setEditUserName("");
            // beginMessage returns a token that endMessage later needs to close this message's
            // bounds, and nextTag returns -1 once this message's bytes are used up.
            long token = reader.beginMessage();

            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.buildSearchDocMeta();
                }

                // A tag seen more than once overwrites the earlier value, so the last occurrence
                // wins.
                switch(tag) {
                    case 1:
                        builder.setId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        try {
                            builder.setType(Doc.Type.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long)e.value);
                        }
                        break;
                    case 3:
                        builder.setUpdateTime(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 4:
                        builder.setUrl(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.setOwnerName(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        builder.setOwnerId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 7:
                        builder.setMessageId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 8:
                        builder.setPosition(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 9:
                        builder.setIsCrossTenant(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 10:
                        builder.setCreateTime(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 11:
                        builder.setLastOpenTime(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 12:
                        builder.setEditUserId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 13:
                        builder.setEditUserName(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Any tag outside 1 to 13 is read according to its wire encoding and
                        // stored raw in the builder, so encode can re-emit it.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
        }

        /**
         * Redaction here only strips unknown fields; all thirteen known fields, including the
         * names and ids, are copied through unchanged.
         */
        public SearchDocMeta redact(SearchDocMeta value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.buildSearchDocMeta();
        }
    }

    /**
     * Mutable holder whose public fields can be set directly or through the chaining setters; each
     * setter stores its value as given, null included, and returns this.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<SearchDocMeta, SearchDocMeta.Builder> {
        public String id;
        public Doc.Type type;
        public Long updateTime;
        public String url;
        public String ownerName;
        public String ownerId;
        public String messageId;
        public Integer position;
        public Boolean isCrossTenant;
        public Long createTime;
        public Long lastOpenTime;
        public String editUserId;
        public String editUserName;

        public Builder() {
        }

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setType(Doc.Type type) {
            this.type = type;
            return this;
        }

        public Builder setUpdateTime(Long updateTime) {
            this.updateTime = updateTime;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setOwnerName(String ownerName) {
            this.ownerName = ownerName;
            return this;
        }

        public Builder setOwnerId(String ownerId) {
            this.ownerId = ownerId;
            return this;
        }

        public Builder setMessageId(String messageId) {
            this.messageId = messageId;
            return this;
        }

        public Builder setEditUserId(String editUserId) {
            this.editUserId = editUserId;
            return this;
        }

        public Builder setEditUserName(String editUserName) {
            this.editUserName = editUserName;
            return this;
        }

        public Builder setPosition(Integer position) {
            this.position = position;
            return this;
        }

        public Builder setIsCrossTenant(Boolean isCrossTenant) {
            this.isCrossTenant = isCrossTenant;
            return this;
        }

        public Builder setCreateTime(Long createTime) {
            this.createTime = createTime;
            return this;
        }

        public Builder setLastOpenTime(Long lastOpenTime) {
            this.lastOpenTime = lastOpenTime;
            return this;
        }

        /**
         * Checks only id; every other field may be null and is passed through as is, and
         * buildUnknownFields collects the bytes added through addUnknownField or newBuilder.
         */
        public SearchDocMeta buildSearchDocMeta() {
            if (this.id == null) {
                // Internal.missingRequiredFields builds an exception that lists "id" as missing,
                // and it is thrown here instead of building the message.
                throw Internal.missingRequiredFields(new Object[]{this.id, "id"});
            } else {
                return new SearchDocMeta(this.id, this.type, this.updateTime, this.url, this.ownerName, this.ownerId, this.messageId, this.position, this.isCrossTenant, this.createTime, this.lastOpenTime, this.editUserId, this.editUserName, super.buildUnknownFields());
            }
        }

        /**
         * build is the method Wire's base Builder declares, and it simply delegates to
         * buildSearchDocMeta, so both paths apply the same id check.
         */
        public SearchDocMeta build() {
            return this.buildSearchDocMeta();
        }
    }
}

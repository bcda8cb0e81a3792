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

public final class GetRemoteFeatureGatingConfigRequest extends Message<GetRemoteFeatureGatingConfigRequest, GetRemoteFeatureGatingConfigRequest.Builder> {
  public static final ProtoAdapter<GetRemoteFeatureGatingConfigRequest> ADAPTER = new ProtoAdapter_GetRemoteFeatureGatingConfigRequest();

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String version;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String system;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> feature_keys;

  public GetRemoteFeatureGatingConfigRequest(String version, String system, List<String> feature_keys) {
    this(version, system, feature_keys, ByteString.EMPTY);
  }

  public GetRemoteFeatureGatingConfigRequest(String version, String system, List<String> feature_keys, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.version = version;
    this.system = system;
    this.feature_keys = Internal.immutableCopyOf("feature_keys", feature_keys);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.version = version;
    builder.system = system;
    builder.feature_keys = Internal.copyOf("feature_keys", feature_keys);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetRemoteFeatureGatingConfigRequest)) return false;
    GetRemoteFeatureGatingConfigRequest o = (GetRemoteFeatureGatingConfigRequest) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(version, o.version)
        && Internal.equals(system, o.system)
        && feature_keys.equals(o.feature_keys);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (version != null ? version.hashCode() : 0);
      result = result * 37 + (system != null ? system.hashCode() : 0);
      result = result * 37 + feature_keys.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (version != null) builder.append(", version=").append(version);
    if (system != null) builder.append(", system=").append(system);
    if (!feature_keys.isEmpty()) builder.append(", feature_keys=").append(feature_keys);
    return builder.replace(0, builder.length() == 0 ? 0 : 2, "GetRemoteFeatureGatingConfigRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetRemoteFeatureGatingConfigRequest, Builder> {
    public String version;

    public String system;

    public List<String> feature_keys = Internal.newMutableList();

    public Builder() {
    }

    public Builder setVersion(String version) {
      this.version = version;
      return this;
    }

    public Builder version(String version) {
      this.version = version;
      return this;
    }

    public Builder setSystem(String system) {
      this.system = system;
      return this;
    }

    public Builder system(String system) {
      this.system = system;
      return this;
    }

    public Builder featureKeys(List<String> feature_keys) {
      Internal.checkElementsNotNull(feature_keys);
      this.feature_keys = feature_keys;
      return this;
    }

    public Builder feature_keys(List<String> feature_keys) {
      Internal.checkElementsNotNull(feature_keys);
      this.feature_keys = feature_keys;
      return this;
    }

    public Builder setFeatureKeys(List<String> feature_keys) {
      Internal.checkElementsNotNull(feature_keys);
      this.feature_keys = feature_keys;
      return this;
    }

    @Override
    public GetRemoteFeatureGatingConfigRequest build() {
      return new GetRemoteFeatureGatingConfigRequest(version, system, feature_keys, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetRemoteFeatureGatingConfigRequest extends ProtoAdapter<GetRemoteFeatureGatingConfigRequest> {
    ProtoAdapter_GetRemoteFeatureGatingConfigRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetRemoteFeatureGatingConfigRequest.class);
    }

    @Override
    public int encodedSize(GetRemoteFeatureGatingConfigRequest value) {
      return 0
          + (value.version != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.version) : 0)
          + (value.system != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.system) : 0)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(3, value.feature_keys)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetRemoteFeatureGatingConfigRequest value) throws IOException {
      if (value.version != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.version);
      if (value.system != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.system);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 3, value.feature_keys);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetRemoteFeatureGatingConfigRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.version = ProtoAdapter.STRING.decode(reader); break;
          case 2: builder.system = ProtoAdapter.STRING.decode(reader); break;
          case 3: builder.feature_keys.add(ProtoAdapter.STRING.decode(reader)); break;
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
    public GetRemoteFeatureGatingConfigRequest redact(GetRemoteFeatureGatingConfigRequest value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

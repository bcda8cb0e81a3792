package com.bytedance.lark.pb;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.Map;

import okio.ByteString;

public final class GetFeatureGatingConfigResponse extends Message<GetFeatureGatingConfigResponse, GetFeatureGatingConfigResponse.Builder> {
  public static final ProtoAdapter<GetFeatureGatingConfigResponse> ADAPTER = new ProtoAdapter_GetFeatureGatingConfigResponse();

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Map<String, Boolean> features;

  public GetFeatureGatingConfigResponse(Map<String, Boolean> features) {
    this(features, ByteString.EMPTY);
  }

  public GetFeatureGatingConfigResponse(Map<String, Boolean> features, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.features = Internal.immutableCopyOf("features", features);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.features = Internal.copyOf("features", features);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetFeatureGatingConfigResponse)) return false;
    GetFeatureGatingConfigResponse o = (GetFeatureGatingConfigResponse) other;
    return unknownFields().equals(o.unknownFields())
        && features.equals(o.features);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + features.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!features.isEmpty()) builder.append(", features=").append(features);
    return builder.replace(0, builder.length() == 0 ? 0 : 2, "GetFeatureGatingConfigResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetFeatureGatingConfigResponse, Builder> {
    public Map<String, Boolean> features = Internal.newMutableMap();

    public Builder() {
    }

    public Builder features(Map<String, Boolean> features) {
      Internal.checkElementsNotNull(features);
      this.features = features;
      return this;
    }

    public Builder setFeatures(Map<String, Boolean> features) {
      Internal.checkElementsNotNull(features);
      this.features = features;
      return this;
    }

    @Override
    public GetFeatureGatingConfigResponse build() {
      return new GetFeatureGatingConfigResponse(features, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetFeatureGatingConfigResponse extends ProtoAdapter<GetFeatureGatingConfigResponse> {
    private final ProtoAdapter<Map<String, Boolean>> features_adapter = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.BOOL);

    ProtoAdapter_GetFeatureGatingConfigResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetFeatureGatingConfigResponse.class);
    }

    @Override
    public int encodedSize(GetFeatureGatingConfigResponse value) {
      return 0
          + features_adapter.encodedSizeWithTag(1, value.features)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetFeatureGatingConfigResponse value) throws IOException {
      features_adapter.encodeWithTag(writer, 1, value.features);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetFeatureGatingConfigResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.features.putAll(features_adapter.decode(reader)); break;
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
    public GetFeatureGatingConfigResponse redact(GetFeatureGatingConfigResponse value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

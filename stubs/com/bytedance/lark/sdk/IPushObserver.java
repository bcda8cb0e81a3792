// Stands in for the push observer interface of the native messaging SDK: the SDK hands every push
// packet (an encoded com.bytedance.lark.pb.Packet) to the one observer set on it.
package com.bytedance.lark.sdk;

public interface IPushObserver {

    void onPush(byte[] bytes);
}

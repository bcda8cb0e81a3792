/*
 * Decodes each raw push into a Packet and routes its payload to the single listener registered for
 * the packet's command. Listeners are stored wrapped in SdkPushListenerKeyWrapper. At delivery
 * time the wrapper asks the singleton's current IPushStrategy whether any of its keys may push, so
 * a strategy set after registration still takes effect. onPush also times decoding plus handling
 * and logs an error with a RuntimeException when the whole push takes longer than 10 seconds.
 */
package com.ss.android.lark.sdk;

import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.Packet;
import com.bytedance.lark.sdk.IPushObserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okio.ByteString;

/**
 * Push 分发器。
 * <p>
 * 每个推送的 command 都在 {@link IPushObserver#onPush(byte[])} 内解析并分发给注册的监听器。
 * 每个 command 只保留一个监听器，若有分发相同 command 的需求,应当在注册 Push 监听器时定制监听器内处理和区分逻辑.
 */
public class PushDispatcher implements IPushObserver {

    /**
     * The strategy is consulted per key. One key answering true is enough for a wrapper to
     * deliver.
     */
    public interface IPushStrategy {
        boolean shouldPush(String key);

    }

    /**
     * SDK 下沉的推送监听器。
     */
    public interface ISdkPushListener {

        void onMessage(byte[] body, String key, boolean isTransparent, boolean isRetry);

    }

    /**
     * A synchronized map lets registration and onPush touch it from different threads. Registering
     * a command again replaces its earlier listener, so only the latest survives.
     */
    private Map<Command, ISdkPushListener> mListeners = Collections.synchronizedMap(new HashMap<Command, ISdkPushListener>());
    private IPushStrategy mPushStrategy;

    private PushDispatcher() {
    }

    public static class SingletonHolder {
        public static final PushDispatcher INSTANCE = new PushDispatcher();
    }

    public static PushDispatcher getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void setPushStrategy(IPushStrategy strategy) {
        mPushStrategy = strategy;
    }

    public IPushStrategy getPushStrategy() {
        return mPushStrategy;
    }

    /**
     * A null command or listener is ignored silently. With no keys, the wrapper's list stays empty
     * and every push is delivered.
     */
    public void registerListener(Command command, ISdkPushListener listener) {
        if (command == null || listener == null) {
            return;
        }
        mListeners.put(command, new SdkPushListenerKeyWrapper(listener));
    }

    public void registerListener(Command command, String key, ISdkPushListener listener) {
        if (command == null || listener == null) {
            return;
        }
        // A single key is wrapped in a one-element list. A null key is stored as-is and later
        // passed to the strategy.
        mListeners.put(command, new SdkPushListenerKeyWrapper(listener, new ArrayList<String>(Collections.singletonList(key))));
    }

    public void registerListener(Command command, List<String> keys, ISdkPushListener listener) {
        if (command == null || listener == null) {
            return;
        }
        mListeners.put(command, new SdkPushListenerKeyWrapper(listener, keys));
    }

    /**
     * Returns the wrapper stored at registration, not the listener originally passed in, or null
     * when nothing is registered.
     */
    public ISdkPushListener getListener(Command command) {
        return mListeners.get(command);
    }

    @Override
    public void onPush(byte[] bytes) {
        long startTime = System.currentTimeMillis();

        // A decode IOException leaves packet null, so the null check below logs and drops the
        // push.
        Packet packet = null;
        try {
            packet = Packet.ADAPTER.decode(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }

        long ioTime = System.currentTimeMillis();

        if (packet == null) {
            Log.e("PushDispatcher", "onPush: packet is null");
            return;
        }

        Command command = packet.cmd;
        Log.i("PushDispatcher", "thread = " + Thread.currentThread().getName() + " command = " + command);
        // A missing payload is replaced by an empty ByteString, so listeners receive a zero-length
        // array rather than null.
        ByteString payload = packet.payload == null ? ByteString.EMPTY : packet.payload;

        ISdkPushListener listener = mListeners.get(command);
        if (listener != null) {
            // 默认不是透传消息
            listener.onMessage(payload.toByteArray(), "", false, false);
        } else {
            Log.w("PushDispatcher", "未处理的推送：" + command);
        }

        long handlePushTime = System.currentTimeMillis();

        // The threshold covers decoding plus the listener call. For example, a 1 s decode followed
        // by 10 s of handling reports decode time 1000 and handle push time 10000.
        if (handlePushTime - startTime > 10 * 1000) {
            String errorMsg = "push time out command = " + command + ", decode time = " + (ioTime - startTime) + ", handle push time = " + (handlePushTime - ioTime);
            Log.eWithThrowableFlag("PushDispatcher", errorMsg, new RuntimeException(errorMsg), true);
        }
    }

    /**
     * 按 key 过滤推送的监听器包装类
     */
    static class SdkPushListenerKeyWrapper implements ISdkPushListener {
        private ISdkPushListener listener;
        /**
         * keys is always a private copy. The constructor copies the caller's list, so later
         * changes to that list do not affect filtering.
         */
        private List<String> keys = new ArrayList<String>();

        public SdkPushListenerKeyWrapper(ISdkPushListener listener) {
            this.listener = listener;
        }

        public SdkPushListenerKeyWrapper(ISdkPushListener listener, List<String> keys) {
            this.listener = listener;
            if (keys != null) {
                this.keys.addAll(keys);
            }
        }

        @Override
        public void onMessage(byte[] data, String extra, boolean isTransparent, boolean isRetry) {
            if (listener == null) {
                Log.e("PushDispatcher", "SdkPushListenerKeyWrapper mSdkPushListener is null");
                return;
            }
            if (keys == null) {
                Log.d("PushDispatcher", "SdkPushListenerKeyWrapper mkeys is null, so just push");
                listener.onMessage(data, extra, isTransparent, isRetry);
                return;
            }
            // With an empty key list or no strategy set, the push goes through. Only a non-empty
            // list with a strategy can block it. For example, keys ["a","b"] are delivered if the
            // strategy accepts "b" even though it rejects "a".
            if (!keys.isEmpty()) {
                IPushStrategy strategy = PushDispatcher.getInstance().getPushStrategy();
                if (strategy == null) {
                    Log.d("PushDispatcher", "SdkPushListenerKeyWrapper pushStrategy is null, so just push");
                    listener.onMessage(data, extra, isTransparent, isRetry);
                    return;
                }
                boolean canPush = false;
                for (String key : keys) {
                    if (strategy.shouldPush(key)) {
                        canPush = true;
                        break;
                    }
                }
                if (!canPush) {
                    Log.i("PushDispatcher", "SdkPushListenerKeyWrapper pushStrategy not push and keys = " + Arrays.deepToString(keys.toArray(new String[keys.size()])));
                    return;
                }
                listener.onMessage(data, extra, isTransparent, isRetry);
                return;
            } else {
                Log.d("PushDispatcher", "SdkPushListenerKeyWrapper mkeys is empty, so just push");
                listener.onMessage(data, extra, isTransparent, isRetry);
                return;
            }
        }
    }
}

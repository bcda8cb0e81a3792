/*
 * Runs each Command against the local SDK server and turns the reply into an SdkResult. Every
 * public form ends in call, which numbers the call, encodes the built request, invokes the server
 * with a fresh context id, and then either records the error and tells the shared error handler or
 * hands the payload to the caller's parser. Sync forms run call on the caller's thread. Async
 * forms build the request and the context id first, then run call on a daemon worker and answer
 * the callback there. Loading the class registers PushDispatcher as the SDK's push observer, so
 * that happens on first use of any method here.
 */
package com.ss.android.lark.sdk;

import com.bytedance.lark.pb.Command;
import com.bytedance.lark.sdk.LocalSdkServer;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IRequestCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sends a Command with its Wire request to the SDK and parses the response with the caller's
 * parser. The sync forms return the parsed value (null on error), the async forms answer the
 * callback on a worker thread.
 */
public class SdkSender {

    private static final String TAG = "SdkSender";

    /**
     * Turns the response bytes of one command into the caller's value.
     */
    public interface IParser<T> {
        /**
         * Any exception thrown here, checked or unchecked, is caught by call and becomes the
         * result's error carrying the exception's message; data then stays null.
         */
        T parse(byte[] bytes) throws java.io.IOException;
    }

    /**
     * Told of every failed command with its client sequence id and error code.
     */
    public interface IErrorHandle {
        /**
         * Called on the thread that ran the command, after the failure is logged and before the
         * result is returned; call ignores the returned boolean.
         */
        boolean handleError(int cliSeqId, String errorCode);
    }

    /**
     * Outcome of a sync send: the parsed data, or the error.
     */
    public static class SdkResult<T> {
        /**
         * data counts only when error is null, and even then it can be null when no parser was
         * given or the parser returned null.
         */
        public T data;
        public ErrorResult error;
    }

    /**
     * Shared by every thread: the first call gets 1, and each call takes the next value whether it
     * succeeds or fails.
     */
    private static final AtomicInteger cliSeqIds = new AtomicInteger();
    /**
     * Volatile so that a handler set on one thread is seen by the worker threads; while it is
     * null, failures are only logged.
     */
    private static volatile IErrorHandle errorHandler;

    /**
     * A cached pool reuses idle workers and starts new ones on demand, so async sends are never
     * queued behind each other; daemon threads do not keep the JVM alive.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "sdk-sender-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    static {
        // The SDK hands its pushes to the app's dispatcher.
        LocalSdkServer.getInstance().setPushObserver(PushDispatcher.getInstance());
    }

    /**
     * Replaces any earlier handler; null turns notification off.
     */
    public static void setErrorHandler(IErrorHandle handler) {
        errorHandler = handler;
    }

    // ---- sync, for a result holding data or error

    public static <T> SdkResult<T> sendSyncForResult(Command command, Message.Builder builder, String contextId, IParser<T> parser) {
        return call(command, builder.build(), contextId, parser);
    }

    public static <T> SdkResult<T> sendRequestSyncForResult(Command command, Message.Builder builder, IParser<T> parser) {
        return call(command, builder.build(), DefaultContextIdCreator.createContextId(), parser);
    }

    // ---- sync, parsed value or null

    public static <T> T sendRequest(Command command, Message.Builder builder, IParser<T> parser) {
        // This method, sendSync, requestSync and syncSend only pass straight through to
        // sendRequestSync.
        return sendRequestSync(command, builder, parser);
    }

    public static <T> T sendRequestSync(Command command, Message.Builder builder, IParser<T> parser) {
        // Returns only data, so a failed command, a parse error and a parser that returned null
        // all give null; the ForResult forms tell these cases apart.
        return call(command, builder.build(), DefaultContextIdCreator.createContextId(), parser).data;
    }

    public static <T> T sendSync(Command command, Message.Builder builder, IParser<T> parser) {
        return sendRequestSync(command, builder, parser);
    }

    public static <T> T requestSync(Command command, Message.Builder builder, IParser<T> parser) {
        return sendRequestSync(command, builder, parser);
    }

    public static <T> T syncSend(Command command, Message.Builder builder, IParser<T> parser) {
        return sendRequestSync(command, builder, parser);
    }

    // ---- async, the callback is answered on a worker thread

    public static <T> void sendRequest(Command command, Message.Builder builder, IRequestCallback<T, ErrorResult> callback, IParser<T> parser) {
        sendRequestAsync(command, builder, callback, parser);
    }

    public static <T> void sendRequestAsync(final Command command, Message.Builder builder, final IRequestCallback<T, ErrorResult> callback, final IParser<T> parser) {
        // The message and the id are made on the caller's thread before the task is queued, so the
        // worker encodes the request as it stood when the send was called.
        final Message request = builder.build();
        final String contextId = DefaultContextIdCreator.createContextId();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                SdkResult<T> result = call(command, request, contextId, parser);
                // The callback is checked only after call, so the command is sent and the payload
                // parsed even when the callback is null.
                if (callback == null) {
                    return;
                }
                // A set error always wins; on success the callback may still receive null.
                if (result.error != null) {
                    callback.onError(result.error);
                } else {
                    callback.onSuccess(result.data);
                }
            }
        });
    }

    public static <T> void sendAsync(Command command, Message.Builder builder, IRequestCallback<T, ErrorResult> callback, IParser<T> parser) {
        sendRequestAsync(command, builder, callback, parser);
    }

    public static <T> void asyncSend(Command command, Message.Builder builder, IRequestCallback<T, ErrorResult> callback, IParser<T> parser) {
        sendRequestAsync(command, builder, callback, parser);
    }

    public static <T> void asyncSendRequest(Command command, Message.Builder builder, IRequestCallback<T, ErrorResult> callback, IParser<T> parser) {
        sendRequestAsync(command, builder, callback, parser);
    }

    public static <T> void send(Command command, Message.Builder builder, IRequestCallback<T, ErrorResult> callback, IParser<T> parser) {
        sendRequestAsync(command, builder, callback, parser);
    }

    /**
     * Sends without a callback; the parser still sees the response.
     */
    public static <T> void sendRequestWithoutCallback(Command command, Message.Builder builder, IParser<T> parser) {
        sendRequestAsync(command, builder, null, parser);
    }

    /**
     * Async form without a parser: the response is decoded as the Wire message type the callback
     * takes (any other type gets null).
     */
    public static <T> void sendRequest(Command command, Message.Builder builder, final IRequestCallback<T, ErrorResult> callback) {
        // Resolved once, on the caller's thread. A callback whose class carries no type arguments,
        // such as a raw implementation, yields null, and then every response decodes to null.
        final Class<?> type = callbackDataType(callback);
        sendRequestAsync(command, builder, callback, new IParser<T>() {
            @Override
            @SuppressWarnings("unchecked")
            public T parse(byte[] bytes) throws java.io.IOException {
                // Only Wire Message subclasses are decoded; a decode failure throws IOException,
                // which call turns into an error.
                if (type != null && Message.class.isAssignableFrom(type)) {
                    return (T) ProtoAdapter.get(type).decode(bytes);
                }
                return null;
            }
        });
    }

    private static Class<?> callbackDataType(Object callback) {
        if (callback == null) {
            return null;
        }
        // Walks from the runtime class up to Object, checking the generic interfaces and then the
        // generic superclass at each level; the first parameterized type whose first argument is a
        // plain class wins. For example, new IRequestCallback<Chat, ErrorResult>() {} yields Chat,
        // while an argument like List<Chat> is itself parameterized, so it is skipped and the
        // search goes on.
        for (Class<?> c = callback.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Type[] types = c.getGenericInterfaces();
            Type[] all = new Type[types.length + 1];
            System.arraycopy(types, 0, all, 0, types.length);
            all[types.length] = c.getGenericSuperclass();
            for (Type t : all) {
                if (t instanceof ParameterizedType) {
                    Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                    if (arg instanceof Class) {
                        return (Class<?>) arg;
                    }
                }
            }
        }
        return null;
    }

    private static <T> SdkResult<T> call(Command command, Message request, String contextId, IParser<T> parser) {
        int cliSeqId = cliSeqIds.incrementAndGet();
        SdkResult<T> result = new SdkResult<>();
        // Returns only once the server has replied, so call blocks whichever thread runs it; the
        // request is encoded there too.
        LocalSdkServer.Reply reply = LocalSdkServer.getInstance().invoke(command, request.encode(), contextId);
        if (!reply.isSuccess()) {
            Log.e(TAG, "command " + command + " failed: " + reply.errorCode + " " + reply.errorMessage);
            result.error = new ErrorResult(reply.errorCode, reply.errorMessage);
            // Read once into a local so that a concurrent setErrorHandler(null) between the null
            // check and the call cannot cause a NullPointerException.
            IErrorHandle handler = errorHandler;
            if (handler != null) {
                handler.handleError(cliSeqId, String.valueOf(reply.errorCode));
            }
            return result;
        }
        try {
            // A null parser leaves data null without an error, so a send whose response is not
            // needed still counts as a success.
            result.data = parser == null ? null : parser.parse(reply.payload);
        } catch (Exception e) {
            Log.eWithThrowable(TAG, "parse response of " + command + " failed", e);
            result.error = new ErrorResult(e.getMessage());
        }
        return result;
    }
}

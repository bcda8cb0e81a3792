/*
 * Carries calls of a contract interface over Binder using reflection. On the proxy side, proxy and
 * transact turn a method call into a transaction whose code is FIRST_CALL_TRANSACTION plus the
 * method's index. On the stub side, onTransact maps the code back to the method, invokes it on the
 * target and writes the outcome. Both sides derive indexes from the same sorted method table. Each
 * transaction holds the interface token and, per parameter, a tag and a value or binder. The reply
 * holds the exception header, then the result.
 */
package com.bytedance.ee.bear.service.remote;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;

/**
 * The transaction layer shared by the Binder contracts (BinderXxx.Stub / proxy): each method of a
 * contract gets the code FIRST_CALL_TRANSACTION + its index in the contract's method table (sorted
 * by signature, so both ends agree). Arguments and results travel through TypeParcel; an argument
 * of a Binder contract type travels as its binder; a Flowable or Single result travels as a
 * RemoteFlow.
 */
public final class BinderCalls {
    /**
     * Tags written before each argument so the reader knows whether a TypeParcel value or a strong
     * binder follows.
     */
    private static final int ARG_VALUE = 0;
    private static final int ARG_BINDER = 1;

    /**
     * Method tables per contract, built on first use; two threads racing may each build one, with
     * the same content.
     */
    private static final Map<Class<?>, List<Method>> METHODS = new ConcurrentHashMap<>();

    private BinderCalls() {
    }

    static List<Method> methods(Class<?> contract) {
        List<Method> methods = METHODS.get(contract);
        if (methods == null) {
            methods = new ArrayList<>();
            for (Method m : contract.getMethods()) {
                // IInterface's own methods, default methods and static methods are left out, so
                // they get no transaction code.
                if (m.getDeclaringClass() == IInterface.class || m.isDefault()
                        || java.lang.reflect.Modifier.isStatic(m.getModifiers())) {
                    continue;
                }
                methods.add(m);
            }
            // Sorting by name plus parameter types makes the order independent of getMethods,
            // whose order is unspecified. Example: get(String) becomes "get[class
            // java.lang.String]" and get(int) becomes "get[int]". Since 'c' sorts before 'i',
            // get(String) gets FIRST_CALL_TRANSACTION and get(int) gets FIRST_CALL_TRANSACTION +
            // 1.
            Collections.sort(methods, new Comparator<Method>() {
                @Override
                public int compare(Method a, Method b) {
                    return signature(a).compareTo(signature(b));
                }
            });
            methods = Collections.unmodifiableList(methods);
            METHODS.put(contract, methods);
        }
        return methods;
    }

    private static String signature(Method m) {
        return m.getName() + Arrays.toString(m.getParameterTypes());
    }

    /**
     * Stub side: runs the call coded in data on target and writes the outcome into reply. Returns
     * false for a code the contract does not have.
     */
    public static boolean onTransact(Object target, Class<?> contract, String descriptor, int code, Parcel data, Parcel reply) {
        List<Method> methods = methods(contract);
        // Example: code FIRST_CALL_TRANSACTION + 2 selects the third method of the table; a code
        // outside the table returns false before the data is read.
        int index = code - IBinder.FIRST_CALL_TRANSACTION;
        if (index < 0 || index >= methods.size()) {
            return false;
        }
        // Checks the interface token that transact wrote first; Parcel throws on a mismatch.
        data.enforceInterface(descriptor);
        Method method = methods.get(index);
        Class<?>[] types = method.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            args[i] = readArg(data, types[i]);
        }
        Object result;
        try {
            result = method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // The method's failure is sent as an IllegalStateException carrying the cause's text,
            // which readException on the proxy side rethrows.
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            reply.writeException(new IllegalStateException(cause.toString()));
            return true;
        } catch (IllegalAccessException e) {
            reply.writeException(new IllegalStateException(e.toString()));
            return true;
        }
        // The no-exception header comes before any result, matching readException and then read in
        // transact.
        reply.writeNoException();
        Class<?> returnType = method.getReturnType();
        if (returnType == void.class) {
            return true;
        }
        // The check is by exact class, so a return type declared as a subclass of Flowable goes
        // through TypeParcel instead.
        if (returnType == Flowable.class || returnType == Single.class) {
            writeFlow(reply, result);
        } else {
            new TypeParcel(reply).write(result);
        }
        return true;
    }

    private static void writeFlow(Parcel reply, Object result) {
        if (result == null) {
            // 0 marks a null flow; 1 is followed by the RemoteFlow.
            reply.writeInt(0);
            return;
        }
        final Flowable<?> flowable = result instanceof Single ? ((Single<?>) result).toFlowable() : (Flowable<?>) result;
        reply.writeInt(1);
        // The source is subscribed only when the RemoteFlow's onCreate runs with a consumer, and
        // each value and error is forwarded to that consumer.
        new RemoteFlow(new RemoteFlow.FlowOnCreate() {
            @Override
            public void onCreate(final RemoteConsumer consumer) {
                flowable.subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object value) {
                        consumer.onNext(value);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        consumer.onError(throwable);
                    }
                });
            }
        }).writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
    }

    private static Object readFlow(Parcel reply, Class<?> returnType) {
        if (reply.readInt() == 0) {
            return null;
        }
        final RemoteFlow remoteFlow = RemoteFlow.CREATOR.createFromParcel(reply);
        // Subscribing to the returned flow subscribes to the RemoteFlow; the flow completes right
        // after the first value, so a Single gets exactly that value through singleOrError.
        Flowable<Object> flowable = Flowable.create(new FlowableOnSubscribe<Object>() {
            @Override
            public void subscribe(final FlowableEmitter<Object> emitter) {
                remoteFlow.subscribe(new RemoteConsumer<Object>(new RemoteConsumer.ConsumerOnCreate<Object>() {
                    @Override
                    public void onNext(Object value) {
                        if (!emitter.isCancelled()) {
                            emitter.onNext(value);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (!emitter.isCancelled()) {
                            emitter.onError(throwable);
                        }
                    }
                }));
            }
        }, BackpressureStrategy.BUFFER);
        // Returns a Single or a Flowable to match the declared return type, so the cast made by
        // the proxy succeeds.
        return returnType == Single.class ? flowable.singleOrError() : flowable;
    }

    private static void writeArg(Parcel data, Class<?> type, Object arg) {
        // A parameter typed as an IInterface subtype is sent as its binder; any other parameter
        // goes through TypeParcel.
        if (IInterface.class.isAssignableFrom(type)) {
            data.writeInt(ARG_BINDER);
            data.writeStrongBinder(arg == null ? null : ((IInterface) arg).asBinder());
        } else {
            data.writeInt(ARG_VALUE);
            new TypeParcel(data).write(arg);
        }
    }

    private static Object readArg(Parcel data, Class<?> type) {
        if (data.readInt() == ARG_BINDER) {
            return asContract(data.readStrongBinder(), type);
        }
        return new TypeParcel(data).read();
    }

    /**
     * Turns a binder into the Binder contract type through that type's Stub.asInterface.
     */
    private static Object asContract(IBinder binder, Class<?> type) {
        if (binder == null) {
            return null;
        }
        try {
            // Loads the nested Stub class of the contract type with the contract's class loader
            // and initialises it, then calls its static asInterface.
            Class<?> stub = Class.forName(type.getName() + "$Stub", true, type.getClassLoader());
            return stub.getMethod("asInterface", IBinder.class).invoke(null, binder);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no Stub for " + type.getName(), e);
        }
    }

    /**
     * Proxy side: the contract binderInterface answered by the binder of another process (or of this
     * one, when queryLocalInterface found nothing).
     */
    @SuppressWarnings("unchecked")
    public static <T> T proxy(final IBinder remote, final String descriptor, final Class<T> binderInterface) {
        // Object's methods are answered by the proxy itself: equals by identity, hashCode by
        // identity hash, and toString, the remaining one Proxy dispatches, with the descriptor.
        // asBinder returns the remote binder, and every other call becomes a transaction.
        return (T) java.lang.reflect.Proxy.newProxyInstance(binderInterface.getClassLoader(), new Class<?>[]{binderInterface},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object self, Method method, Object[] args) throws Throwable {
                        if (method.getDeclaringClass() == Object.class) {
                            switch (method.getName()) {
                                case "equals":
                                    return args[0] == self;
                                case "hashCode":
                                    return System.identityHashCode(self);
                                default:
                                    return "Proxy{" + descriptor + "}";
                            }
                        }
                        if (method.getDeclaringClass() == IInterface.class) {
                            return remote;
                        }
                        return transact(remote, descriptor, binderInterface, method, args);
                    }
                });
    }

    private static Object transact(IBinder remote, String descriptor, Class<?> contract, Method method, Object[] args) throws RemoteException {
        List<Method> methods = methods(contract);
        int index = -1;
        // The index is found by comparing signatures, the same key the table is sorted on; a
        // method not in the table throws.
        String sig = signature(method);
        for (int i = 0; i < methods.size(); i++) {
            if (signature(methods.get(i)).equals(sig)) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            throw new IllegalArgumentException(sig + " is not a call of " + contract.getName());
        }
        // Both Parcels come from the pool and are recycled in finally, so readFlow must read its
        // RemoteFlow before this method returns.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(descriptor);
            Class<?>[] types = method.getParameterTypes();
            for (int i = 0; i < types.length; i++) {
                writeArg(data, types[i], args[i]);
            }
            // Flag 0 makes the call synchronous: transact returns after the stub has written the
            // reply.
            remote.transact(IBinder.FIRST_CALL_TRANSACTION + index, data, reply, 0);
            reply.readException();
            Class<?> returnType = method.getReturnType();
            if (returnType == void.class) {
                return null;
            }
            if (returnType == Flowable.class || returnType == Single.class) {
                return readFlow(reply, returnType);
            }
            Object value = new TypeParcel(reply).read();
            // A null result cannot be unboxed into a primitive return value, so it fails here as a
            // RemoteException.
            if (value == null && returnType.isPrimitive()) {
                throw new RemoteException("null result for " + sig);
            }
            return value;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}

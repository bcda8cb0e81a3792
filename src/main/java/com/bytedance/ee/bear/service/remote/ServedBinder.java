/*
 * Publishes an implementation as a Binder. A dynamic proxy of the binder interface is attached as
 * the local interface, so a lookup in the same process gets it directly. Transactions from other
 * processes are decoded by BinderCalls against that same proxy. Either way, each contract call
 * passes through one LazyInitGate, so lazyInit runs once before the first call.
 */
package com.bytedance.ee.bear.service.remote;

import android.app.Application;
import android.os.Binder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Serves an implementation as a Binder contract (an interface extending the service contract and
 * IInterface): in this process the binder's local interface forwards each call to the
 * implementation after its lazyInit; from another process the calls arrive as transactions.
 */
public class ServedBinder extends Binder {
    private final String descriptor;
    private final Class<?> binderInterface;
    private final IInterface local;

    public ServedBinder(String descriptor, Class<?> binderInterface, final Object implementation, Application application) {
        this.descriptor = descriptor;
        this.binderInterface = binderInterface;
        final LazyInitGate gate = new LazyInitGate(implementation, application);
        this.local = (IInterface) java.lang.reflect.Proxy.newProxyInstance(binderInterface.getClassLoader(),
                new Class<?>[]{binderInterface}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object self, Method method, Object[] args) throws Throwable {
                        if (method.getDeclaringClass() == IInterface.class) {
                            // asBinder, the only IInterface method, must return this binder so the
                            // proxy can be parcelled.
                            return ServedBinder.this;
                        }
                        if (method.getDeclaringClass() == Object.class) {
                            // Object methods are answered here and not forwarded, so equals and
                            // hashCode use proxy identity and toString never triggers lazyInit.
                            switch (method.getName()) {
                                case "equals":
                                    return args[0] == self;
                                case "hashCode":
                                    return System.identityHashCode(self);
                                default:
                                    return "Local{" + ServedBinder.this.descriptor + "}";
                            }
                        }
                        gate.ensure();
                        try {
                            return method.invoke(implementation, args);
                        } catch (InvocationTargetException e) {
                            // Unwrapping rethrows the implementation's own exception to the caller
                            // instead of the reflection wrapper.
                            throw e.getCause();
                        }
                    }
                });
        // Attaching the descriptor makes queryLocalInterface return the proxy to callers in this
        // process, so their calls skip transactions.
        attachInterface(local, descriptor);
    }

    public IInterface getLocalInterface() {
        return local;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Interface queries are answered with the descriptor before dispatch; other codes go to
        // BinderCalls, then to Binder's default handling if none matches.
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString(descriptor);
            return true;
        }
        if (BinderCalls.onTransact(local, binderInterface, descriptor, code, data, reply)) {
            return true;
        }
        return super.onTransact(code, data, reply, flags);
    }
}

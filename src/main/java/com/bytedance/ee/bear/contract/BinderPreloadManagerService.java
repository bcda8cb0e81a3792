/*
 * Binder contract for the preload manager with three calls: register an entry, preloadAll by
 * business name, and preload one entry by name. Proxy methods write the interface token and the
 * arguments, then call transact with codes 1 to 3. For the two Flowable calls they rebuild a
 * Flowable<Boolean> from the RemoteFlow in the reply. Stub.onTransact reads the arguments in the
 * same order and calls the local implementation; for those two calls it wraps the returned
 * Flowable in a RemoteFlow. Entries travel as strong binders and are turned back into
 * BinderPreloadEntry objects with asInterface.
 */
package com.bytedance.ee.bear.contract;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.bytedance.ee.bear.service.remote.RemoteConsumer;
import com.bytedance.ee.bear.service.remote.RemoteFlow;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.functions.Consumer;

public interface BinderPreloadManagerService extends IInterface, PreloadManagerService {
    abstract class Stub extends Binder implements BinderPreloadManagerService {
        private static final String DESCRIPTOR = "com.bytedance.ee.bear.contract.BinderPreloadManagerService";

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into a BinderPreloadManagerService interface,
         * generating a proxy if needed.
         */
        public static BinderPreloadManagerService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // This is non-null only for a binder that lives in this process under this descriptor.
            // The caller then gets the object itself and calls skip parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof BinderPreloadManagerService))) {
                return ((BinderPreloadManagerService) iin);
            }
            // Any other binder is wrapped so that each call goes through transact.
            return new Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {

                case INTERFACE_TRANSACTION: {
                    // Answers the framework's descriptor query with the same string the proxy
                    // writes as its token.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_register_ERROR: {
                    // Throws SecurityException when the incoming token differs from DESCRIPTOR,
                    // before any argument is read. The same check opens the other two cases.
                    data.enforceInterface(DESCRIPTOR);
                    // A null binder written by the proxy reads back as null, and asInterface then
                    // returns null, so the implementation receives a null entry. An entry Stub
                    // from this process comes back as the original object.
                    this.register(BinderPreloadEntry.Stub.asInterface(data.readStrongBinder()));
                    // register returns nothing, so the reply holds only the no-exception marker
                    // that Proxy.register checks with readException.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_preloadAll_DECLARED: {
                    data.enforceInterface(DESCRIPTOR);
                    // The local Flowable is not subscribed here; that waits for the FlowOnCreate
                    // callback below.
                    final Flowable<Boolean> _result = this.preloadAll(data.readString());
                    reply.writeNoException();
                    // RemoteFlow carries the stream across processes. When it calls onCreate, the
                    // local Flowable is subscribed and each value or error is pushed to the remote
                    // consumer.
                    RemoteFlow _remoteFlowParcelable = new RemoteFlow(new RemoteFlow.FlowOnCreate() {
                        @Override
                        public void onCreate(final RemoteConsumer consumer) {
                            _result.subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    forwardResult(aBoolean);
                                }

                                public void forwardResult(final Boolean aBoolean) {
                                    consumer.onNext(aBoolean);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    forwardError(throwable);
                                }

                                public void forwardError(final Throwable throwable) {
                                    consumer.onError(throwable);
                                }
                            });
                        }
                    });
                    // Must follow writeNoException to match the proxy, which reads the exception
                    // header before it creates the RemoteFlow from the reply.
                    _remoteFlowParcelable.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_preload_ERROR_DECLARED: {
                    data.enforceInterface(DESCRIPTOR);
                    // The binder is read first, then the name, mirroring the writes in
                    // Proxy.preload; changing the order on one side alone would misread the
                    // parcel.
                    final Flowable<Boolean> _result = this.preload(BinderPreloadEntry.Stub.asInterface(data.readStrongBinder()), data.readString());
                    reply.writeNoException();
                    RemoteFlow _remoteFlowParcelable = new RemoteFlow(new RemoteFlow.FlowOnCreate() {
                        @Override
                        public void onCreate(final RemoteConsumer consumer) {
                            // Completion of the local Flowable has no handler, so only values and
                            // errors reach the remote side.
                            _result.subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    forwardResult(aBoolean);
                                }

                                public void forwardResult(final Boolean aBoolean) {
                                    consumer.onNext(aBoolean);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    forwardError(throwable);
                                }

                                public void forwardError(final Throwable throwable) {
                                    consumer.onError(throwable);
                                }
                            });
                        }
                    });
                    _remoteFlowParcelable.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }

            }
            // Codes other than the three above and INTERFACE_TRANSACTION go to Binder's default
            // handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Proxy and onTransact share these codes. Changing a value on one side alone would send
         * calls to the wrong case.
         */
        static final int TRANSACTION_register_ERROR = 1;
        static final int TRANSACTION_preloadAll_DECLARED = 2;
        static final int TRANSACTION_preload_ERROR_DECLARED = 3;

        static class Proxy implements BinderPreloadManagerService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder rather than this wrapper, so writing this proxy into a
                // parcel sends the original object.
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void register(BinderPreloadEntry preloadEntry) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Null is allowed and is written as a null binder. Otherwise the entry's own
                    // binder is sent, so an entry is passed by reference. An entry Proxy sends the
                    // remote binder it wraps.
                    _data.writeStrongBinder((((preloadEntry != null)) ? (preloadEntry.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_register_ERROR, _data, _reply, 0);
                    _reply.readException();
                } catch (RemoteException e) {
                    // A RemoteException is only printed; register still returns normally.
                    e.printStackTrace();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public Flowable<Boolean> preloadAll(String businessName) {
                Flowable<Boolean> _result = null;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(businessName);
                    mRemote.transact(Stub.TRANSACTION_preloadAll_DECLARED, _data, _reply, 0);
                    _reply.readException();
                    // Parsed before the finally block recycles _reply; only the RemoteFlow is used
                    // after that.
                    final RemoteFlow remoteFlow = RemoteFlow.CREATOR.createFromParcel(_reply);
                    // Nothing comes back until someone subscribes. Each subscriber runs its own
                    // remoteFlow.subscribe, and BUFFER keeps values the subscriber has not yet
                    // requested.
                    _result = Flowable.create(new FlowableOnSubscribe<Boolean>() {
                        @Override
                        public void subscribe(final FlowableEmitter<Boolean> emitter) throws Exception {
                            remoteFlow.subscribe(new RemoteConsumer<Boolean>(new RemoteConsumer.ConsumerOnCreate<Boolean>() {
                                @Override
                                public void onNext(Boolean aBoolean) {
                                    // After the first value the stream completes. A remote flow
                                    // that emits true and then false therefore gives the
                                    // subscriber only true. A cancelled subscriber gets nothing.
                                    if (!emitter.isCancelled()) {
                                        emitter.onNext(aBoolean);
                                        emitter.onComplete();
                                    }
                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    if (!emitter.isCancelled()) {
                                        emitter.onError(throwable);
                                        emitter.onComplete();
                                    }
                                }
                            }));
                        }
                    }, BackpressureStrategy.BUFFER);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    // A failed transaction reaches the caller as a Flowable that errors with the
                    // RemoteException once subscribed, not as a thrown exception.
                    _result = Flowable.error(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public Flowable<Boolean> preload(BinderPreloadEntry preloadEntry, String businessName) {
                Flowable<Boolean> _result = null;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Written in the order onTransact reads them: binder first, then name.
                    _data.writeStrongBinder((((preloadEntry != null)) ? (preloadEntry.asBinder()) : (null)));
                    _data.writeString(businessName);
                    mRemote.transact(Stub.TRANSACTION_preload_ERROR_DECLARED, _data, _reply, 0);
                    _reply.readException();
                    final RemoteFlow remoteFlow = RemoteFlow.CREATOR.createFromParcel(_reply);
                    _result = Flowable.create(new FlowableOnSubscribe<Boolean>() {
                        @Override
                        public void subscribe(final FlowableEmitter<Boolean> emitter) throws Exception {
                            remoteFlow.subscribe(new RemoteConsumer<Boolean>(new RemoteConsumer.ConsumerOnCreate<Boolean>() {
                                @Override
                                public void onNext(Boolean aBoolean) {
                                    // Same single-value handling as preloadAll: one value, then
                                    // completion, unless the subscriber has already cancelled.
                                    if (!emitter.isCancelled()) {
                                        emitter.onNext(aBoolean);
                                        emitter.onComplete();
                                    }
                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    if (!emitter.isCancelled()) {
                                        emitter.onError(throwable);
                                        emitter.onComplete();
                                    }
                                }
                            }));
                        }
                    }, BackpressureStrategy.BUFFER);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    // As in preloadAll, the transport error is delivered through the returned
                    // Flowable.
                    _result = Flowable.error(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}

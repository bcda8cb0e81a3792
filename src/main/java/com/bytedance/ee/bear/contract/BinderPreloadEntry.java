/*
 * Binder contract for one preload entry with a single call, preload(businessName), which returns a
 * Flowable<Boolean> across processes. Proxy writes the interface token and the name, then sends
 * code 1. It turns the RemoteFlow parcelable in the reply into a Flowable. Stub reads the same
 * fields in the same order, calls the local preload, and writes its Flowable back wrapped in a
 * RemoteFlow. asInterface chooses between the local object and a Proxy.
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

public interface BinderPreloadEntry extends IInterface, PreloadManagerService.PreloadEntry {
    abstract class Stub extends Binder implements BinderPreloadEntry {
        private static final String DESCRIPTOR = "com.bytedance.ee.bear.contract.BinderPreloadEntry";

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into a BinderPreloadEntry interface,
         * generating a proxy if needed.
         */
        public static BinderPreloadEntry asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // This is non-null only when the binder lives in this process and was attached under
            // this descriptor. Calls then go straight to the object, with no parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof BinderPreloadEntry))) {
                return ((BinderPreloadEntry) iin);
            }
            // A binder from another process, or one attached under a different descriptor, is
            // wrapped so that each call is sent through transact.
            return new Proxy(obj);
        }

        static final int TRANSACTION_preload_DECLARED = 1;


        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {

                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_preload_DECLARED: {
                    // Throws SecurityException if the caller's token differs from DESCRIPTOR, so a
                    // mismatched contract fails before any data is read.
                    data.enforceInterface(DESCRIPTOR);
                    final Flowable<Boolean> _result = this.preload(data.readString());
                    reply.writeNoException();
                    // The local Flowable is subscribed only inside the FlowOnCreate callback. No
                    // work starts until RemoteFlow calls onCreate with the consumer for the remote
                    // side.
                    RemoteFlow _remoteFlowParcelable = new RemoteFlow(new RemoteFlow.FlowOnCreate() {
                        @Override
                        public void onCreate(final RemoteConsumer consumer) {
                            // Each value and any error go to the remote consumer. Completion has
                            // no handler here; the proxy side ends its stream after the first
                            // value instead.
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
                    // Must come after writeNoException, because the proxy calls readException
                    // before it reads this parcelable from the reply.
                    _remoteFlowParcelable.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }

            }
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        static class Proxy implements BinderPreloadEntry {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }


            @Override
            public Flowable<Boolean> preload(String businessName) {
                Flowable<Boolean> _result = null;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(businessName);
                    mRemote.transact(Stub.TRANSACTION_preload_DECLARED, _data, _reply, 0);
                    _reply.readException();
                    // Read before the finally block recycles _reply; only the RemoteFlow object is
                    // used after that.
                    final RemoteFlow remoteFlow = RemoteFlow.CREATOR.createFromParcel(_reply);
                    // Flowable.create is lazy, so each subscriber starts its own
                    // remoteFlow.subscribe. BUFFER holds values the subscriber has not yet
                    // requested.
                    _result = Flowable.create(new FlowableOnSubscribe<Boolean>() {
                        @Override
                        public void subscribe(final FlowableEmitter<Boolean> emitter) throws Exception {
                            remoteFlow.subscribe(new RemoteConsumer<Boolean>(new RemoteConsumer.ConsumerOnCreate<Boolean>() {
                                @Override
                                public void onNext(Boolean aBoolean) {
                                    // Nothing is emitted once the subscriber has cancelled. After
                                    // a value the stream completes, so later values are ignored: a
                                    // remote true followed by false gives only true.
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
                    // A failed transaction is not thrown to the caller. It comes back as a
                    // Flowable that errors with the RemoteException when subscribed.
                    e.printStackTrace();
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

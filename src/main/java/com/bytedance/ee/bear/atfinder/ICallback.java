package com.bytedance.ee.bear.atfinder;

import android.os.Binder;
import android.os.Parcel;

/**
 * Where the at finder sends the chosen people: the caller hands over a {@link Stub} (in the
 * "binder_callback" argument); a result the finder sends on it (transaction 2: the type, then the
 * data) reaches the caller's callback.
 */
public interface ICallback {

    void onResult(Result result);

    class Result {
        private final int type;
        private final String data;

        public Result(int type, String data) {
            this.type = type;
            this.data = data;
        }

        public int getType() {
            return type;
        }

        public String getData() {
            return data;
        }
    }

    class Stub extends Binder {
        private final ICallback callback;

        public Stub(ICallback callback) {
            this.callback = callback;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            if (code != 2) {
                return false;
            }
            data.enforceInterface("android.os.IBinder");
            int type = data.readInt();
            callback.onResult(new Result(type, data.readString()));
            if (reply != null) {
                reply.writeNoException();
            }
            return true;
        }
    }
}

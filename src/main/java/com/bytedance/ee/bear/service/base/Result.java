/*
 * Holds the outcome of an operation as either a value or an error, and carries it across process
 * boundaries as a Parcelable. Each factory sets only one of the two fields. writeToParcel sends a
 * flag and then either the value or the error message through TypeParcel. The Parcel constructor
 * reads them back in that same order.
 */
package com.bytedance.ee.bear.service.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.bytedance.ee.bear.service.remote.TypeParcel;

import io.reactivex.annotations.Nullable;

@SuppressWarnings("unchecked")
public class Result<T> implements Parcelable {
    @Nullable
    public final T value;
    @Nullable
    public final Throwable error;

    public static <T> Result<T> failure(Throwable e) {
        return new Result(null, e);
    }

    public static <T> Result<T> success(T value) {
        return new Result(value, null);
    }

    private Result(T value, Throwable error) {
        this.value = value;
        this.error = error;
    }

    /**
     * A success made with a null value still reports false here, because this needs both a
     * non-null value and a null error.
     */
    public boolean isSuccess() {
        return this.value != null && this.error == null;
    }

    protected Result(Parcel in) {
        if (in.readInt() > 0) {
            this.value = (T) new TypeParcel(in).read();
            this.error = null;
            return;
        }
        this.value = null;
        // Only the message crosses the parcel, so the rebuilt error is a plain Exception whatever
        // type was originally sent.
        this.error = new Exception((String) new TypeParcel(in).read());
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        if (this.error == null) {
            dest.writeInt(1);
            new TypeParcel(dest).write(this.value);
            return;
        }
        dest.writeInt(0);
        new TypeParcel(dest).write(this.error.getMessage());
    }

    public static final Creator<Result> CREATOR = new Creator<Result>() {
        public Result createFromParcel(Parcel in) {
            return new Result(in);
        }

        public Result[] newArray(int size) {
            return new Result[size];
        }
    };
}

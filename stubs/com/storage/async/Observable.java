// Stands in for the mini app runtime's async storage library (com.storage.async): work that runs on a
// scheduler (or on the caller's thread if none is set) and hands its result or error to a subscriber,
// on the observe scheduler when one is set.
package com.storage.async;

public class Observable<T> {
    private final Function<T> mFunction;
    private Scheduler mScheduleOn;
    private Scheduler mObserveOn;

    private Observable(Function<T> function) {
        mFunction = function;
    }

    public static Observable<Object> create(final Action action) {
        return new Observable<Object>(new Function<Object>() {
            @Override
            public Object fun() {
                action.act();
                return null;
            }
        });
    }

    public static <T> Observable<T> create(Function<T> function) {
        return new Observable<T>(function);
    }

    public Observable<T> schudleOn(Scheduler scheduler) {
        mScheduleOn = scheduler;
        return this;
    }

    public Observable<T> observeOn(Scheduler scheduler) {
        mObserveOn = scheduler;
        return this;
    }

    public void subscribeSimple() {
        subscribe(null);
    }

    public void subscribe(final Subscriber<T> subscriber) {
        Runnable work = new Runnable() {
            @Override
            public void run() {
                T result;
                try {
                    result = mFunction.fun();
                } catch (final Throwable e) {
                    deliver(subscriber, null, e);
                    return;
                }
                deliver(subscriber, result, null);
            }
        };
        if (mScheduleOn != null) {
            mScheduleOn.execute(work);
        } else {
            work.run();
        }
    }

    private void deliver(final Subscriber<T> subscriber, final T result, final Throwable error) {
        if (subscriber == null) {
            return;
        }
        Runnable delivery = new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    subscriber.onError(error);
                } else {
                    subscriber.onSuccess(result);
                }
            }
        };
        if (mObserveOn != null) {
            mObserveOn.execute(delivery);
        } else {
            delivery.run();
        }
    }
}

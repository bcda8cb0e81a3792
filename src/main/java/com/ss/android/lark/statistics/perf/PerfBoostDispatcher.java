/*
 * Broadcasts performance milestone events to a process-wide set of listeners. Registration is
 * static and held in a ConcurrentHashMap used as a set, so adding the same listener twice keeps
 * one entry. Listeners may be added or removed from any thread, even while a broadcast is running.
 * Each notify method walks the current key set and calls the matching callback on every listener,
 * in unspecified order, on the calling thread.
 */
package com.ss.android.lark.statistics.perf;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PerfBoostDispatcher {

    public interface IBoostMileStoneListener{
        void onMileStone(String mileStoneName, String mileStoneType, int mileStoneWeight);

        void onMileStoneEnd(String mileStoneName, String mileStoneType, int mileStoneWeight);

        void onMileStoneUpdate(String mileStoneName, String mileStoneType);

        void onNotified();
    }

    /**
     * ConcurrentHashMap rejects null values, so one shared non-null marker fills the value slot;
     * null listeners are likewise rejected as keys.
     */
    private static final Object placeholderValue = new Object();

    private static ConcurrentHashMap<IBoostMileStoneListener, Object> listeners = new ConcurrentHashMap<>();
    public static void addListener(IBoostMileStoneListener listener){
        listeners.put(listener, placeholderValue);
    }

    public static void removeListener(IBoostMileStoneListener listener){
        listeners.remove(listener);
    }

    public static void notifyMileStone(String mileStoneName){
        notifyMileStone(mileStoneName, null);
    }

    /**
     * A missing type is passed on as null, and a missing weight as 3.
     */
    public static void notifyMileStone(String mileStoneName, String mileStoneType){
        notifyMileStone(mileStoneName, mileStoneType, 3);
    }

    public static void notifyMileStone(String mileStoneName, String mileStoneType, int mileStoneWeight){
        Set<IBoostMileStoneListener> set = listeners.keySet();
        // Iteration is weakly consistent: it never throws ConcurrentModificationException, and
        // listeners changed mid-loop may or may not be called. An exception from one listener
        // stops the loop and reaches the caller.
        for(IBoostMileStoneListener l : set){
            l.onMileStone(mileStoneName, mileStoneType, mileStoneWeight);
        }
    }

    /**
     * Carries no milestone data and only calls onNotified on each listener.
     */
    public static void notifyListeners(){
        Set<IBoostMileStoneListener> set = listeners.keySet();
        for(IBoostMileStoneListener l : set){
            l.onNotified();
        }
    }

    /**
     * Ends use the same default weight of 3 as notifyMileStone.
     */
    public static void notifyMileStoneEnd(String mileStoneName, String mileStoneType){
        notifyMileStoneEnd(mileStoneName, mileStoneType, 3);
    }

    public static void notifyMileStoneEnd(String mileStoneName, String mileStoneType, int mileStoneWeight){
        Set<IBoostMileStoneListener> set = listeners.keySet();
        for(IBoostMileStoneListener l : set){
            l.onMileStoneEnd(mileStoneName, mileStoneType, mileStoneWeight);
        }
    }

    /**
     * Updates pass only name and type; no weight is involved.
     */
    public static void notifyMileStoneUpdate(String mileStoneName, String mileStoneType){
        Set<IBoostMileStoneListener> set = listeners.keySet();
        for(IBoostMileStoneListener l : set){
            l.onMileStoneUpdate(mileStoneName, mileStoneType);
        }
    }

}

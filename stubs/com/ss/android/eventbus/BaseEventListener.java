// Stands in for the maker's event bus runtime (com.ss.android.eventbus): the callback that the generated
// *_Subscriber classes register for one event type.
package com.ss.android.eventbus;

public abstract class BaseEventListener {
    public abstract void onEvent(BaseEvent event);
}

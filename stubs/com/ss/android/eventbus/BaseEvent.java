// Stands in for the maker's event bus runtime (com.ss.android.eventbus): the base class of every event.
package com.ss.android.eventbus;

public class BaseEvent {
}

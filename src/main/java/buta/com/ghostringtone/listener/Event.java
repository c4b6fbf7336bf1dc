/*
 * Read-only pairing of an event type name with a source object of any type, delivered to
 * EventListener.
 */
package buta.com.ghostringtone.listener;

public class Event<T> {
    private String eventType;
    private T source;

    public Event(String eventType, T source) {
        this.eventType = eventType;
        this.source = source;
    }

    public String getEventType() {
        return eventType;
    }

    public T getSource() {
        return source;
    }
}

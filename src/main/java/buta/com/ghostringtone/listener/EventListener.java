/*
 * Callback receiving an Event whose source shares the listener's type parameter.
 */
package buta.com.ghostringtone.listener;

public interface EventListener<T> {
    public void onEvent(Event<T> event);
}

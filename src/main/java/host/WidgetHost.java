/*
 * Holds the one receiver that a widget update task hands its result to, keyed by the widget id.
 */
package host;

import java.io.Serializable;

/**
 * Receives what a widget update task delivers for a widget id.
 */
public class WidgetHost {
    public interface Receiver {
        void deliver(int widgetId, Serializable payload);
    }

    public Receiver receiver;
}

/*
 * Contract that every reported event meets: a validity check, its parameters, name, category and
 * numeric type.
 */
package oaid.sdk.event;

import java.util.Map;

public interface Event {
    boolean isValid();

    Map<String, String> getParams();

    String getEventName();

    String getCategory();

    int getType();
}

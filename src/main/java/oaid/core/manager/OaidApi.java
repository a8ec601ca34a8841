package oaid.core.manager;

import oaid.sdk.OaidConfig;
import oaid.sdk.event.Event;

/**
 * What the Oaid facade asks of the SDK object.
 */
public interface OaidApi {
    void setConfig(OaidConfig config);

    void addEvent(long timeStamp, Event event);

    void pause();

    void resume();

    String getOaid();
}

/*
 * Entry points for configuring an event receiver and passing it typed events with field maps.
 */
package tagent.upload;

import android.content.Context;

import java.util.HashMap;

public interface EventSink {

    void initialize(Context context, UploadConfig config);

    void onEvent(String event, HashMap<String, String> values);

}

/*
 * Counts how many times each event key was recorded; RecordEventTask adds to counts directly, and
 * ActionTask copies the map and then clears it.
 */
package tagent.upload;

import java.util.HashMap;
import java.util.Iterator;

public final class EventCache {

    HashMap<String, Integer> counts = new HashMap<>();

    public final HashMap<String, Integer> getCounts() {
        return new HashMap<>(this.counts);
    }

    /**
     * Sum of all counts, or 0 when the map is empty.
     */
    public final int totalCount() {
        int count = 0;
        if (this.counts != null && !this.counts.isEmpty()) {
            Iterator<Integer> iterator = this.counts.values().iterator();

            while (iterator.hasNext()) {
                Integer value = iterator.next();
                count += value;
            }
        }

        return count;
    }

}

/* Stand-in for the ByteDance AppLog IOaidObserver (see AppLog.java): told the OAID once it is loaded. */
package com.bytedance.applog;

public interface IOaidObserver {
    void onOaidLoaded(Oaid oaid);

    /** A loaded OAID. */
    class Oaid {
        public final String id;

        public Oaid(String id) {
            this.id = id;
        }
    }
}

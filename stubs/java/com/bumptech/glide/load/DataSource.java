/* Stand-in for Glide's DataSource (see com/bumptech/glide/Glide.java): where a loaded image came from. */
package com.bumptech.glide.load;

public enum DataSource {
    /** A resource of the app. */
    LOCAL,
    /** Fetched over the network. */
    REMOTE
}

/* Stand-in for Glide's DiskCacheStrategy (see com/bumptech/glide/Glide.java). The stand-in keeps no
 * disk cache: the strategy is accepted and every URL is fetched again. */
package com.bumptech.glide.load.engine;

public final class DiskCacheStrategy {
    public static final DiskCacheStrategy ALL = new DiskCacheStrategy();

    private DiskCacheStrategy() {
    }
}

/* Stand-in for Glide's Target (see com/bumptech/glide/Glide.java): what a request loads into, here
 * always an ImageView. */
package com.bumptech.glide.request.target;

public interface Target<R> {
}

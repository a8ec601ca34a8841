/* Stand-in for the Glide image loader (its artefact needs androidx.fragment, which no registry here
 * serves): with(Context) -> load(url or resource id) -> into(ImageView), nothing more. */
package com.bumptech.glide;

import android.content.Context;

public final class Glide {
    private Glide() {
    }

    /** An Activity is a Context too; the request is not tied to its lifecycle. */
    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}

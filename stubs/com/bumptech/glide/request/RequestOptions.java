// Stand-in for Glide (com.github.bumptech.glide), which is published
// only as an AAR: request options.
package com.bumptech.glide.request;

import com.bumptech.glide.Priority;

/**
 * Priority is stored but never read here, unlike Glide, where it orders loads.
 */
public class RequestOptions {
    public Priority priority;
    public boolean dontTransform;

    /** Sets the load priority. */
    public RequestOptions priority(Priority priority) {
        this.priority = priority;
        return this;
    }

    /** Drops any transformation (such as a centre crop): the image shows as decoded. */
    public RequestOptions dontTransform() {
        dontTransform = true;
        return this;
    }
}

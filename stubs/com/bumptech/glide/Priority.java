// Stand-in for Glide (com.github.bumptech.glide), which is published only as an AAR: the load priority.
package com.bumptech.glide;

/** How urgent an image load is; the stand-in loads at once, whatever the priority. */
public enum Priority {
    /**
     * Only HIGH exists here, while Glide also has IMMEDIATE, NORMAL and LOW.
     */
    HIGH
}

// Stand-in for Matisse (com.zhihu.matisse), which is published only as an AAR: the kinds of media
// the picker offers.
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

/**
 * Matisse lists single formats such as JPEG and MP4 instead of these two wildcards.
 */
public enum MimeType {
    IMAGE("image/*"),
    VIDEO("video/*");

    public final String mimeType;

    MimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /** Pictures and videos. */
    public static Set<MimeType> ofAll() {
        return EnumSet.allOf(MimeType.class);
    }
}

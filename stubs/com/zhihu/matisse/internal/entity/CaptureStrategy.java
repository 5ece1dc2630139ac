// Stand-in for Matisse (com.zhihu.matisse), which is published only as an AAR: where captured photos
// would go (the system picker the stand-in hands on to captures nothing).
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;
    public final String directory;

    public CaptureStrategy(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}

// Stand-in for Matisse (com.zhihu.matisse), which is published only as an AAR: its Glide image
// engine. The system picker the stand-in hands on to draws its own thumbnails, so the engine has
// nothing to do.
package com.zhihu.matisse.engine.impl;

/**
 * Does not implement the ImageEngine interface that Matisse's class implements.
 */
public class GlideEngine {
}

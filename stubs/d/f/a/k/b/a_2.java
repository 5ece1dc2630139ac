// Stand-in for Matisse (com.zhihu.matisse, obfuscated as the callers use it), which is published only
// as an AAR: its Glide image engine. The system picker the stand-in hands on to draws its own
// thumbnails, so the engine has nothing to do.
package d.f.a.k.b;

public class a_2 {
}

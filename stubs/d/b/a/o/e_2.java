// Stand-in for Glide (com.github.bumptech.glide, obfuscated as the callers use it), which is published
// only as an AAR: request options.
package d.b.a.o;

import com.bumptech.glide.Priority;

public class e_2 {
    public Priority priority;
    public boolean dontTransform;

    /** Sets the load priority. */
    public e_2 T(Priority priority) {
        this.priority = priority;
        return this;
    }

    /** Drops any transformation (such as a centre crop): the image shows as decoded. */
    public e_2 h() {
        dontTransform = true;
        return this;
    }
}

package app.launch;

import app.prefs.PreferenceUtils;

/**
 * 首装标注。
 *
 * - SharedPreferences key 为 "my_vt_c",格式沿用 {@link PreferenceUtils#putLong(String, long)} 的约定。
 * - 第一次调用返回 true 并写入一个 long 时间戳,后续调用一律返回 false。
 * - synchronized 保证首次写入和读取的原子性，避免并发多次读到 0 双写。
 */
public class FirstLaunchGate {

    public static synchronized boolean isFirstLaunch() {
        long now = System.currentTimeMillis();
        long stored = PreferenceUtils.getLong("my_vt_c", 0L);
        // A stored 0 means the key was never written; any real timestamp is nonzero, so the gate
        // closes after its first write.
        if (stored == 0L) {
            PreferenceUtils.putLong("my_vt_c", now);
            return true;
        }
        return false;
    }
}

package app.prefs;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

public class MarketUtils
{
    public static boolean openMarket(Context context, String pkgname) {
        String url = "market://details?id=" + pkgname;
        Uri gp = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, gp);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
        return true;
    }

    /**
     * Maps a case-insensitive store key to a package and activity class pair, but only when that
     * package is installed. An unknown key or an absent app gives null.
     */
    public static String[] findMarketApp(Context context, String store) {
        String pkg = null;
        String cls = null;
        if (store.equalsIgnoreCase("vivo") && isPackageInstalled(context, "com.bbk.appstore")) {
            pkg = "com.bbk.appstore";
            cls = "com.bbk.appstore.ui.AppStoreTabActivity";
        } else if (store.equalsIgnoreCase("huawei") && isPackageInstalled(context, "com.huawei.appmarket")) {
            pkg = "com.huawei.appmarket";
            cls = "com.huawei.appmarket.service.externalapi.view.ThirdApiActivity";
        } else if (store.equalsIgnoreCase("oppo") && isPackageInstalled(context, "com.oppo.market")) {
            pkg = "com.oppo.market";
            cls = "a.a.a.aoz";
        } else if (store.equalsIgnoreCase("yingyongbao") && isPackageInstalled(context, "com.tencent.android.qqdownloader")) {
            pkg = "com.tencent.android.qqdownloader";
            cls = "com.tencent.pangu.link.LinkProxyActivity";
        } else if (store.equalsIgnoreCase("pp") && isPackageInstalled(context,"com.pp.assistant")) {
            pkg = "com.pp.assistant";
            cls = "com.pp.assistant.activity.MainActivity";
        } else if (store.equalsIgnoreCase("wandoujia") && isPackageInstalled(context, "com.wandoujia.phoenix2")) {
            pkg = "com.wandoujia.phoenix2";
            cls = "com.pp.assistant.activity.PPMainActivity";
        }

        if (TextUtils.isEmpty(pkg))
            return null;
        return new String[]{pkg, cls};
    }

    /**
     * True when at least one activity matches the intent, including any package or component set
     * on it.
     */
    public static boolean canResolve(Context context, Intent data) {
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(data, PackageManager.GET_ACTIVITIES);
        return list.size() > 0;
    }

    /**
     * An intent carrying only a package matches that package's activities, so a non-empty result
     * is taken to mean the app is installed.
     */
    public static boolean isPackageInstalled(Context context, String pkg) {
        final PackageManager packageManager = context.getPackageManager();
        Intent mainIntent = new Intent().setPackage(pkg);
        List<ResolveInfo> InstalledApps = packageManager.queryIntentActivities(mainIntent, PackageManager.GET_INTENT_FILTERS);
        if (InstalledApps != null && InstalledApps.size() >= 1) {
            return true;
        }
        return false;
    }

    public static boolean launchMarket(Context context, String pkgname, String store) {
        boolean result = false;
        if (store.equalsIgnoreCase("samsung") && openSamsungStore(context, pkgname)) {
            return true;
        } else if (store.equalsIgnoreCase("gp") && openGooglePlay(context, pkgname)) {
            return  true;
        }

        Uri gp = Uri.parse("market://details?id=" + pkgname);
        try {
            Intent it = new Intent(Intent.ACTION_VIEW);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.setData(gp);

            String[] app = findMarketApp(context, store);
            if (app != null) {
                it.setPackage(app[0]);
            }

            // Tries three steps in order: the store package alone, then the store's explicit
            // activity, then openMarket without any package.
            if (canResolve(context, it) == false) {
                // find by component
                it.setClassName(app[0], app[1]);
                if (canResolve(context, it) == false) {
                    // find without pkg
                    result = openMarket(context, pkgname);
                } else {
                    // find with pkg & class name
                    context.startActivity(it);
                }
            } else {
                // find with pkg
                context.startActivity(it);
            }
            result = true;
        } catch (Exception ignore) {
            // fallback for anything exceptional
            result = openMarket(context, pkgname);
        }
        return result;
    }

    /**
     * Pins the intent to the com.android.vending package and reports false instead of throwing
     * when it cannot be started.
     */
    public static boolean openGooglePlay(Context context, String pkgname) {
        boolean result = false;
        try {
            Uri gp = Uri.parse("market://details?id=" + pkgname);
            Intent it = new Intent(Intent.ACTION_VIEW, gp);
            it.setPackage("com.android.vending");
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(it);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Uses the store's own URI scheme. Only ActivityNotFoundException is turned into false; other
     * exceptions propagate.
     */
    public static boolean openSamsungStore(Context context, String pkgname) {
        String url = "samsungapps://ProductDetail/" + pkgname;
        Uri gp = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, gp);
        it.setPackage("com.sec.android.app.samsungapps");
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(it);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}

/*
 * Ways of leaving the app: a store page opened from a link, or an e-mail draft in an app the user
 * picks.
 */
package app.prefs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class IntentUtils
{
    /**
     * Opens the store page of a "market://details?id=..." or "https://...details?id=..." link,
     * in Google Play when it is there and else in any store app.
     */
    public static void openStore(Context context, String link) {
        // Only the id query parameter is passed on; a link without one passes null.
        MarketUtils.launchMarket(context, Uri.parse(link).getQueryParameter("id"), "gp");
    }

    /**
     * Opens an e-mail app with the subject filled in and the message followed by the extra text.
     */
    public static void sendFeedback(Context context, String subject, String message, String extra) {
        // SENDTO with a bare mailto uri limits the choice to e-mail apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, message + "\n" + extra);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The chooser intent needs its own NEW_TASK flag, because the context may not be an
        // activity.
        context.startActivity(Intent.createChooser(intent, subject).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}

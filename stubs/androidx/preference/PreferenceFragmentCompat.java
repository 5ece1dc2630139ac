// Stand-in for androidx.preference (AndroidX Preference library), which is published only as an AAR:
// a fragment that inflates a preference XML itself and shows the preferences as a scrolling list of rows.
package androidx.preference;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

public abstract class PreferenceFragmentCompat extends Fragment {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final List<Preference> preferences = new ArrayList<>();
    private LinearLayout list;

    /** Creates the preferences, normally with setPreferencesFromResource. */
    public abstract void onCreatePreferences(Bundle savedInstanceState, String rootKey);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreatePreferences(savedInstanceState, null);
    }

    /**
     * Loads the preferences of an XML resource: each element is built by its class name (a bare name
     * is in androidx.preference) with the (Context, AttributeSet) constructor; PreferenceScreen and
     * PreferenceCategory only group. With a rootKey, only the group with that key is loaded.
     */
    public void setPreferencesFromResource(int preferencesResId, String rootKey) {
        preferences.clear();
        try (XmlResourceParser parser = getResources().getXml(preferencesResId)) {
            int type;
            while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
            }
            inflate(parser, rootKey == null, rootKey);
        } catch (Exception e) {
            throw new InflateException("Cannot load preferences " + preferencesResId, e);
        }
        if (list != null) {
            showRows();
        }
    }

    /** Finds a loaded preference by its key, or null. */
    public Preference findPreference(CharSequence key) {
        for (Preference preference : preferences) {
            if (preference.key != null && preference.key.contentEquals(key)) {
                return preference;
            }
        }
        return null;
    }

    /** The view: a scrolling list with one row per preference. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getContext();
        ScrollView scrollView = new ScrollView(context);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        showRows();
        return scrollView;
    }

    private void showRows() {
        list.removeAllViews();
        for (Preference preference : preferences) {
            list.addView(preference.createRow(list));
        }
    }

    /** Reads the element the parser is on and its children; take says whether preferences here are loaded. */
    private void inflate(XmlResourceParser parser, boolean take, String rootKey)
            throws Exception {
        String name = parser.getName();
        boolean group = name.endsWith("PreferenceScreen") || name.endsWith("PreferenceCategory");
        if (!group) {
            if (take) {
                String className = name.indexOf('.') < 0 ? "androidx.preference." + name : name;
                preferences.add(Class.forName(className).asSubclass(Preference.class)
                        .getConstructor(Context.class, AttributeSet.class).newInstance(getContext(), parser));
            }
            // Children of a preference (such as <intent>) are not preferences.
            skipChildren(parser);
            return;
        }
        boolean takeChildren = take || rootKey.equals(parser.getAttributeValue(ANDROID_NS, "key"));
        int depth = parser.getDepth();
        int type;
        while ((type = parser.next()) != XmlPullParser.END_DOCUMENT
                && (type != XmlPullParser.END_TAG || parser.getDepth() > depth)) {
            if (type == XmlPullParser.START_TAG) {
                inflate(parser, takeChildren, rootKey);
            }
        }
    }

    private static void skipChildren(XmlResourceParser parser) throws Exception {
        int depth = parser.getDepth();
        int type;
        while ((type = parser.next()) != XmlPullParser.END_DOCUMENT
                && (type != XmlPullParser.END_TAG || parser.getDepth() > depth)) {
        }
    }
}

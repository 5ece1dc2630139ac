package app.locker.core.main;

import com.raltevia.privacy.locked.R;

public class Styleable {

    /** The attributes of MoreInfoPreference/EditPreference: index 0 icon visibility, 1 the text. */
    public static final int[] PreferenceMoreInfo = R.styleable.PreferenceMoreInfo;
}

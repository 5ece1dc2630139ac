/*
 * Privacy consent dialog built on a caller-supplied content view that holds the protocol text and
 * a check box. onCreate wires the cancel and confirm buttons, then setupContent turns two
 * resource-defined ranges of the text into blue underlined links that open a web page. Confirming
 * stores the check box state under "setting_privacy" and then notifies the Listener. Cancelling
 * only notifies the Listener.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.raltevia.privacy.locked.R;
import com.raltevia.privacy.locked.ui.web.WebActivity;

import app.prefs.PreferenceUtils;

public class PrivacyDialog extends BaseDialog {

    /**
     * Receives the user's choice; onResult gets the check box state at the moment of confirming.
     */
    public interface Listener {
        void onCancel();
        void onResult(boolean checked);
    }

    public View contentView;
    public Listener listener;

    @Override
    public void initContentView() {
        setCustomView(contentView);
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    public void setListener(Listener l) {
        listener = l;
    }

    public final void setupContent() {
        // contentView must contain R.id.center_content; otherwise textView is null and the next
        // call on it throws.
        TextView textView = contentView.findViewById(R.id.center_content);
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        String protocolText = context.getString(R.string.protocol_content);
        SpannableStringBuilder builder = new SpannableStringBuilder(protocolText);
        ClickableSpan termsSpan = new ClickableSpan(){
            @Override
            public void onClick(View widget) {
                // Each span reads its own URL string resource when clicked and passes it to
                // openWebPage.
                String url = getContext().getResources().getString(R.string.setting_terms_keys);
                openWebPage(url);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super applies the default link style first, so the color and underline set after
                // it take effect.
                super.updateDrawState(ds);
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(true);
            }
        };

        ClickableSpan privacySpan = new ClickableSpan(){
            @Override
            public void onClick(View widget) {
                String url = getContext().getResources().getString(R.string.setting_privacy_keys);
                openWebPage(url);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(true);
            }
        };

        // link ranges come from resources; a non-positive bound disables the link
        int termsStart = context.getResources().getInteger(R.integer.terms_start);
        int termsEnd = context.getResources().getInteger(R.integer.terms_end);
        if(termsStart > 0 && termsEnd > 0) {
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the link. A
            // range of 10 to 25 makes characters 10 through 24 clickable.
            builder.setSpan(termsSpan, termsStart, termsEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        int privacyStart = context.getResources().getInteger(R.integer.privacy_start);
        int privacyEnd = context.getResources().getInteger(R.integer.privacy_end);
        if(privacyStart > 0 && privacyEnd > 0) {
            builder.setSpan(privacySpan, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        textView.setText(builder);
        // LinkMovementMethod replaces the scrolling method set earlier. It still scrolls and also
        // delivers taps to the ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public final void openWebPage(String path) {
        WebActivity.start(getContext(), path);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CheckBox checkBox = contentView.findViewById(R.id.prompt_check_box);
        this.setOnButtonClickListener(new DialogListener() {
            @Override
            public void onCancelClick(View v) {
                if(listener != null) {
                    listener.onCancel();
                }
            }

            @Override
            public void onConfirmClick(View v) {
                // The preference is written before the listener runs, so a listener that reads
                // "setting_privacy" sees the new value.
                PreferenceUtils.putBoolean("setting_privacy", checkBox.isChecked());
                if(listener != null) {
                    listener.onResult(checkBox.isChecked());
                }
            }
        });
        setupContent();
    }

    /**
     * contentView is stored after super returns; initContentView, onCreate and setupContent all
     * read it.
     */
    public PrivacyDialog(Context context, String title, View contentView) {
        super(context, title, null);
        this.contentView = contentView;
    }
}

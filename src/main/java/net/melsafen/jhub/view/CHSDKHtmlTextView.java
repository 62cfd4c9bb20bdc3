/*
 * Parses every text set on it as compact-mode HTML, on top of CHSDKTextView's typeface handling.
 */
package net.melsafen.jhub.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

public class CHSDKHtmlTextView extends CHSDKTextView {

    public CHSDKHtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // toString() drops any spans already in the text before parsing, and a null text would
        // throw.
        super.setText(HtmlCompat.fromHtml(text.toString(), HtmlCompat.FROM_HTML_MODE_COMPACT), type);
    }
}

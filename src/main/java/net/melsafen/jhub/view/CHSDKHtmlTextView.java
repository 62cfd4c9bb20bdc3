package net.melsafen.jhub.view;

import app.text.html.HtmlRenderer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CHSDKHtmlTextView extends CHSDKTextView {

    public CHSDKHtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(HtmlRenderer.fromHtml(getContext(), text.toString(), 63), type);
    }
}

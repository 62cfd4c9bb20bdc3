/*
 * TextView that applies the SDK's shared typeface when it is built, bold only when the raw
 * android:textStyle value is "0x1".
 */
package net.melsafen.jhub.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import net.melsafen.jhub.CharkhoneSdkApp;

public class CHSDKTextView extends TextView {

    private String textStyle;

    public CHSDKTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attribute is read before applyTextStyle, which depends on it; a null attrs would
        // throw in readTextStyle.
        readTextStyle(attrs);
        applyTextStyle();
    }

    private void applyTextStyle() {
        if (textStyle != null && textStyle.equals("0x1"))
            this.setTypeface(CharkhoneSdkApp.getTypeface(), Typeface.BOLD);
        else
            this.setTypeface(CharkhoneSdkApp.getTypeface());
    }

    private void readTextStyle(AttributeSet attrs) {
        final String androidns = "http://schemas.android.com/apk/res/android";
        textStyle = attrs.getAttributeValue(androidns, "textStyle");
    }
}

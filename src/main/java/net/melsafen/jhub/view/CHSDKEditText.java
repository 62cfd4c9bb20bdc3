/*
 * EditText that applies the SDK's shared typeface, using bold only when the raw android:textStyle
 * value is "0x1".
 */
package net.melsafen.jhub.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import net.melsafen.jhub.CharkhoneSdkApp;

public class CHSDKEditText extends EditText {

    private String textStyle;

    public CHSDKEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        readTextStyle(context, attrs);
        applyTextStyle();
    }

    private void applyTextStyle() {
        if (textStyle != null && textStyle.equals("0x1"))
            this.setTypeface(CharkhoneSdkApp.getTypeface(), Typeface.BOLD);
        else
            this.setTypeface(CharkhoneSdkApp.getTypeface());
    }

    private void readTextStyle(Context context, AttributeSet attrs) {
        final String androidns = "http://schemas.android.com/apk/res/android";
        // attrs must not be null. The value is the attribute's raw string, or null when the layout
        // leaves it unset, which gives the regular typeface.
        textStyle = attrs.getAttributeValue(androidns, "textStyle");
    }

}

/*
 * Button that applies the SDK's shared typeface, bold when the raw android:textStyle value is
 * "0x1", and builds its colours in code. setTextColors installs a state-dependent text colour.
 * setBackgroundStyle uses a ripple over rounded shapes on API 21 and later and a plain state list
 * on API 16 to 20; below that it leaves the background unchanged.
 */
package net.melsafen.jhub.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Button;

import net.melsafen.jhub.CharkhoneSdkApp;
import net.melsafen.jhub.inappsdk.R;

public class CHSDKButton extends Button {

    private String textStyle;

    public CHSDKButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The style must be read before applyTextStyle uses it, and a null attrs would throw here.
        readTextStyle(context, attrs);
        applyTextStyle();
    }

    private ShapeDrawable makeRoundedShape(int shapeColor) {
        ShapeDrawable sd = new ShapeDrawable();
        // RoundRectShape takes eight radii, an x and y pair for each corner; all get the same
        // dimension, truncated to whole pixels.
        float[] radii = new float[8];
        for (int i = 0; i <= 7; i++) {
            radii[i] = (int) getResources().getDimension(R.dimen.CH_SDK_buttonRadius);
        }
        sd.setShape(new RoundRectShape(radii, null, null));
        sd.getPaint().setColor(shapeColor);
        return sd;
    }

    private void applyTextStyle() {
        if (textStyle != null && textStyle.equals("0x1"))
            this.setTypeface(CharkhoneSdkApp.getTypeface(), Typeface.BOLD);
        else
            this.setTypeface(CharkhoneSdkApp.getTypeface());
    }

    private void readTextStyle(Context context, AttributeSet attrs) {
        final String androidns = "http://schemas.android.com/apk/res/android";
        textStyle = attrs.getAttributeValue(androidns, "textStyle");
    }

    private ColorStateList textColorList(int enabledColor, int disabledColor) {
        // ColorStateList takes the first state set that matches, so an enabled view gets
        // enabledColor. The empty set at the end is the fallback.
        return new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_enabled},
                new int[]{-android.R.attr.state_active},
                new int[]{}
        }, new int[]{
                enabledColor,
                disabledColor,
                enabledColor
        });
    }

    private StateListDrawable backgroundDrawable(int enabledColor, int pressedColor, int disabledColor) {
        StateListDrawable sld = new StateListDrawable();
        // StateListDrawable also picks the first matching entry, so pressed, focused and activated
        // must come before enabled, or they would never show.
        sld.addState(new int[]{android.R.attr.state_pressed}, makeRoundedShape(pressedColor));
        sld.addState(new int[]{android.R.attr.state_focused}, makeRoundedShape(pressedColor));
        sld.addState(new int[]{android.R.attr.state_activated}, makeRoundedShape(pressedColor));
        sld.addState(new int[]{android.R.attr.state_enabled}, makeRoundedShape(enabledColor));
        sld.addState(new int[]{-android.R.attr.state_active}, makeRoundedShape(disabledColor));
        sld.addState(new int[]{}, makeRoundedShape(enabledColor));

        // Moves between states fade over 100 ms instead of switching at once.
        sld.setEnterFadeDuration(100);
        sld.setExitFadeDuration(100);
        return sld;
    }

    private ColorStateList rippleColors(int enabledColor, int pressedColor) {
        // Pressed, focused and activated states get pressedColor as the ripple colour, and all
        // other states get enabledColor.
        return new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_focused},
                new int[]{android.R.attr.state_activated},
                new int[]{}
        }, new int[]{
                pressedColor,
                pressedColor,
                pressedColor,
                enabledColor,
        });
    }

    public void setTextColors(int enabledColor, int disabledColor) {
        setTextColor(textColorList(enabledColor, disabledColor));
    }

    public void setBackgroundStyle(int enabledColor, int pressedColor, int disabledColor) {
        // setBackground needs API 16 and RippleDrawable needs API 21, hence the nested checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                if (enabledColor == Color.TRANSPARENT) {
                    // With a transparent colour there is no content layer, so only the ripple is
                    // drawn. The white rounded mask is used only for its shape, keeping the ripple
                    // inside the rounded outline.
                    setBackground(new RippleDrawable(
                            rippleColors(enabledColor, pressedColor),
                            null,
                            makeRoundedShape(Color.WHITE)
                    ));
                } else {
                    setBackground(new RippleDrawable(
                            rippleColors(enabledColor, pressedColor),
                            backgroundDrawable(enabledColor, pressedColor, disabledColor),
                            makeRoundedShape(Color.WHITE)
                    ));
                }
            } else {
                setBackground(backgroundDrawable(enabledColor, pressedColor, disabledColor));
            }

        }
    }
}

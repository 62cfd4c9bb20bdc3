/*
 * Applies optional colors from params.properties in the assets to views and CHSDKButton lists,
 * parsing each value with Color.parseColor. Each method does nothing unless its keys are set, so
 * views keep their layout colors by default. Every lookup rereads the file through PropertyUtils,
 * and each single-key method reads it twice. A malformed value makes parseColor throw out of these
 * methods.
 */
package net.melsafen.jhub.util;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import net.melsafen.jhub.view.CHSDKButton;

public class ThemeColors {

    private static final String PARAMS_PROPERTIES = "params.properties";

    /**
     * The argument can be any view, not only a dialog.
     */
    public static void applyBackgroundColor(View dialog) {
        if (PropertyUtils.getProperty(PARAMS_PROPERTIES, "bg.color") != null) {
            dialog.setBackgroundColor(Color.parseColor(PropertyUtils.getProperty(PARAMS_PROPERTIES, "bg.color")));
        }
    }

    /**
     * Once any of the three keys is set, every button gets all three states. Missing ones fall
     * back to defaultColor for normal and fixed values for pressed and disabled; e.g. setting only
     * button.pressed.color leaves normal equal to defaultColor.
     */
    public static void applyButtonColors(List<CHSDKButton> buttons, int defaultColor) {
        String normalColor = PropertyUtils.getProperty(PARAMS_PROPERTIES, "button.normal.color");
        String pressedColor = PropertyUtils.getProperty(PARAMS_PROPERTIES, "button.pressed.color");
        String disableColor = PropertyUtils.getProperty(PARAMS_PROPERTIES, "button.disable.color");

        if (normalColor != null || pressedColor != null || disableColor != null) {

            int normal = defaultColor;
            if (normalColor != null)
                normal = Color.parseColor(normalColor);
            int pressed = Color.parseColor("#ba8b01");
            if (pressedColor != null)
                pressed = Color.parseColor(pressedColor);
            int disable = Color.parseColor("#acacac");
            if (disableColor != null)
                disable = Color.parseColor(disableColor);


            for (CHSDKButton b : buttons) {
                b.setBackgroundStyle(normal, pressed, disable);
            }
        }
    }

    /**
     * Same pattern for two text states, except both fallbacks come from the caller.
     */
    public static void applyButtonTextColors(List<CHSDKButton> buttons, int defaultColor, int defaultDisabledColor) {
        String normalColor = PropertyUtils.getProperty(PARAMS_PROPERTIES, "button.text.normal.color");
        String disableColor = PropertyUtils.getProperty(PARAMS_PROPERTIES, "button.text.disable.color");
        if (normalColor != null || disableColor != null) {

            int normal = defaultColor;
            if (normalColor != null)
                normal = Color.parseColor(normalColor);
            int disable = defaultDisabledColor;
            if (disableColor != null)
                disable = Color.parseColor(disableColor);


            for (CHSDKButton b : buttons) {
                b.setTextColors(normal, disable);
            }
        }
    }

    /**
     * The color is parsed once and applied to every given view; no arguments means nothing
     * changes.
     */
    public static void applyAmountColor(TextView... textViews) {
        if (PropertyUtils.getProperty(PARAMS_PROPERTIES, "amount.color") != null) {
            int color = Color.parseColor(PropertyUtils.getProperty(PARAMS_PROPERTIES, "amount.color"));
            for (TextView textView : textViews) {
                textView.setTextColor(color);
            }
        }
    }

    public static void applyTextColor(TextView... textViews) {
        if (PropertyUtils.getProperty(PARAMS_PROPERTIES, "text.color") != null) {
            int color = Color.parseColor(PropertyUtils.getProperty(PARAMS_PROPERTIES, "text.color"));
            for (TextView textView : textViews) {
                textView.setTextColor(color);
            }
        }
    }

    public static void applyTitleColor(TextView... textViews) {
        if (PropertyUtils.getProperty(PARAMS_PROPERTIES, "title.color") != null) {
            int color = Color.parseColor(PropertyUtils.getProperty(PARAMS_PROPERTIES, "title.color"));
            for (TextView textView : textViews) {
                textView.setTextColor(color);
            }
        }
    }

}

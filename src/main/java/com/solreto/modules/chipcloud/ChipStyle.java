/*
 * Mutable settings for a chip group. The with methods return this same instance, so they can be
 * chained. ChipGroupController reads selectionMode once in its constructor, so changing it
 * afterwards does not affect an existing controller. ChipStyler reads the colors and typeface
 * whenever a chip is added or changes state, and the -1 defaults are passed through unchanged.
 */
package com.solreto.modules.chipcloud;

import android.graphics.Typeface;

public class ChipStyle {
    public Typeface typeface = null;
    public int selectedBackgroundColor = -1;
    public int backgroundColor = -1;
    public int selectedTextColor = -1;
    public int textColor = -1;
    public ChipGroupController.SelectionMode selectionMode = ChipGroupController.SelectionMode.multi;
    /**
     * Chooses the inset layouts and the inset chip height dimension for chips without a custom
     * layout.
     */
    public boolean inset = false;
    /**
     * Skips only the restyling on check changes. The base style is still applied when a chip is
     * added.
     */
    public boolean skipStyling = false;
    public boolean rounded = false;
    /**
     * When false, a click on a checked chip leaves it checked in multi and single mode.
     */
    public boolean allowDeselect = true;

    public ChipStyle withSelectedBackgroundColor(int selectedBackgroundColor) {
        this.selectedBackgroundColor = selectedBackgroundColor;
        return this;
    }

    public ChipStyle withSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
        return this;
    }

    public boolean isRounded() {
        return rounded;
    }

    public boolean isStyleSkipped() {
        return skipStyling;
    }

    public ChipStyle withSelectionMode(ChipGroupController.SelectionMode selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public ChipStyle withRounded(boolean rounded) {
        this.rounded = rounded;
        return this;
    }

    public ChipStyle withBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public ChipStyle withTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public ChipStyle withAllowDeselect(boolean allowDeselect) {
        this.allowDeselect = allowDeselect;
        return this;
    }

    public ChipStyle withInset(boolean inset) {
        this.inset = inset;
        return this;
    }
}

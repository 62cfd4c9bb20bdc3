/*
 * Copies ChipStyle colors onto a chip. applyStyle sets the unselected background filter, the text
 * color and an optional typeface when the chip is created. applyCheckedStyle chooses the selected
 * or unselected pair from the chip's current checked state. A null style leaves the chip
 * untouched.
 */
package com.solreto.modules.chipcloud;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

class ChipStyler
{
    static void applyStyle(ToggleChip chip, ChipStyle style)
	{
		if (style != null)
		{
            // A chip without a background drawable throws here.
            final Drawable background = chip.getBackground();

            background.setColorFilter(style.backgroundColor, PorterDuff.Mode.SRC);
            chip.setTextColor(style.textColor);

            if (style.typeface != null)
            {
                chip.setTypeface(style.typeface);
            }
		}
	}

    static void applyCheckedStyle(ToggleChip chip, ChipStyle style)
    {
        if (style != null)
        {
            if (chip.isChecked())
            {
                final Drawable background = chip.getBackground();

                background.setColorFilter(style.selectedBackgroundColor, PorterDuff.Mode.SRC);
                chip.setTextColor(style.selectedTextColor);
            }
            else
            {
                chip.getBackground().setColorFilter(style.backgroundColor, PorterDuff.Mode.SRC);
                chip.setTextColor(style.textColor);
            }
        }
    }
}

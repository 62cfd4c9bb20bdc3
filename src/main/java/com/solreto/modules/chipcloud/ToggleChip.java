/*
 * A checkable text view. Inflation uses the two-argument constructor, and setLabel sets its text.
 */
package com.solreto.modules.chipcloud;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

/**
 * A CheckedTextView used as a selectable chip.
 */
public class ToggleChip extends CheckedTextView
{
    public ToggleChip(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
    }

    public void setLabel(String label)
    {
        this.setText(label);
    }
}

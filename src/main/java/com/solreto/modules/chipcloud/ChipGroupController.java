/*
 * Fills a container with ToggleChip views and keeps their checked states consistent with the
 * selection mode taken from the style. addChip inflates a chip, either from a given layout or from
 * a default picked by style.inset and style.isRounded, then styles it and routes its clicks to
 * onClick. Both onClick and selectChip change state only through updateChip. updateChip sets the
 * checked flag, restyles the chip and reports the chip's container index to the listener. The
 * container's children are cast to ToggleChip, so it should hold nothing else.
 */
package com.solreto.modules.chipcloud;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ChipGroupController implements View.OnClickListener
{
    /**
     * multi toggles each chip on its own. single toggles one chip and clears the rest when it
     * turns on. mandatory keeps exactly one chip checked after the first pick. none ignores
     * clicks.
     */
    public enum SelectionMode
    {
        multi,
        single,
        mandatory,
        none
    }

    private final SelectionMode selectionMode;
    private final Context context;
    private final ViewGroup container;
    /**
     * Must not be null, because the constructor reads its selectionMode.
     */
    private ChipStyle style = null;
    /**
     * With false, programmatic changes are reported too. With true, only clicks notify the
     * listener.
     */
    private boolean userActionsOnly = false;
    private ChipSelectionListener listener;

    public ChipGroupController(Context context, ViewGroup container, ChipStyle style)
    {
        this.context = context;
        this.container = container;
        this.selectionMode = style.selectionMode;
        this.style = style;
    }

    /**
     * isUser is true for clicks and false for selectChip and for the clearing of other chips. The
     * listener runs after the chip has been restyled.
     */
    private void updateChip(ToggleChip chip, boolean state, boolean isUser)
    {
        chip.setChecked(state);
        if (!style.isStyleSkipped()) {
            ChipStyler.applyCheckedStyle(chip, style);
        }

        if (listener != null)
        {
            // Programmatic changes are not reported when only user actions are wanted
            if (isUser == false && userActionsOnly)
            {
                return;
            }

            int index = container.indexOfChild(chip);
            listener.onChipSelected(index, state, isUser);
        }
    }

    /**
     * A positive layout is a resource id whose own styling is kept, and its height comes from its
     * layout params. A value of 0 or less picks a built-in layout and applies the style colors.
     * The label is shown through toString, so a null label throws.
     */
    public <T> void addChip(T label, int layout)
    {
        ToggleChip chip;
        int height;

        if (layout > 0)
        {
            chip = (ToggleChip) LayoutInflater.from(context).inflate(layout, container, false);
            height = chip.getLayoutParams().height;
        }
        else if (style.inset)
        {
            if (style.isRounded())
                chip = (ToggleChip) LayoutInflater.from(context).inflate(R.layout.inset_toggle_raduis_chip, container, false);
            else
                chip = (ToggleChip) LayoutInflater.from(context).inflate(R.layout.inset_toggle_no_raduis_chip, container, false);

            height = (int) context.getResources().getDimensionPixelSize(R.dimen.inset_chip_height);
            ChipStyler.applyStyle(chip, this.style);
        }
        else
        {
            if (style.isRounded())
                chip = (ToggleChip) LayoutInflater.from(context).inflate(R.layout.toggle_raduis_chip, container, false);
            else
                chip = (ToggleChip) LayoutInflater.from(context).inflate(R.layout.toggle_no_raduis_chip, container, false);

            height = (int) context.getResources().getDimensionPixelSize(R.dimen.chip_height);
            ChipStyler.applyStyle(chip, this.style);
        }

        chip.setHeight(height);
        chip.setLabel(label.toString());
        chip.setOnClickListener(this);

        // The chip is appended, so its index equals the previous child count.
        container.addView(chip);
    }

    public <T> void addChips(List<T> items, int layout)
    {
        for (T item : items)
        {
            this.addChip(item, layout);
        }
    }

    /**
     * An out-of-range index gives a null child and throws. Every other chip is passed to
     * updateChip even if it is already unchecked. For example, in single mode with three chips,
     * selectChip(2) reports (2,true,false), then (0,false,false) and (1,false,false).
     */
    public void selectChip(int index)
    {
        ToggleChip selectedChip = (ToggleChip) container.getChildAt(index);
        this.updateChip(selectedChip, true, false);

        if (selectionMode == SelectionMode.single || selectionMode == SelectionMode.mandatory)
        {
            int childCount = container.getChildCount();
            for (int i = 0; i < childCount; i++)
            {
                View child = container.getChildAt(i);
                if (child == selectedChip)
                {
                    continue;
                }

                this.updateChip((ToggleChip) child, false, false);
            }
        }
    }

    public void setListener(ChipSelectionListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onClick(View clicked)
    {
        ToggleChip selectedChip = (ToggleChip) clicked;
        // In mandatory mode this guard never applies, because the switch already ignores clicks on
        // a checked chip. Mode none falls through the switch without any change.
        if (selectedChip.isChecked() && !style.allowDeselect && selectionMode != SelectionMode.mandatory)
        {
            return;
        }

        switch (selectionMode)
        {
            case multi:
                this.updateChip(selectedChip, !selectedChip.isChecked(), true);
                break;

            case single:
                this.updateChip(selectedChip, !selectedChip.isChecked(), true);

                // This reads the state that updateChip has just set.
                if (selectedChip.isChecked())
                {
                    int childCount = container.getChildCount();
                    for (int i = 0; i < childCount; i++)
                    {
                        View child = container.getChildAt(i);
                        if (child == selectedChip)
                        {
                            continue;
                        }
                        this.updateChip((ToggleChip) child, false, false);
                    }
                }
                break;

            case mandatory:
                // A click on the checked chip does nothing, so the selection can never be emptied.
                if (!selectedChip.isChecked())
                {
                    this.updateChip(selectedChip, true, true);

                    int childCount = container.getChildCount();
                    for (int i = 0; i < childCount; i++)
                    {
                        View child = container.getChildAt(i);
                        if (child == selectedChip)
                        {
                            continue;
                        }
                        this.updateChip((ToggleChip) child, false, false);
                    }
                }
                break;
        }
    }
}

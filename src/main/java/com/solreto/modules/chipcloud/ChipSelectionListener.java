/*
 * Receives a chip's container index, its new state, and whether a click caused it.
 */
package com.solreto.modules.chipcloud;

public interface ChipSelectionListener {
    void onChipSelected(int index, boolean selected, boolean isUser);
}

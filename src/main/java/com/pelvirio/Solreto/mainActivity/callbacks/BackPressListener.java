/*
 * Declares one callback, onBackPressed, which returns a boolean to its caller.
 */
package com.pelvirio.Solreto.mainActivity.callbacks;

public interface BackPressListener
{
    boolean onBackPressed();
}

/*
 * Declares an empty marker interface with no methods for types to implement.
 */
package com.pelvirio.Solreto.mainActivity.callbacks;

public interface NavigationTag
{
}

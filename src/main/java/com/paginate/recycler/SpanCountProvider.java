package com.paginate.recycler;

/**
 * Gives the number of columns a full-width row spans.
 */
interface SpanCountProvider {

    int getSpanCount();
}

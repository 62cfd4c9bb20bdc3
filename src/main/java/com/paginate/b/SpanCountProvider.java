package com.paginate.b;

/**
 * Gives the number of columns a full-width row spans.
 */
interface SpanCountProvider {

    /**
     * Returns the current column count, which a full-width row takes as its span.
     */
    int getSpanCount();
}

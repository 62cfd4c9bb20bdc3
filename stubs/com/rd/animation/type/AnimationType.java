// Stand-in for PageIndicatorView's AnimationType (com.rd.animation.type).
package com.rd.animation.type;

/** How the selected dot moves between pages. */
public enum AnimationType {
    NONE,
    COLOR,
    SCALE,
    WORM,
    SLIDE,
    FILL,
    THIN_WORM,
    DROP,
    SWAP,
    SCALE_DOWN
}

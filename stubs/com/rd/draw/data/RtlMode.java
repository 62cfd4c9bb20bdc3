// Stand-in for PageIndicatorView's RtlMode (com.rd.draw.data).
package com.rd.draw.data;

/** Whether the dots run right to left: always (On), never (Off) or as the layout direction says (Auto). */
public enum RtlMode {
    On,
    Off,
    Auto
}

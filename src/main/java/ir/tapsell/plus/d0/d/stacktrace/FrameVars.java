package ir.tapsell.plus.d0.d.stacktrace;

/**
 * Holds the variables of a frame of the traceback.
 */
public class FrameVars {
}

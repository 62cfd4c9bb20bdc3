/*
 * Single-method callback that takes a step name string and returns a boolean.
 */
package net.melsafen.jhub.listener;

import androidx.annotation.Keep;

@Keep
public interface StepListener {
    boolean nextStep(String next);
}

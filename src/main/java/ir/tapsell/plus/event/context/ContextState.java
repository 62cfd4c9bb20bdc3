/*
 * Wraps a single State object under the JSON key state.
 */
package ir.tapsell.plus.event.context;

import com.google.gson.annotations.SerializedName;

public class ContextState {
    @SerializedName(value = "state")
    private State state;
}

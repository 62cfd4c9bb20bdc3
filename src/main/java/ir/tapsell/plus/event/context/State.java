/*
 * Pairs a type string with a StateValue under the keys type and value.
 */
package ir.tapsell.plus.event.context;

import com.google.gson.annotations.SerializedName;

public class State {
    @SerializedName(value = "type")
    private String type;
    @SerializedName(value = "value")
    private StateValue value;
}

/*
 * Gson-mapped record of how an exception was captured; with no constructor or setters, Java code
 * leaves every field at its default, handled being false.
 */
package ir.tapsell.plus.d0.d.event;

import com.google.gson.annotations.SerializedName;

public class Mechanism {

    @SerializedName("type")
    private String type;
    @SerializedName("description")
    private String description;
    @SerializedName("help_link")
    private String helpLink;
    @SerializedName("handled")
    private boolean handled;
    @SerializedName("meta")
    private MechanismMeta meta;
    @SerializedName("data")
    private EventData data;

}

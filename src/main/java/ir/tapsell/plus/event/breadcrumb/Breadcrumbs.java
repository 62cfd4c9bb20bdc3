/*
 * Holds an event's breadcrumb entries as a list under the JSON key values.
 */
package ir.tapsell.plus.event.breadcrumb;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Breadcrumbs {
    @SerializedName(value = "values")
    private List<?> values;
}

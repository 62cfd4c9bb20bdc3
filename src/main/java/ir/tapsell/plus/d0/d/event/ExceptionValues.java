/*
 * Wraps a list of ExceptionInfo under the JSON key values; the builder's build() passes the list
 * reference straight into the private constructor.
 */
package ir.tapsell.plus.d0.d.event;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExceptionValues {
    @SerializedName("values")
    private List<ExceptionInfo> values;

    private ExceptionValues(ExceptionValuesBuilder exceptionValuesBuilder) {
        this.values = exceptionValuesBuilder.values;
    }

    public static class ExceptionValuesBuilder {
        private List<ExceptionInfo> values;

        /**
         * Stores the caller's list itself, so entries added to that list later also appear in the
         * built object.
         */
        public ExceptionValuesBuilder setValues(List<ExceptionInfo> values) {
            this.values = values;
            return this;
        }

        public ExceptionValues build() {
            return new ExceptionValues(this);
        }
    }
}

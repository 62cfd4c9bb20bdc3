/*
 * Builds a readable billing result message: null or blank text yields only the response code's
 * string form, otherwise the text is followed by " (response: …)" with that string.
 */
package ir.tapsell.sdk.billing;

public class IabResult2 {
    String message;

    public IabResult2(int responseCode, String text) {
        this.message = (text == null || text.trim().length() == 0) ? BillingService.responseToString(responseCode) : text + " (response: " + BillingService.responseToString(responseCode) + ")";
    }

    public String getMessage() {
        return this.message;
    }

    public String toString() {
        return "TapsellIabResult: " + getMessage();
    }
}

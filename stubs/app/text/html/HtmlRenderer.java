/*
 * Stand-in for app.text.html.HtmlRenderer: renders an HTML string to styled text with the
 * platform's HTML parser.
 */
package app.text.html;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

public class HtmlRenderer {

    /**
     * flags are the Html.FROM_HTML_* flags (63 = Html.FROM_HTML_MODE_COMPACT). A null source
     * renders as empty text.
     */
    public static Spanned fromHtml(Context context, String source, int flags) {
        return Html.fromHtml(source != null ? source : "", flags);
    }
}

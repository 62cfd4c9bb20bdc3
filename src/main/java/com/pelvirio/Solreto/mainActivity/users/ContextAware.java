/*
 * Declares a callback through which an implementer receives an Android Context.
 */
package com.pelvirio.Solreto.mainActivity.users;

import android.content.Context;

public interface ContextAware {
    void attachContext(Context context);
}

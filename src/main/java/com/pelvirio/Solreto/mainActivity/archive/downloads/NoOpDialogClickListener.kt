/*
 * Dialog button listener that ignores the click; the dialog dismisses itself.
 */
package com.pelvirio.Solreto.mainActivity.archive.downloads

import android.content.DialogInterface

internal object NoOpDialogClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {}
}

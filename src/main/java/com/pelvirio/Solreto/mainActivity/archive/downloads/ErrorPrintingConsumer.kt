/*
 * Prints the stack trace of any error an Rx stream passes to it.
 */
package com.pelvirio.Solreto.mainActivity.archive.downloads

import io.reactivex.functions.Consumer

internal object ErrorPrintingConsumer : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        (error as java.lang.Throwable).printStackTrace()
    }
}

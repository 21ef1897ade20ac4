/*
 * Stand-in for Anko's sdk27 listener helpers, which no registry serves: onClick runs the handler on
 * the main thread when the view is clicked (no coroutine is needed for that).
 */
package org.jetbrains.anko.sdk27.coroutines

import android.view.View

fun View.onClick(handler: (v: View?) -> Unit) {
    setOnClickListener { v -> handler(v) }
}

/*
 * Stand-in for Anko's padding properties, which no registry serves: set one side's padding.
 */
package org.jetbrains.anko

import android.view.View

var View.topPadding: Int
    get() = paddingTop
    set(value) = setPadding(paddingLeft, value, paddingRight, paddingBottom)

var View.bottomPadding: Int
    get() = paddingBottom
    set(value) = setPadding(paddingLeft, paddingTop, paddingRight, value)

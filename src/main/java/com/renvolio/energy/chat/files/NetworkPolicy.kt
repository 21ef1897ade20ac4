package com.renvolio.energy.chat.files

import android.os.StrictMode

/**
 * Lets the calling thread use the network, which the file API's blocking connections do.
 */
object NetworkPolicy {
    fun setup() {
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().permitAll().build())
    }
}

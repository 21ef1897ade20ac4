/*
 * Carries account and contact details plus a picked subject and message; every field defaults to
 * null, so callers may fill any subset.
 */
package com.renvolio.energy.chat.data.model

import com.renvolio.energy.chat.data.model.ewt.PickList

data class ChatData(
    val accountNumber: String? = null,
    val userName: String? = null,
    val accountName: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val email: String? = null,
    val nickName: String? = null,
    val subject: PickList? = null,
    val message: String? = null
)

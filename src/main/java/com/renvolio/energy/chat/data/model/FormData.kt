/*
 * Form values with a picked subject; all five fields are nullable yet have no defaults, so each
 * must be passed.
 */
package com.renvolio.energy.chat.data.model

import com.renvolio.energy.chat.data.model.ewt.PickList

data class FormData(
    val firstName: String?,
    val lastName: String?,
    val email: String?,
    val subject: PickList?,
    val message: String?
)

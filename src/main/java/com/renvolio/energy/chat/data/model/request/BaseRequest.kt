package com.renvolio.energy.chat.data.model.request

/**
 * Base of the chat requests, each of which builds the map it publishes on the chat channel.
 */
open class BaseRequest

/*
 * Mutable pair of a Boolean result and a username string.
 */
package com.draranex.ccna.domain.model

class DialogEndSimulacre(var result: Boolean, var username: String)

/*
 * Mutable holder for the reply to sendResults: a success string, a message and a new user id.
 */
package com.draranex.ccna.domain.model

class SimulacreResultResponse(
        var success: String,
        var message: String,
        var new_user_id: String)

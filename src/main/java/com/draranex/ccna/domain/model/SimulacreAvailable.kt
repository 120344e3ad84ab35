/*
 * Mutable holder of three String fields: success, has_results and message.
 */
package com.draranex.ccna.domain.model

class SimulacreAvailable(var success: String, var has_results: String, var message: String)

/*
 * Mutable holder for a list of question strings, an exam id and a success string.
 */
package com.draranex.ccna.domain.model

class SimulacreData(
        var preguntes: List<String>,
        var exam_id: String,
        var success: String)

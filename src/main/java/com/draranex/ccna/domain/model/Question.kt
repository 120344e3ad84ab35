/*
 * Mutable record with fields res1 to res4; resp_correcte is its only Int, every other field a
 * String.
 */
package com.draranex.ccna.domain.model

class Question(
    var pregunta_id: String, var res1: String, var res2: String, var res3: String, var res4: String,
    var pregunta: String, var foto_pregunta: String, var resp_correcte: Int, var explicacio: String,
    var foto_explicacio: String, var nivell: String
)

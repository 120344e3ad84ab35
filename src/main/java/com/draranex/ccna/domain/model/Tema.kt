/*
 * Mutable record of four string fields: a tema's id, name, quantity and position.
 */
package com.draranex.ccna.domain.model

class Tema(
        var tema_id: String,
        var tema_name: String,
        var quantity: String,
        var position: String)

/*
 * One finished exam's data; total is the only Int field, the rest are strings.
 */
package com.draranex.ccna.domain.model

class ExamsDoneResponse(
    var exam_id: String, var exam_date: String, var time: String, var mark: String,
    var total: Int, var exam_group: String, var min_version: String, var max_version: String
)

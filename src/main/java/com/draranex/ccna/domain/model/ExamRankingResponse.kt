/*
 * One ranking row: user, result id, time, mark and position, all strings.
 */
package com.draranex.ccna.domain.model

class ExamRankingResponse(
    var exam_user_id: String, var exam_username: String, var exam_result_id: String,
    var time: String, var exam_mark: String, var position: String
)

/*
 * Question and exam requests a presenter can start. Every method returns nothing, so results come
 * back only through the callback given to setCallback from BaseDoCommand.
 */
package com.draranex.ccna.domain.command.stories

import com.draranex.ccna.domain.command.base.BaseDoCommand

interface DoCommandsQuestions : BaseDoCommand {

    fun getQuestionsMap()

    fun sendReport(preguntaId: String, report: String)

    fun getSimulacre(userId: String, deviceUid: String)

    fun getSimulacreAvailable(userId: String, deviceUid: String)

    fun sendResults(
        deviceUid: String,
        userId: String,
        username: String,
        examId: String,
        examMark: String,
        appVersion: String
    )

    fun getExamsDone(userId: String, deviceUid: String)

    fun getExamRanking(examId: String)
}

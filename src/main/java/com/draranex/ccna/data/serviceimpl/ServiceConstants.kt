/*
 * Holds a fixed APP_ID, the server base URL and the endpoint paths named in Service's annotations.
 * Annotation arguments must be compile-time constants, which is why these values are declared
 * const.
 */
package com.draranex.ccna.data.serviceimpl

class ServiceConstants {

    companion object {
        const val APP_ID = "7"
        /**
         * The server the paths below are sent to: the stand-in server on this machine.
         */
        const val BASE_URL = "http://localhost:8089/"
        /**
         * Each path starts with "/", so it is joined to the host root of BASE_URL rather than
         * appended to any path the base URL carries.
         */
        const val GET_QUESTIONS = "/apps/get_questions_temes.php"
        const val GET_TEMES = "/apps/get_temes_position.php"
        const val ADD_REPORT: String = "/apps/add_report.php"
        const val GET_SIMULACRE_AVAILABLE: String = "/apps/exam/get_exam_available.php"
        const val GET_SIMULACRE: String = "/apps/exam/get_exam.php"
        const val SEND_SIMULACRE_RESULT: String = "/apps/exam/add_exam_result.php"
        const val GET_EXAMS_DONE: String = "/apps/exam/get_exams_done.php"
        const val GET_EXAM_RANKING: String = "/apps/exam/get_exam_ranking.php"
    }

}

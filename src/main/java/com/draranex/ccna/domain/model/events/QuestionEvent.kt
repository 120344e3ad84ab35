/*
 * Story event pairing a fixed Question with a replaceable list of answer strings.
 */
package com.draranex.ccna.domain.model.events

import com.draranex.ccna.domain.model.Question

class QuestionEvent(
        val question: Question,
        var listAnswers: List<String>) : StoryEvent()

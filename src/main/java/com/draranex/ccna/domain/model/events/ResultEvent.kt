/*
 * Story event with an optional Question and an optional, mutable remaining count; either may be
 * null.
 */
package com.draranex.ccna.domain.model.events

import com.draranex.ccna.domain.model.Question

class ResultEvent(
        val question: Question?,
        var remaining: Int?
) : StoryEvent()

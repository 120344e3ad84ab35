/*
 * Story event holding the final counts of correct, incorrect and blank answers.
 */
package com.draranex.ccna.domain.model.events

class EndingEvent(
        var corrects: Int,
        var incorrects: Int,
        var blankAnswers: Int) : StoryEvent()

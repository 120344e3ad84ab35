/*
 * Story event that carries a single, unchangeable intro text string.
 */
package com.draranex.ccna.domain.model.events

class InitialEvent(
        val introText: String) : StoryEvent()

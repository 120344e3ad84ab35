/*
 * Open base type with no members, extended by each event class here so they can share one list
 * type.
 */
package com.draranex.ccna.domain.model.events

open class StoryEvent

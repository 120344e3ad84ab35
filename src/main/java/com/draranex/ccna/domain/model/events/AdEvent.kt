/*
 * Story event that carries an AdView, so an ad can travel in the same sequence as other StoryEvent
 * items.
 */
package com.draranex.ccna.domain.model.events

import com.google.android.gms.ads.AdView

class AdEvent(val adView: AdView) : StoryEvent()

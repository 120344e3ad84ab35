/*
 * Pairs a TreeMap of question lists, kept sorted by String key, with Tema entries.
 */
package com.draranex.ccna.domain.model

import java.util.TreeMap

class QuestionsTema(var preguntes: TreeMap<String, List<Question>>, var temes: MutableList<Tema>)

/*
 * Holds the app's question bank in memory and builds quiz question lists from it, besides creating
 * the dependency-injection component when the application starts. setQuestionsTemaMap has to run
 * first: it fills questionsMap and temesMap and saves the same data as JSON, and the modes of
 * getQuestionsByTema that read questionsMap return an empty list before then by catching
 * UninitializedPropertyAccessException. Most modes delegate to retrieveQuestions or reorder, which
 * rank questions by how often each was answered, as read from PreferencesManager, least answered
 * first and shuffled among equal counts. Exam questions are looked up by id once setSimulacreData
 * has stored the exam data.
 */
package com.draranex.ccna

import android.util.Log
import android.widget.Toast
import androidx.multidex.MultiDexApplication
import com.draranex.ccna.data.preferences.PreferencesManager
import com.draranex.ccna.data.util.GsonUtils
import com.draranex.ccna.di.component.ApplicationComponent
import com.draranex.ccna.di.component.DaggerApplicationComponent
import com.draranex.ccna.di.module.ApplicationModule
import com.draranex.ccna.domain.model.Question
import com.draranex.ccna.domain.model.QuestionsTema
import com.draranex.ccna.domain.model.SimulacreData
import com.draranex.ccna.domain.model.Tema
import java.io.IOException
import java.io.OutputStreamWriter
import java.util.Collections
import java.util.TreeMap

/**
 * Application class that also holds the questions and temes.
 */
class TeoricApplication : MultiDexApplication() {

    /**
     * Built in initInjection during onCreate; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var applicationComponent: ApplicationComponent

    /**
     * Questions grouped by tema key, iterated in key order because of the TreeMap; mode -6 and the
     * single-tema mode of getQuestionsByTema shuffle these stored lists in place.
     */
    lateinit var questionsMap: TreeMap<String, List<Question>>
        private set
    lateinit var temesMap: List<Tema>
        private set
    /**
     * Set by setSimulacreData; getSimulacreQuestions needs it set first.
     */
    private lateinit var simulacreData: SimulacreData

    override fun onCreate() {
        super.onCreate()
        // Application.onCreate runs before any activity is created, so the component exists before
        // activities ask for it.
        initInjection()
    }

    private fun initInjection() {
        this.applicationComponent = DaggerApplicationComponent.builder()
                .applicationModule(ApplicationModule(this))
                .build()

        // Hands this instance to the component so its injected members are filled in.
        this.applicationComponent.inject(this)
    }

    fun getApplicationComponent(): ApplicationComponent {
        return applicationComponent
    }

    /**
     * Both fields are assigned before the file write, so the in-memory bank is updated even when
     * saving fails.
     */
    fun setQuestionsTemaMap(questionsTemes: QuestionsTema) {
        this.questionsMap = questionsTemes.preguntes
        this.temesMap = questionsTemes.temes

        try {
            // Private mode replaces any earlier file. A write failure is only logged.
            OutputStreamWriter(openFileOutput("preguntes_temes.json", MODE_PRIVATE)).use { outputStreamWriter ->
                outputStreamWriter.write(GsonUtils.getInstance().objectToString(questionsTemes))
            }
        } catch (e: IOException) {
            Log.e("Exception", "File write failed: $e")
        }

    }

    /**
     * Returns every eligible question rather than a fixed count, because quantity is the list's
     * own size; with difficulty 1 or 2, questions whose level is neither "1" nor "2" are left out.
     * A null list gives an empty list.
     */
    fun getXQuestionsDesproporcionat(
            questions: List<Question>?,
            difficulty: Int
    ): List<Question> {

        return if (questions != null) {
            retrieveQuestions(questions, questions.size, difficulty)
        } else {
            ArrayList()
        }
    }

    /**
     * Shuffles the caller's list itself and returns that same list, so the caller's order changes
     * too; null gives a new empty list.
     */
    fun getRandomQuestions(questions: List<Question>?): List<Question> {
        if (questions != null) {
            Collections.shuffle(questions)
            return questions
        }
        return ArrayList()
    }


    /**
     * At most 5 questions from one tema, ranked by retrieveQuestions for the given difficulty.
     */
    fun getXQuestionsByTema(
            questions: List<Question>?,
            key: String,
            difficulty: Int
    ): List<Question> {
        return retrieveQuestions(questions, 5, difficulty)
    }

    /**
     * Orders questions by how many times each was answered, looked up by its pregunta, lowest
     * count first, shuffles questions sharing a count, and returns the first quantity of them;
     * unanswered questions count as 0. The list is dereferenced with !!, so it must not be null.
     * Example: counts A=0, B=2, C=0, D=1 give buckets 0, 1, 2 and the order A and C shuffled, then
     * D, then B; quantity 3 returns A and C in some order, then D.
     */
    fun retrieveQuestions(
            questions: List<Question>?,
            quantity: Int,
            difficulty: Int
    ): List<Question> {
        val timesAnsweredMap = PreferencesManager.getTimesAnswered(applicationContext)
        // Its keys, walked in ascending order below, are the distinct answer counts; each one
        // becomes a bucket.
        val scoreMap = TreeMap<Int, Int>()

        for (question in questions!!) {
            var questionScore = 0
            if (timesAnsweredMap.containsKey(question.pregunta)) {
                questionScore = timesAnsweredMap[question.pregunta]!!
            }

            if (scoreMap.containsKey(questionScore)) {
                val value = scoreMap[questionScore]!!
                scoreMap.put(questionScore, value + 1)
            } else {
                scoreMap.put(questionScore, 1)
            }
        }

        val list = ArrayList<Question>()

        // Difficulty 0 takes questions of every level; any other value puts that level first.
        if (difficulty == 0) {
            for (bucket in scoreMap.keys) {
                val subList = ArrayList<Question>()
                for (question in questions) {
                    var questionScore = 0
                    if (timesAnsweredMap.containsKey(question.pregunta)) {
                        questionScore = timesAnsweredMap[question.pregunta]!!
                    }
                    if (questionScore == bucket)
                        subList.add(question)
                }
                Collections.shuffle(subList)
                list.addAll(subList)
            }
        } else {
            for (bucket in scoreMap.keys) {
                val subList = ArrayList<Question>()
                for (question in questions) {
                    if (question.nivell == difficulty.toString()) {
                        var questionScore = 0
                        if (timesAnsweredMap.containsKey(question.pregunta)) {
                            questionScore = timesAnsweredMap[question.pregunta]!!
                        }
                        if (questionScore == bucket)
                            subList.add(question)
                    }
                }
                Collections.shuffle(subList)
                list.addAll(subList)
            }
            // Then append the questions of the other level
            var levelToLookFor = 1
            // Difficulty 1 is followed by level 2, any other nonzero difficulty such as 2 by level
            // 1, so all questions of the wanted level come before the other level's, even less
            // answered ones.
            if (difficulty == 1)
                levelToLookFor = 2
            for (bucket in scoreMap.keys) {
                val subList = ArrayList<Question>()
                for (question in questions) {
                    if (question.nivell == levelToLookFor.toString()) {
                        var questionScore = 0
                        if (timesAnsweredMap.containsKey(question.pregunta)) {
                            questionScore = timesAnsweredMap[question.pregunta]!!
                        }
                        if (questionScore == bucket)
                            subList.add(question)
                    }
                }
                Collections.shuffle(subList)
                list.addAll(subList)
            }
        }
        // subList throws when fewer than quantity questions were collected, and the catch then
        // returns the whole list; either way the result is a view backed by list.
        return try {
            list.subList(0, quantity)
        } catch (e: IndexOutOfBoundsException) {
            list.subList(0, list.size)
        }
    }


    /**
     * Maps a mode code to a question list: -6, -5, 0, -3 and -2 are capped at 100 questions, -1
     * returns the stored failed questions or null when there are none, and any other value is read
     * as a tema key, which must be a key of questionsMap.
     */
    fun getQuestionsByTema(tema: Int): List<Question>? {
        when (tema) {
            // random questions
            -6 ->
                try {
                    val randomQuestions = ArrayList<Question>()


                    // Each tema's stored list is shuffled in place before being copied; the merged
                    // list is shuffled again so temas are mixed.
                    for ((_, value) in questionsMap) {
                        randomQuestions.addAll(getRandomQuestions(value))
                    }

                    Collections.shuffle(randomQuestions)

                    return randomQuestions.take(100)
                } catch (e: UninitializedPropertyAccessException) {
                    return ArrayList<Question>()
                }

            // all questions, least answered first
            -5 ->
                try {
                    val allQuestionsDesproporcionat = ArrayList<Question>()

                    // Each tema comes back level 1 first, then level 2; reorder then regroups the
                    // merged list by answer count across all temas, so that per-tema level order
                    // is not kept.
                    for ((_, value) in questionsMap) {
                        allQuestionsDesproporcionat.addAll(
                                getXQuestionsDesproporcionat(
                                        value,
                                        1
                                )
                        )
                    }
                    return reorder(allQuestionsDesproporcionat).take(100)
                } catch (e: UninitializedPropertyAccessException) {
                    return ArrayList<Question>()
                }

            // a few questions per tema
            0 ->

                try {
                    val maxQuestionsByTema = ArrayList<Question>()
                    // Up to 5 least-answered questions of any level from each tema; the shuffle
                    // afterwards mixes them, so the result is not ordered by answer count and the
                    // 100 kept are a random subset.
                    for ((key, value) in questionsMap) {
                        maxQuestionsByTema.addAll(
                                getXQuestionsByTema(
                                        value,
                                        key,
                                        0
                                )
                        )
                    }
                    Collections.shuffle(maxQuestionsByTema)

                    var countHard = 0
                    for (question in maxQuestionsByTema) {
                        if (question.nivell == "2")
                            countHard++
                    }

                    // Counts level "2" questions before the cap of 100 is applied, so the number
                    // shown can exceed how many are returned.
                    Toast.makeText(applicationContext, "Hay " + countHard.toString() + " preguntas difíciles", Toast.LENGTH_LONG).show()

                    return maxQuestionsByTema.take(100)
                } catch (e: UninitializedPropertyAccessException) {
                    return ArrayList<Question>()
                }

            // hard questions first
            -3 ->
                try {
                    val allQuestionsHard = ArrayList<Question>()
                    for ((key, value) in questionsMap) {
                        // Difficulty 2 fills each tema's 5 with level "2" questions first and tops
                        // up with level "1" only when a tema has fewer than 5 of them.
                        allQuestionsHard.addAll(
                                getXQuestionsByTema(
                                        value,
                                        key,
                                        2
                                )
                        )
                    }
                    Collections.shuffle(allQuestionsHard)

                    var countHard = 0
                    for (question in allQuestionsHard) {
                        if (question.nivell == "2")
                            countHard++
                    }

                    Toast.makeText(applicationContext, "Hay " + countHard.toString() + " preguntas difíciles", Toast.LENGTH_LONG).show()

                    return allQuestionsHard.take(100)
                } catch (e: UninitializedPropertyAccessException) {
                    return ArrayList<Question>()
                }

            // easy questions first
            -2 ->
                try {
                    val allQuestionsHard = ArrayList<Question>()
                    for ((key, value) in questionsMap) {
                        // Same as mode -3 with level "1" first; the toast still counts level "2"
                        // questions, which appear only where a tema has fewer than 5 level "1"
                        // ones.
                        allQuestionsHard.addAll(
                                getXQuestionsByTema(
                                        value,
                                        key,
                                        1
                                )
                        )
                    }
                    Collections.shuffle(allQuestionsHard)

                    var countHard = 0
                    for (question in allQuestionsHard) {
                        if (question.nivell == "2")
                            countHard++
                    }

                    Toast.makeText(applicationContext, "Hay " + countHard.toString() + " preguntas difíciles", Toast.LENGTH_LONG).show()

                    return allQuestionsHard.take(100)
                } catch (e: UninitializedPropertyAccessException) {
                    return ArrayList<Question>()
                }

            // failed questions
            -1 -> {
                // Read from preferences rather than questionsMap, so this mode does not depend on
                // setQuestionsTemaMap; a non-empty list is returned whole, with no cap.
                val failedQuestions = PreferencesManager.getFailedPreguntes(applicationContext)
                if (failedQuestions == null || failedQuestions.size <= 0)
                    return null

                Collections.shuffle(failedQuestions)
                return failedQuestions

            }

            else ->
                // if we have reached this point, the key is the tema itself
                try {
                    // The tema code becomes its string key; the stored list is shuffled in place
                    // and returned itself, not a copy.
                    val questions = questionsMap[tema.toString()]!!
                    Collections.shuffle(questions)
                    return questions
                } catch (e: UninitializedPropertyAccessException) {
                    return ArrayList<Question>()
                }

        }

    }

    /**
     * Same bucketing as retrieveQuestions over the whole list, with no level filter and no count
     * limit: lowest answer count first, shuffled within each count.
     */
    fun reorder(questions: List<Question>): List<Question> {
        val timesAnsweredMap = PreferencesManager.getTimesAnswered(applicationContext)
        val scoreMap = TreeMap<Int, Int>()

        val orderedQuestions = ArrayList<Question>()

        for (question in questions) {
            var questionScore = 0
            if (timesAnsweredMap.containsKey(question.pregunta))
                questionScore = timesAnsweredMap[question.pregunta]!!

            if (scoreMap.containsKey(questionScore)) {
                val value = scoreMap[questionScore]!!
                scoreMap.put(questionScore, value + 1)
            } else {
                scoreMap.put(questionScore, 1)
            }
        }

        // Every level is kept, so mode -5 returns all questions, least answered first.
        for (bucket in scoreMap.keys) {
            val subList = ArrayList<Question>()
            for (question in questions) {
                var questionScore = 0
                if (timesAnsweredMap.containsKey(question.pregunta)) {
                    questionScore = timesAnsweredMap[question.pregunta]!!
                }
                if (questionScore == bucket) {
                    subList.add(question)
                }
            }

            Collections.shuffle(subList)
            orderedQuestions.addAll(subList)
        }

        return orderedQuestions
    }

    fun setSimulacreData(response: SimulacreData) {
        this.simulacreData = response
    }

    /**
     * Walks the exam's ids in order and, for each id, scans every tema list, adding each question
     * whose pregunta_id matches; the result follows the id order, and an id listed twice adds its
     * question twice. The work grows as ids times questions.
     */
    fun getSimulacreQuestions(): List<Question> {
        val questions = ArrayList<Question>()

        for (id in simulacreData.preguntes) {
            for (temaKey in questionsMap.keys) {
                // An exception while scanning one tema skips only that tema and moves on to the
                // next key.
                try {
                    for (questionK in questionsMap[temaKey]!!) {
                        if (questionK.pregunta_id == id) {
                            questions.add(questionK)
                        }
                    }
                } catch (e: Exception) {
                    continue
                }

            }
        }

        return questions
    }
}

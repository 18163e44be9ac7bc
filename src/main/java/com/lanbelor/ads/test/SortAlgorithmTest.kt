/*
 * Runs fixed ordering scenarios through SortAlgorithmCore and logs the input, a copy and the
 * sorted result for each one. Every case builds a list of SortTemplate entries. Each entry takes
 * the current list size as its first argument, a platform code of 50001 or 50002, a placement name
 * built from that size, and a price. logSortResult picks the first 50001 entry as the start
 * template, sorts a copy and writes all three lists as JSON through AdLogger.debug. Nothing is
 * asserted; results must be read from the log.
 */
package com.lanbelor.ads.test

import com.google.gson.Gson
import com.lanbelor.ads.ad.adapter.core.SortAlgorithmCore
import com.lanbelor.ads.ad.adapter.core.SortAlgorithmCore.SortTemplate
import com.lanbelor.ads.utils.ThreeTuple
import com.lanbelor.ads.utils.AdLogger

/**
 * 广告排序
 */
object SortAlgorithmTest {
    /**
     * Cases run in order on the calling thread and each logs on its own, but an exception in one,
     * such as a list without a 50001 entry, stops every case after it.
     */
    fun runAllSortCases() {
        testCase1()
        testCase2()
        testCase3()
        testCase4()
        testCase5()
        testCase6()
        testCase7()
        testCase8()
        testCase9()
        testCase10()
        testCase11()
        testCase12()
        testCase13()
        testCase14()
        testCase15()
    }

    /**
     * A single entry, priced -1.0, that is also the start template, so the sort has no other entry
     * to place.
     */
    private fun testCase1() {
        // Index 2 of the stack trace is read as this test method's name; on Android the frames
        // before it belong to the stack-trace calls themselves. The same line in every case labels
        // its log output.
        val methodName = Thread.currentThread().stackTrace[2].methodName
        // With templates.size as the first argument and in the name, five adds give indices 0 to 4
        // and names placement0 to placement4 in insertion order.
        val templates: MutableList<SortTemplate> = ArrayList<SortTemplate>()
        templates.add(SortTemplate(templates.size, 50001, "placement" + templates.size, -1.0))
        logSortResult(templates, methodName)
    }

    /**
     * Five entries, with the 50001 entry at index 1 priced -1.0, among 50002 entries priced -1.0,
     * 20.0, -1.0 and 30.0.
     */
    private fun testCase2() {
        val methodName = Thread.currentThread().stackTrace[2].methodName
        val templates: MutableList<SortTemplate> = ArrayList<SortTemplate>()
        templates.add(SortTemplate(templates.size, 50002, "placement" + templates.size, -1.0))
        templates.add(SortTemplate(templates.size, 50001, "placement" + templates.size, -1.0))
        templates.add(SortTemplate(templates.size, 50002, "placement" + templates.size, 20.0))
        templates.add(SortTemplate(templates.size, 50002, "placement" + templates.size, -1.0))
        templates.add(SortTemplate(templates.size, 50002, "placement" + templates.size, 30.0))
        logSortResult(templates, methodName)
    }

    /**
     * Same five prices as testCase2, but the -1.0 50001 entry moves to index 3, so the two runs
     * show whether its position changes the order.
     */
    private fun testCase3() {
        val methodName = Thread.currentThread().stackTrace[2].methodName
        val templates: MutableList<SortTemplate> = ArrayList<SortTemplate>()
        templates.add(SortTemplate(templates.size, 50002, "placement" + templates.size, -1.0))
        templates.add(SortTemplate(templates.size, 50002, "placement" + templates.size, 20.0))
        templates.add(SortTemplate(templates.size, 50002, "placement" + templates.size, -1.0))
        templates.add(SortTemplate(templates.size, 50001, "placement" + templates.size, -1.0))
        templates.add(SortTemplate(templates.size, 50002, "placement" + templates.size, 30.0))
        logSortResult(templates, methodName)
    }

    /**
     * testCase4 to testCase7 share one set: a 50001 entry at 30.0, a 50002 entry at 40.0 and two
     * 50002 entries at -1.0. Across the four cases the 50001 entry is placed at index 0, 1, 2 and
     * 3 in turn.
     */
    private fun testCase4() {
        val methodName = Thread.currentThread().stackTrace[2].methodName
        val templates: MutableList<SortTemplate> = ArrayList<SortTemplate>()
        templates.add(SortTemplate(templates.size, 50001, "placement" + templates.size, 30.0))
        templates.add(SortTemplate(templates.size, 50002, "placement" + templates.size, 40.0))
        templates.add(SortTemplate(templates.size, 50002, "placement" + templates.size, -1.0))
        templates.add(SortTemplate(templates.size, 50002, "placement" + templates.size, -1.0))
        logSortResult(templates, methodName)
    }

    private fun testCase5() {
        val methodName = Thread.currentThread().stackTrace[2].methodName
        val templates: MutableList<SortTemplate> = ArrayList<SortTemplate>()
        templates.add(SortTemplate(templates.size, 50002, "placement" + templates.size, 40.0))
        templates.add(SortTemplate(templates.size, 50001, "placement" + templates.size, 30.0))
        templates.add(SortTemplate(templates.size, 50002, "placement" + templates.size, -1.0))
        templates.add(SortTemplate(templates.size, 50002, "placement" + templates.size, -1.0))
        logSortResult(templates, methodName)
    }

    private fun testCase6() {
        val methodName = Thread.currentThread().stackTrace[2].methodName
        val templates: MutableList<SortTemplate> = ArrayList<SortTemplate>()
        templates.add(SortTemplate(templates.size, 50002, "placement" + templates.size, 40.0))
        templates.add(SortTemplate(templates.size, 50002, "placement" + templates.size, -1.0))
        templates.add(SortTemplate(templates.size, 50001, "placement" + templates.size, 30.0))
        templates.add(SortTemplate(templates.size, 50002, "placement" + templates.size, -1.0))
        logSortResult(templates, methodName)
    }

    private fun testCase7() {
        val methodName = Thread.currentThread().stackTrace[2].methodName
        val templates: MutableList<SortTemplate> = ArrayList<SortTemplate>()
        templates.add(SortTemplate(templates.size, 50002, "placement" + templates.size, 40.0))
        templates.add(SortTemplate(templates.size, 50002, "placement" + templates.size, -1.0))
        templates.add(SortTemplate(templates.size, 50002, "placement" + templates.size, -1.0))
        templates.add(SortTemplate(templates.size, 50001, "placement" + templates.size, 30.0))
        logSortResult(templates, methodName)
    }

    /**
     * testCase8 to testCase11 raise the 50001 entry to 50.0, above the single 40.0 entry, and
     * again move it from index 0 to index 3 across the four cases.
     */
    private fun testCase8() {
        val methodName = Thread.currentThread().stackTrace[2].methodName
        val templates: MutableList<SortTemplate> = ArrayList<SortTemplate>()
        templates.add(SortTemplate(templates.size, 50001, "placement" + templates.size, 50.0))
        templates.add(SortTemplate(templates.size, 50002, "placement" + templates.size, -1.0))
        templates.add(SortTemplate(templates.size, 50002, "placement" + templates.size, 40.0))
        templates.add(SortTemplate(templates.size, 50002, "placement" + templates.size, -1.0))
        logSortResult(templates, methodName)
    }

    /**
     * The 50001 entry sits at index 1, behind a -1.0 entry and ahead of the 40.0 one.
     */
    private fun testCase9() {
        val methodName = Thread.currentThread().stackTrace[2].methodName
        val templates: MutableList<SortTemplate> = ArrayList<SortTemplate>()
        templates.add(SortTemplate(templates.size, 50002, "placement" + templates.size, -1.0))
        templates.add(SortTemplate(templates.size, 50001, "placement" + templates.size, 50.0))
        templates.add(SortTemplate(templates.size, 50002, "placement" + templates.size, 40.0))
        templates.add(SortTemplate(templates.size, 50002, "placement" + templates.size, -1.0))
        logSortResult(templates, methodName)
    }

    private fun testCase10() {
        val methodName = Thread.currentThread().stackTrace[2].methodName
        val templates: MutableList<SortTemplate> = ArrayList<SortTemplate>()
        templates.add(SortTemplate(templates.size, 50002, "placement" + templates.size, -1.0))
        templates.add(SortTemplate(templates.size, 50002, "placement" + templates.size, 40.0))
        templates.add(SortTemplate(templates.size, 50001, "placement" + templates.size, 50.0))
        templates.add(SortTemplate(templates.size, 50002, "placement" + templates.size, -1.0))
        logSortResult(templates, methodName)
    }

    private fun testCase11() {
        val methodName = Thread.currentThread().stackTrace[2].methodName
        val templates: MutableList<SortTemplate> = ArrayList<SortTemplate>()
        templates.add(SortTemplate(templates.size, 50002, "placement" + templates.size, -1.0))
        templates.add(SortTemplate(templates.size, 50002, "placement" + templates.size, 40.0))
        templates.add(SortTemplate(templates.size, 50002, "placement" + templates.size, -1.0))
        templates.add(SortTemplate(templates.size, 50001, "placement" + templates.size, 50.0))
        logSortResult(templates, methodName)
    }

    /**
     * testCase12 to testCase15 put the 50001 entry at 30.0, between 50002 entries at 40.0 and
     * 20.0, with one more at -1.0. Across the four cases it moves from index 0 to index 3.
     */
    private fun testCase12() {
        val methodName = Thread.currentThread().stackTrace[2].methodName
        val templates: MutableList<SortTemplate> = ArrayList<SortTemplate>()
        templates.add(SortTemplate(templates.size, 50001, "placement" + templates.size, 30.0))
        templates.add(SortTemplate(templates.size, 50002, "placement" + templates.size, 40.0))
        templates.add(SortTemplate(templates.size, 50002, "placement" + templates.size, -1.0))
        templates.add(SortTemplate(templates.size, 50002, "placement" + templates.size, 20.0))
        logSortResult(templates, methodName)
    }

    private fun testCase13() {
        val methodName = Thread.currentThread().stackTrace[2].methodName
        val templates: MutableList<SortTemplate> = ArrayList<SortTemplate>()
        templates.add(SortTemplate(templates.size, 50002, "placement" + templates.size, 40.0))
        templates.add(SortTemplate(templates.size, 50001, "placement" + templates.size, 30.0))
        templates.add(SortTemplate(templates.size, 50002, "placement" + templates.size, -1.0))
        templates.add(SortTemplate(templates.size, 50002, "placement" + templates.size, 20.0))
        logSortResult(templates, methodName)
    }

    private fun testCase14() {
        val methodName = Thread.currentThread().stackTrace[2].methodName
        val templates: MutableList<SortTemplate> = ArrayList<SortTemplate>()
        templates.add(SortTemplate(templates.size, 50002, "placement" + templates.size, 40.0))
        templates.add(SortTemplate(templates.size, 50002, "placement" + templates.size, -1.0))
        templates.add(SortTemplate(templates.size, 50001, "placement" + templates.size, 30.0))
        templates.add(SortTemplate(templates.size, 50002, "placement" + templates.size, 20.0))
        logSortResult(templates, methodName)
    }

    /**
     * Last placement of that set: the 50001 entry is added after the 20.0 entry, at index 3.
     */
    private fun testCase15() {
        val methodName = Thread.currentThread().stackTrace[2].methodName
        val templates: MutableList<SortTemplate> = ArrayList<SortTemplate>()
        templates.add(SortTemplate(templates.size, 50002, "placement" + templates.size, 40.0))
        templates.add(SortTemplate(templates.size, 50002, "placement" + templates.size, -1.0))
        templates.add(SortTemplate(templates.size, 50002, "placement" + templates.size, 20.0))
        templates.add(SortTemplate(templates.size, 50001, "placement" + templates.size, 30.0))
        logSortResult(templates, methodName)
    }

    /**
     * Takes the case's list and its name for the log line; the list passed to sort is the result
     * of SortAlgorithmCore.copy, not the one built by the case.
     */
    private fun logSortResult(templates: List<SortTemplate>, caseName: String) {
        // Only the first entry with platform 50001 is chosen. Every case here has exactly one, and
        // the !! below throws NullPointerException if a list has none.
        val startTemplate = templates.firstOrNull { it.platform == 50001 }
        val copyTemplates = SortAlgorithmCore.copy(templates)
        val sortedTemplates = SortAlgorithmCore.sort(copyTemplates, startTemplate!!)
        // The ThreeTuple holds the input list, the copy as it is after sorting, and the returned
        // list, in that order, so Gson prints them side by side; a new Gson is made on each call.
        val message = String.format("SortAlgorithm %s=>%s", caseName, Gson().toJson(ThreeTuple(templates, copyTemplates, sortedTemplates)))
        AdLogger.debug(message)
    }
}

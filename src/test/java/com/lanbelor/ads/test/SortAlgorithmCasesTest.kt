/*
 * Checks the ad sort. Every case that SortAlgorithmTest.runAllSortCases logs must give the same
 * order in its "first" and "second" results, and four cases pin their "third" order.
 * SortAlgorithmCore.copy and sort must also leave their inputs unchanged.
 */
package com.lanbelor.ads.test

import com.google.gson.JsonParser
import com.lanbelor.ads.ad.adapter.core.SortAlgorithmCore
import com.lanbelor.ads.ad.adapter.core.SortAlgorithmCore.SortTemplate
import com.lanbelor.ads.utils.AdLogger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class SortAlgorithmCasesTest {
    /**
     * Only log lines under AdLogger.TAG that begin with "SortAlgorithm " count as cases.
     */
    private fun loggedCases() = ShadowLog.getLogsForTag(AdLogger.TAG).map { it.msg }.filter { it.startsWith("SortAlgorithm ") }

    /**
     * The JSON after "=>" holds one array per part, and each element's "index" gives its place in
     * the order.
     */
    private fun sortedIndexes(line: String, part: String) =
        JsonParser.parseString(line.substringAfter("=>")).asJsonObject.getAsJsonArray(part).map { it.asJsonObject["index"].asInt }

    @Test
    fun runAllSortCasesLogsFifteenCases() {
        SortAlgorithmTest.runAllSortCases()
        val lines = loggedCases()
        assertEquals(15, lines.size)
        lines.forEach { assertEquals(sortedIndexes(it, "first"), sortedIndexes(it, "second")) }
        // Cases 2, 4, 8 and 12: unpriced start; priced start below, above and between the others.
        assertEquals(listOf(1, 4, 2, 0, 3), sortedIndexes(lines[1], "third"))
        assertEquals(listOf(1, 0, 2, 3), sortedIndexes(lines[3], "third"))
        assertEquals(listOf(0, 2, 1, 3), sortedIndexes(lines[7], "third"))
        assertEquals(listOf(1, 0, 3, 2), sortedIndexes(lines[11], "third"))
    }

    @Test
    fun copyMakesEqualNewTemplatesAndSortLeavesTheInput() {
        // Prices are -1, 10 and 20, so the expected order 2, 1, 0 puts 20 before 10 and the -1
        // template last.
        val input = listOf(SortTemplate(0, 50002, "p0", -1.0), SortTemplate(1, 50001, "p1", 10.0), SortTemplate(2, 50002, "p2", 20.0))
        val copy = SortAlgorithmCore.copy(input)
        assertEquals(input, copy)
        assertNotSame(input[1], copy[1])
        // The start is the input's template, found by value in the copy.
        val sorted = SortAlgorithmCore.sort(copy, input[1])
        assertEquals(listOf(2, 1, 0), sorted.map { it.index })
        // sort returns a new list: neither the input nor the copy is reordered.
        assertEquals(listOf(0, 1, 2), input.map { it.index })
        assertEquals(listOf(0, 1, 2), copy.map { it.index })
    }
}

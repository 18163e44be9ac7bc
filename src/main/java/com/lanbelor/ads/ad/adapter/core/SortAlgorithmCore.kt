/*
 * sort splits the list with partition, then joins a stable descending price sort with an index
 * sort; start is matched by value and appears only if it is in the list.
 */
package com.lanbelor.ads.ad.adapter.core

/**
 * Orders an ad space's templates: the start template and every priced one (price >= 0) by price,
 * highest first, an unpriced start leading them; then the unpriced ones in index order.
 */
object SortAlgorithmCore {
    data class SortTemplate(val index: Int, val platform: Int, val placement: String, val price: Double)

    fun copy(templates: List<SortTemplate>): List<SortTemplate> = templates.map { it.copy() }

    fun sort(templates: List<SortTemplate>, start: SortTemplate): List<SortTemplate> {
        val (ranked, unpriced) = templates.partition { it == start || it.price >= 0 }
        // E.g. [A(2.0), S(-1, start), B(-1, index 3), C(5.0)] gives S, C, A, B; equal prices keep
        // their input order.
        return ranked.sortedByDescending { if (it == start && it.price < 0) Double.MAX_VALUE else it.price } +
                unpriced.sortedBy { it.index }
    }
}

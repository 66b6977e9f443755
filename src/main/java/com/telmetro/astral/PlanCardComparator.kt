/*
 * Compares cards by sortOrder alone. Cards with equal sortOrder compare as equal, so a stable sort
 * keeps their incoming order.
 */
package com.telmetro.astral

import com.telmetro.astral.beans.PlanCardBean

/** Kind 1 orders the plan cards by the server's sortOrder, lowest first. */
class PlanCardComparator(val kind: Int) : Comparator<PlanCardBean> {
    override fun compare(a: PlanCardBean, b: PlanCardBean): Int = a.sortOrder.compareTo(b.sortOrder)
}

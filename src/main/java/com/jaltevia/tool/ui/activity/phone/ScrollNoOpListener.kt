/*
 * Gives HeaderViewPagerTwo a scroll listener that ignores every onScroll call.
 */
package com.jaltevia.tool.ui.activity.phone

import com.jaltevia.tool.ui.weight.phone.HeaderViewPagerTwo

internal object ScrollNoOpListener : HeaderViewPagerTwo.OnScrollListener {
    override fun onScroll(currentY: Int, maxY: Int) {
        // 滑动过程中不需要额外的操作
    }
}

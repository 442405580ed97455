/*
 * Groups tabs into one feed unit and tracks the chosen one.
 */
package com.elnefen.magnumapi.network.model.unit

data class TabboxUnit(
        val tabs: Array<TabUnit>? = null) : FeedUnit() {

    /**
     * Declared in the body, so equals, hashCode and copy ignore it.
     */
    var selectedTab: Int = 0
}

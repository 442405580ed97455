/*
 * Binds a tabbox feed unit to a RecyclerView row by rebuilding a TabHost on each bind. Each tab
 * unit gets a nested tab view holder for its content and an inflated indicator showing its title.
 * Content views are kept in a list in tab order, and a content factory hands them back using the
 * index stored in each tab's tag. After the tabs are rebuilt, the unit's stored selection is
 * restored. Only then is a change listener attached, which writes the selection back into the unit
 * and sends a navigation analytics event.
 */
package com.torneren.android.app.feed.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TabHost

import androidx.recyclerview.widget.RecyclerView

import com.elnefen.magnumapi.network.model.unit.TabUnit
import com.elnefen.magnumapi.network.model.unit.TabboxUnit
import com.torneren.android.app.ads_analytics.AnalyticsInfo
import com.torneren.android.app.ads_analytics.IAnalyticsService
import com.torneren.android.app.application.HTVActivity
import com.torneren.android.app.databinding.TabBinding
import com.torneren.android.app.databinding.UnitTabboxBinding
import com.torneren.android.app.feed.views.tab.TabViewHolder

import torneren.android.feature_common.R

class TabboxViewHolder(
    private val binding: UnitTabboxBinding,
    private val analyticsService: IAnalyticsService
) : RecyclerView.ViewHolder(binding.root) {
    private var ignoreChange = true
    private val mTabViews = ArrayList<ViewGroup>()

    fun setupView(unit: TabboxUnit, activity: HTVActivity, feedDistance: Int) {
        // Re-armed on every bind until the tab is selected in code, which sends no analytics event.
        ignoreChange = true
        if (unit.tabs != null) {
            setupTabHost()
            updateTabs(unit, activity, feedDistance)
        }
        setPadding(activity, unit)
    }

    /**
     * Uses the feed margin on both sides and no top padding. The bottom margin is dropped when the
     * unit asks to suppress space.
     */
    private fun setPadding(context: Context, unit: TabboxUnit) {
        val padding = context.resources.getDimension(R.dimen.feed_unit_margin).toInt()
        val paddingBottom = if (unit.suppressSpace) 0
        else context.resources.getDimension(R.dimen.feed_unit_margin_bottom).toInt()
        binding.root.setPadding(padding, 0, padding, paddingBottom)
    }

    private fun addTabToHost(tabHost: TabHost, tabSpec: TabHost.TabSpec) {
        tabSpec.setContent(TabFactory())
        tabHost.addTab(tabSpec)
    }

    // Tab tags have the form "index;title"; the index selects the prebuilt content view
    private inner class TabFactory : TabHost.TabContentFactory {
        override fun createTabContent(tag: String): View {
            val startIndex = 0
            val endIndex = tag.indexOf(';')
            // Parses the index before the first ';', so the tag "2;Sport" gives 2, which is that
            // tab's position in mTabViews.
            val tabIndex = tag.substring(startIndex, endIndex).toInt()
            val childView = mTabViews[tabIndex]
            childView.minimumWidth = 0
            childView.minimumHeight = 0
            return childView
        }
    }

    private fun setupTabHost() {
        binding.tabhost.setup()
        binding.tabhost.tabWidget.setDividerDrawable(null)
        // Removing the listener bound on an earlier bind means tab changes made during the rebuild
        // can't write selectedTab into the previously bound unit.
        binding.tabhost.setOnTabChangedListener(null)
    }

    private fun updateTabs(unit: TabboxUnit, activity: HTVActivity, feedDistance: Int) {
        val meta = activity.meta
        binding.tabhost.clearAllTabs()
        // Both lists are rebuilt in step, so position i in mTabViews always matches the "i;"
        // prefix of the tab added in the same pass.
        mTabViews.clear()
        val tabs = unit.tabs ?: return
        var i = 0
        tabs.forEach { tabUnit ->
            val view = createTabView(tabUnit, activity, feedDistance)
            // The view must be stored before addTabToHost, because the TabHost may ask TabFactory
            // for this tab's content while the tab is being added.
            mTabViews.add(view)
            val tabSpec = createTabSpec(i, tabUnit)
            addTabToHost(binding.tabhost, tabSpec)
            i++
        }

        // Select the tab
        if (unit.selectedTab < tabs.size) {
            binding.tabhost.currentTab = unit.selectedTab
        }
        // The listener below is set after the selection in code, so every change it sees is the user's.
        ignoreChange = false

        binding.tabhost.setOnTabChangedListener { s ->
            unit.selectedTab = binding.tabhost.currentTab
            if (!ignoreChange) {
                // Everything after the first ';' is kept, so a title that itself contains ';'
                // reaches analytics whole.
                val label = s.substring(s.indexOf(';') + 1)
                analyticsService.sendEvent(meta, AnalyticsInfo("navigation", "tab", label, 0L))
            }
            ignoreChange = false
        }
    }

    private fun createTabSpec(index: Int, tabUnit: TabUnit): TabHost.TabSpec {
        val label = tabUnit.title
        val tabIndicator = createTabIndicator(binding.tabhost.context, label)
        val tabSpec = binding.tabhost.newTabSpec("$index;$label")
        tabSpec.setIndicator(tabIndicator)
        return tabSpec
    }

    private fun createTabView(
        tabUnit: TabUnit,
        activity: HTVActivity,
        feedDistance: Int
    ): ViewGroup {
        val context = itemView.context
        val tabViewHolder = TabViewHolder.create(context)
        tabViewHolder.setupView(
            tabUnit,
            activity,
            false,
            feedDistance
        )
        // Clears the nested holder's own padding so its feed margins are not added inside the
        // tabbox's margins.
        tabViewHolder.itemView.setPadding(0, 0, 0, 0)
        return tabViewHolder.itemView as ViewGroup
    }

    private fun createTabIndicator(context: Context, tabTitle: String): View {
        val tabsBinding = TabBinding.inflate(LayoutInflater.from(context))
        // The title is formatted into the tab_title_desc string and used as the indicator's
        // accessibility description.
        val tabTitleDescription = String.format(context.getString(R.string.tab_title_desc), tabTitle)
        tabsBinding.tabsText.text = tabTitle
        tabsBinding.tabsText.contentDescription = tabTitleDescription
        return tabsBinding.root
    }

    companion object {
        fun create(
            parent: ViewGroup,
            analyticsService: IAnalyticsService
        ): TabboxViewHolder {
            // Inflates against the parent for layout params but does not attach, since
            // RecyclerView adds the row itself.
            val binding = UnitTabboxBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return TabboxViewHolder(binding, analyticsService)
        }
    }
}

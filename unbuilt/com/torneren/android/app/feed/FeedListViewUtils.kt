/*
 * Provides the three steps a feed RecyclerView adapter needs: map a FeedUnit to an integer view
 * type, build the ViewHolder for that type, and bind the unit at a position to a holder. The int
 * from getViewTypeInt is what comes back as viewType in getViewHolder, so both `when` blocks must
 * use the same private constants. setupView does not use the int at all; it pairs the holder class
 * with the unit class. Each bind also replaces the size-change callback on the holder's root view,
 * so the adapter learns each unit's size under the position it was last bound to. Unmapped types
 * and mismatched pairs are logged and shown as an empty view instead of throwing.
 */
package com.torneren.android.app.feed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.elnefen.magnumapi.network.model.type.SectionStyle
import com.elnefen.magnumapi.network.model.type.UnitType
import com.elnefen.magnumapi.network.model.unit.CommerceUnit
import com.elnefen.magnumapi.network.model.unit.FeedUnit
import com.elnefen.magnumapi.network.model.unit.HurricaneThreatMeterUnit
import com.elnefen.magnumapi.network.model.unit.NewsTeamUnit
import com.elnefen.magnumapi.network.model.unit.OnAirPromoUnit
import com.elnefen.magnumapi.network.model.unit.SectionUnit
import com.elnefen.magnumapi.network.model.unit.StoryUnit
import com.elnefen.magnumapi.network.model.unit.TabUnit
import com.elnefen.magnumapi.network.model.unit.TabboxUnit
import com.elnefen.magnumapi.network.model.unit.TopStoryUnit
import com.elnefen.magnumapi.network.model.unit.UtilityMapUnit
import com.elnefen.magnumapi.network.model.unit.VL1BoxUnit
import com.elnefen.magnumapi.network.model.unit.WeatherExtendedCarouselUnit
import com.elnefen.magnumapi.network.model.unit.WeatherHomeUnit
import com.elnefen.magnumapi.network.model.unit.WeatherHourlyCarouselUnit
import com.elnefen.magnumapi.network.model.unit.WeatherLeadUnit
import com.elnefen.magnumapi.network.model.unit.WeatherLocationUnit
import com.elnefen.magnumapi.network.model.unit.WeatherUnit
import com.elnefen.magnumapi.network.model.unit.WeatherWeekendUnit
import com.torneren.android.app.application.HTVActivity
import com.torneren.android.app.customview.sizechangedlistener.SizeChangeListenerLayout
import com.torneren.android.app.feed.views.MrecUnitViewHolder
import com.torneren.android.app.feed.views.OnAirPromoViewHolder
import com.torneren.android.app.feed.views.SectionViewHolder
import com.torneren.android.app.feed.views.StoryViewHolder
import com.torneren.android.app.feed.views.TabboxViewHolder
import com.torneren.android.app.feed.views.TopStoryViewHolder
import com.torneren.android.app.feed.views.VL1BoxViewHolder
import com.torneren.android.app.feed.views.WeatherHomeViewHolder
import com.torneren.android.app.feed.views.WeatherLeadViewHolder
import com.torneren.android.app.feed.views.WeatherLocationViewHolder
import com.torneren.android.app.feed.views.WeatherViewHolder
import com.torneren.android.app.feed.views.extendedcarousel.WeatherExtendedCarouselViewHolder
import com.torneren.android.app.feed.views.feedCommerce.FeedCommerceViewHolder
import com.torneren.android.app.feed.views.filmstrip.FilmstripModuleViewHolder
import com.torneren.android.app.feed.views.hourlycarousel.WeatherHourlyCarouselViewHolder
import com.torneren.android.app.feed.views.hurricane.HurricaneThreatMeterViewHolder
import com.torneren.android.app.feed.views.newsteam.NewsTeamViewHolder
import com.torneren.android.app.feed.views.newsteam.NewsTeamWeatherViewHolder
import com.torneren.android.app.feed.views.tab.TabViewHolder
import com.torneren.android.app.feed.views.utilitymap.UtilityMapViewHolder
import com.torneren.android.app.feed.views.weekend.WeatherWeekendViewHolder
import com.torneren.android.app.feed.weather.WeatherActivity
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG

import torneren.android.feature_common.R

import timber.log.Timber

/**
 * Holds no state, so it can be called from any adapter instance; the only link between calls is
 * the shared set of view-type constants.
 */
object FeedListViewUtils {

    /**
     * Values must stay distinct, because RecyclerView pools and recycles holders by viewType.
     * BLANK (0) is the result for null or unmapped units, and getViewHolder turns it into the
     * empty fallback view.
     */
    private const val VIEW_TYPE_BLANK = 0
    private const val VIEW_TYPE_SECTION = 1
    private const val VIEW_TYPE_TAB = 2
    private const val VIEW_TYPE_TABBOX = 3
    private const val VIEW_TYPE_TOP_STORY = 4
    private const val VIEW_TYPE_STORY = 5
    private const val VIEW_TYPE_WEATHER_HOME = 6
    private const val VIEW_TYPE_SPONSOR = 7
    private const val VIEW_TYPE_WEATHER = 8
    private const val VIEW_TYPE_TAB_FILMSTRIP = 10
    private const val VIEW_TYPE_TAB_FILMSTRIP_WEATHER = 11
    private const val VIEW_TYPE_NEWS_TEAM = 12
    private const val VIEW_TYPE_NEWS_TEAM_WEATHER = 13
    private const val VIEW_TYPE_MREC = 14
    private const val VIEW_TYPE_HURRICANE_THREAT_METER = 15
    private const val VIEW_TYPE_WEATHER_LOCATION = 16
    private const val VIEW_TYPE_ON_AIR_PROMO = 17
    private const val VIEW_TYPE_WEATHER_LEAD = 18
    private const val VIEW_TYPE_WEATHER_HOURLY_CAROUSEL = 19
    private const val VIEW_TYPE_WEATHER_EXTENDED_CAROUSEL = 20
    private const val VIEW_TYPE_WEATHER_WEEKEND = 21
    private const val VIEW_TYPE_UTILITY_MAP = 22
    private const val VIEW_TYPE_COMMERCE = 23
    private const val VIEW_TYPE_VL1BOX = 24


    /**
     * Returns BLANK when the unit or its type is null. Otherwise most types map one-to-one, but
     * tab and news_team units are split further by their fields, so one UnitType can give
     * different holders.
     */
    fun getViewTypeInt(unit: FeedUnit?): Int {
        if (unit == null || unit.type == null) {
            return VIEW_TYPE_BLANK
        }
        val style = unit.style
        // Any UnitType value without a branch here falls to `else` and gets BLANK, i.e. the empty
        // fallback view.
        return when (unit.type!!) {
            UnitType.section -> VIEW_TYPE_SECTION
            // Only a real TabUnit with filmstrip set becomes a filmstrip. For example, filmstrip
            // true and style weather gives 11, filmstrip true with any other style gives 10, and
            // filmstrip false, or a tab-typed unit that is not a TabUnit, gives 2.
            UnitType.tab -> if (unit is TabUnit && unit.filmstrip) {
                if (style == SectionStyle.weather) VIEW_TYPE_TAB_FILMSTRIP_WEATHER else VIEW_TYPE_TAB_FILMSTRIP
            } else {
                VIEW_TYPE_TAB
            }
            UnitType.tabbox -> VIEW_TYPE_TABBOX
            UnitType.top_story -> VIEW_TYPE_TOP_STORY
            UnitType.story -> VIEW_TYPE_STORY
            UnitType.weather_home -> VIEW_TYPE_WEATHER_HOME
            UnitType.sponsor -> VIEW_TYPE_SPONSOR
            UnitType.weather -> VIEW_TYPE_WEATHER
            // The split depends on style alone, and it picks one of two holder classes that both
            // bind a NewsTeamUnit in setupView.
            UnitType.news_team -> if (style == SectionStyle.weather) VIEW_TYPE_NEWS_TEAM_WEATHER else VIEW_TYPE_NEWS_TEAM
            UnitType.mrec -> VIEW_TYPE_MREC
            UnitType.hurricane_threat_meter -> VIEW_TYPE_HURRICANE_THREAT_METER
            UnitType.weather_location -> VIEW_TYPE_WEATHER_LOCATION
            UnitType.on_air_promo -> VIEW_TYPE_ON_AIR_PROMO
            UnitType.weather_lead -> VIEW_TYPE_WEATHER_LEAD
            UnitType.weather_hourly_carousel -> VIEW_TYPE_WEATHER_HOURLY_CAROUSEL
            UnitType.weather_extended_carousel -> VIEW_TYPE_WEATHER_EXTENDED_CAROUSEL
            UnitType.weather_weekend -> VIEW_TYPE_WEATHER_WEEKEND
            UnitType.utility_map -> VIEW_TYPE_UTILITY_MAP
            UnitType.commerce -> VIEW_TYPE_COMMERCE
            UnitType.vl1box -> VIEW_TYPE_VL1BOX
            else -> VIEW_TYPE_BLANK
        }
    }

    /**
     * Expects a viewType produced by getViewTypeInt. The adapter supplies the dependencies some
     * holders need: the activity's analytics service, click callbacks, the utility map view model
     * and the layout manager. The layoutManager is passed only to the utility map holder, so a
     * null value affects only that case.
     */
    fun getViewHolder(parent: ViewGroup, viewType: Int, adapter: FeedListAdapter, layoutManager: CustomLayoutManager?): RecyclerView.ViewHolder {
        val vh = when (viewType) {
            VIEW_TYPE_SECTION -> SectionViewHolder.create(parent)
            VIEW_TYPE_TAB -> TabViewHolder.create(parent)
            VIEW_TYPE_TABBOX -> TabboxViewHolder.create(parent, adapter.activity.analyticsService)
            VIEW_TYPE_TOP_STORY -> TopStoryViewHolder.create(parent)
            VIEW_TYPE_STORY -> StoryViewHolder.create(parent)
            VIEW_TYPE_WEATHER_HOME -> WeatherHomeViewHolder.create(parent)
            VIEW_TYPE_WEATHER -> WeatherViewHolder.create(parent)
            // The boolean picks the filmstrip variant; item clicks are routed back to the adapter
            // with the tab unit and the item index.
            VIEW_TYPE_TAB_FILMSTRIP -> FilmstripModuleViewHolder.create(parent, false) { unit, index -> adapter.onFilmstripItemClicked(unit, index) }
            VIEW_TYPE_TAB_FILMSTRIP_WEATHER -> FilmstripModuleViewHolder.create(parent, true) { unit, index -> adapter.onFilmstripItemClicked(unit, index) }
            VIEW_TYPE_NEWS_TEAM -> NewsTeamViewHolder.create(parent)
            VIEW_TYPE_NEWS_TEAM_WEATHER -> NewsTeamWeatherViewHolder.create(parent)
            VIEW_TYPE_MREC -> MrecUnitViewHolder.create(parent, adapter)
            VIEW_TYPE_HURRICANE_THREAT_METER -> HurricaneThreatMeterViewHolder.create(parent)
            VIEW_TYPE_WEATHER_LOCATION -> WeatherLocationViewHolder.create(parent)
            VIEW_TYPE_ON_AIR_PROMO -> OnAirPromoViewHolder.create(parent)
            VIEW_TYPE_WEATHER_LEAD -> WeatherLeadViewHolder.create(parent)
            VIEW_TYPE_WEATHER_HOURLY_CAROUSEL -> WeatherHourlyCarouselViewHolder.create(parent)
            VIEW_TYPE_WEATHER_EXTENDED_CAROUSEL -> WeatherExtendedCarouselViewHolder.create(parent, adapter)
            VIEW_TYPE_WEATHER_WEEKEND -> WeatherWeekendViewHolder.create(parent)
            VIEW_TYPE_UTILITY_MAP -> UtilityMapViewHolder.create(parent, adapter.utilityMapViewModel, layoutManager, true)
            // Commerce item clicks are likewise forwarded to the adapter with the item and its
            // index.
            VIEW_TYPE_COMMERCE -> FeedCommerceViewHolder.create(parent) { item, index -> adapter.onCommerceItemClicked(item, index) }
            VIEW_TYPE_VL1BOX -> VL1BoxViewHolder.create(parent)
            else -> null
        }

        // Reached for BLANK and any type without a branch. The view is inflated with a null root,
        // so it gets no layout params from the parent. The anonymous holder later matches no
        // branch in setupView, which logs an error for it again on each bind.
        if (vh == null) {
            Timber.tag(LOG_TAG)
            Timber.e("Unexpected null ViewHolder. Returning empty view... $viewType")
            val view = LayoutInflater.from(parent.context).inflate(R.layout.linear_layout_container, null)
            return object : RecyclerView.ViewHolder(view) {}
        }

        return vh
    }

    /**
     * Looks up the unit by position on the adapter, then binds it only if the holder and unit
     * classes match. A mismatch is logged and the holder is left unbound. feedDistance is passed
     * to the holders that accept it; the rest bind from the unit alone.
     */
    fun setupView(viewHolder: RecyclerView.ViewHolder, activity: HTVActivity, adapter: FeedListAdapter,
                  feedDistance: Int, position: Int) {
        val unit = adapter.getItem(position)
        val rootLayout = viewHolder.itemView

        // viewHolder is reused, so the size callback is cleared here and set again after binding.
        clearSizeChangedListeners(rootLayout)

        // The first matching branch wins. The same unit class can pair with different holders, as
        // NewsTeamUnit does with the two news team holders and TabUnit with the tab and filmstrip
        // holders, so the holder check is what tells these apart.
        when {
            viewHolder is SectionViewHolder && unit is SectionUnit -> viewHolder.setupView(unit, activity)
            viewHolder is TopStoryViewHolder && unit is TopStoryUnit -> viewHolder.setupView(unit, activity, feedDistance)
            viewHolder is OnAirPromoViewHolder && unit is OnAirPromoUnit -> viewHolder.setupView(unit, activity, feedDistance)
            viewHolder is NewsTeamViewHolder && unit is NewsTeamUnit -> viewHolder.setupView(unit, activity)
            viewHolder is NewsTeamWeatherViewHolder && unit is NewsTeamUnit ->  viewHolder.setupView(unit, activity)
            viewHolder is TabViewHolder && unit is TabUnit -> viewHolder.setupView(unit, activity, true, feedDistance)
            viewHolder is FilmstripModuleViewHolder && unit is TabUnit -> viewHolder.setupView(unit, activity, feedDistance)
            viewHolder is TabboxViewHolder && unit is TabboxUnit -> viewHolder.setupView(unit, activity, feedDistance)
            viewHolder is WeatherViewHolder && unit is WeatherUnit -> viewHolder.setupView(unit, activity, feedDistance, adapter, position)
            viewHolder is StoryViewHolder && unit is StoryUnit -> viewHolder.setupView(unit, activity, feedDistance)
            viewHolder is WeatherLocationViewHolder && unit is WeatherLocationUnit -> viewHolder.setupView(unit, activity, adapter)
            // This branch does not check the unit's class, so the mrec holder is bound by position
            // whatever item sits there.
            viewHolder is MrecUnitViewHolder -> viewHolder.setupView(position)
            // The third argument is true for every host activity except WeatherActivity.
            viewHolder is WeatherLeadViewHolder && unit is WeatherLeadUnit -> viewHolder.setupView(unit, activity, activity !is WeatherActivity, feedDistance, adapter)
            viewHolder is WeatherHourlyCarouselViewHolder && unit is WeatherHourlyCarouselUnit -> viewHolder.setupView(unit)
            viewHolder is WeatherWeekendViewHolder && unit is WeatherWeekendUnit -> viewHolder.setupView(unit)
            viewHolder is WeatherExtendedCarouselViewHolder && unit is WeatherExtendedCarouselUnit -> viewHolder.setupView(unit)
            viewHolder is WeatherHomeViewHolder && unit is WeatherHomeUnit -> viewHolder.setupView(unit, activity, feedDistance, adapter, position)
            viewHolder is HurricaneThreatMeterViewHolder && unit is HurricaneThreatMeterUnit -> viewHolder.setupView(unit, adapter, feedDistance, activity)
            // The holder gets a state object from the adapter's view model, looked up by the
            // unit's tag. A null tag is replaced with one fixed key, so all untagged map units ask
            // for the same state.
            viewHolder is UtilityMapViewHolder && unit is UtilityMapUnit -> viewHolder.setupViewHolder(adapter.utilityMapViewModel.getExistingStateForIdOrCreateNewOne(unit.tag ?: ""), activity)
            viewHolder is FeedCommerceViewHolder && unit is CommerceUnit -> viewHolder.setupView(unit, feedDistance, activity)
            viewHolder is VL1BoxViewHolder && unit is VL1BoxUnit -> viewHolder.setupView(unit, activity, feedDistance)
            else -> {
                Timber.tag(LOG_TAG)
                Timber.e("Unexpected unknown viewholder/unit combination. Returning empty view... VH=" + viewHolder + " Unit=" + unit)
            }
        }

        // Runs after the bind and after the earlier clear, so the root carries exactly one
        // callback, tied to the position just bound.
        setSizeChangedListener(adapter, viewHolder.itemView, position)
    }

    /**
     * Removes the size change callback from a reused root layout.
     */
    private fun clearSizeChangedListeners(view: View) {
        (view as? SizeChangeListenerLayout)?.setSizeChangeCallback(null)
    }

    /**
     * Adds listeners to know when the size of a root view changes. This allows us to calculate the position of
     * each view/unit in the feed.
     */
    private fun setSizeChangedListener(adapter: FeedListAdapter, view: View, position: Int) {
        // Needs both a SizeChangeListenerLayout root and a non-negative position. A negative
        // position, such as RecyclerView.NO_POSITION (-1), takes the warning branch and registers
        // no callback.
        if (view is SizeChangeListenerLayout && position >= 0) {
            // The lambda captures `position` by value, so a later size change reports the position
            // from this bind. The next setupView on this holder replaces it.
            view.setSizeChangeCallback { width, height -> adapter.onUnitSizeChanged(position, width, height) }
        } else {
            Timber.tag(LOG_TAG)
            Timber.w("FeedUnit Viewholder with root layout not implementing SizeChangeListenerLayout. Feed distance calculation will not be accurate. Unit: " + adapter.getItem(position))
        }
    }

}

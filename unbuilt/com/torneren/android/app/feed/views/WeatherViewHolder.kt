/*
 * Binds one weather item of a feed list into a RecyclerView row through a view binding, filling in
 * temperature, conditions, location, a feature story, alert and closing counts, a radar shortcut,
 * a background image and a sponsor slot. The entry point is setupView, which passes the same
 * feedDistance and activity.meta to each feed click listener it installs. A
 * WeatherDrawableResolver and an INavigator are injected through Koin, and most navigation goes
 * through the static Navigator object. Because holders are reused, most sections set their
 * visibility in both branches, and the count buttons also clear their click listeners when hidden.
 */
package com.torneren.android.app.feed.views

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.elnefen.magnumapi.network.model.content.support.MediaStub
import com.elnefen.magnumapi.network.model.type.WeatherIconType
import com.elnefen.magnumapi.network.model.unit.WeatherUnit
import com.torneren.android.app.application.HTVActivity
import com.torneren.android.app.databinding.UnitWeatherBinding
import com.torneren.android.app.feed.FeedListAdapter
import com.torneren.android.app.support.setOnFeedClickListener
import com.torneren.android.app.utils.INavigator
import com.torneren.android.app.utils.ImageUtils
import com.torneren.android.app.utils.Navigator
import com.torneren.android.app.utils.WeatherDrawableResolver
import com.torneren.android.app.utils.displayBranding

import torneren.android.feature_common.R

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Implementing KoinComponent lets the fields below use the inject delegate, which resolves each
 * dependency lazily on first access.
 */
class WeatherViewHolder(private val binding: UnitWeatherBinding) :
    RecyclerView.ViewHolder(binding.root), KoinComponent {
    private val weatherDrawableResolver: WeatherDrawableResolver by inject<WeatherDrawableResolver>()
    private val navigator: INavigator by inject<INavigator>()

    /**
     * Read from itemView on every access, so it always reflects the view this holder currently
     * owns.
     */
    private val context: Context
        get() = itemView.context

    fun setupView(
        weatherUnit: WeatherUnit,
        activity: HTVActivity,
        feedDistance: Int,
        adapter: FeedListAdapter,
        position: Int
    ) {
        setForecastTemperature(activity, weatherUnit)

        // A null conditions value becomes an empty string, so a reused row never keeps the
        // previous item's text.
        binding.weatherSummary.forecastConditions.text = weatherUnit.conditions ?: ""
        val weatherIconDrawableResId = weatherDrawableResolver.getWeatherIconDrawableResId(
            weatherUnit.iconType
        )
        binding.weatherSummary.weatherConditionsIcon.setImageResource(weatherIconDrawableResId)

        setFeatureSection(activity, weatherUnit.feature, feedDistance)
        setupAlertsCount(activity, weatherUnit.alertCount, feedDistance)
        // A null closings value is treated as zero, which hides the closings button.
        setupClosings(activity, weatherUnit.closings ?: 0, feedDistance)

        val interactiveRadar = binding.viewInteractiveRadar
        // The app config menu is read when the radar view is clicked, not when the row is bound.
        interactiveRadar.setOnFeedClickListener(feedDistance, activity.meta) {
            val menu = activity.app.appConfig?.menu
            Navigator.startInteractiveRadar(activity, menu, weatherUnit.radarUrl)
        }

        binding.weatherLocation.text = weatherUnit.city

        setupWeatherBackground(weatherUnit.iconType)
        val weatherSummary = binding.weatherSummary.root
        weatherSummary.setOnFeedClickListener(feedDistance, activity.meta) {
            Navigator.startWeatherActivity(activity)
        }


        val sponsorAdContainer = binding.sponsorAdContainer
        setupSponsorAd(
            adapter = adapter,
            position = position,
            sponsorAdContainer = sponsorAdContainer,
            sponsorAdLabel = binding.sponsorText
        )
    }

    /**
     * The adapter decides whether a sponsor exists and reports it through the callback, so the
     * container and its label always share one visibility.
     */
    private fun setupSponsorAd(
        adapter: FeedListAdapter,
        position: Int,
        sponsorAdContainer: ViewGroup,
        sponsorAdLabel: TextView
    ) {
        adapter.setupSponsorAd(
            position,
            sponsorAdContainer
        ) { hasSponsor ->
            val sponsorVisibility = if (hasSponsor) View.VISIBLE else View.GONE
            sponsorAdContainer.visibility = sponsorVisibility
            sponsorAdLabel.visibility = sponsorVisibility
        }
    }

    /**
     * The resolver is asked for a drawable matching the icon type's group, which can differ from
     * the icon used in the summary.
     */
    private fun setupWeatherBackground(iconType: WeatherIconType) {
        val backgroundResId =
            weatherDrawableResolver.findWeatherIconInWeatherIconGroup(iconType)
        // A result of 0 means no background was resolved, and a recycled holder's old one is cleared.
        if (backgroundResId != 0) {
            ImageUtils.setImage(binding.backgroundImage, backgroundResId, true)
        } else {
            binding.backgroundImage.setImageDrawable(null)
        }
    }

    /**
     * The button shows only when closings are enabled in the app config and the count is positive;
     * a missing config makes the null-safe comparison false.
     */
    private fun setupClosings(activity: HTVActivity, closingsCount: Int, feedDistance: Int) {
        val closingsBtn = binding.weatherClosingsCount
        val closingsEnabled = activity.app.appConfig?.closings_enabled == true
        if (!closingsEnabled || closingsCount <= 0) {
            closingsBtn.visibility = View.GONE
            // Clearing the listener stops a reused row from keeping a click target from an earlier
            // item.
            closingsBtn.setOnClickListener(null)
            return
        }
        closingsBtn.visibility = View.VISIBLE
        // The count fills the localized format string, so a count of 3 is inserted into that
        // template as the number 3.
        closingsBtn.text = String.format(
            closingsBtn.context.getString(R.string.weather_closings_count),
            closingsCount
        )

        closingsBtn.setOnFeedClickListener(feedDistance, activity.meta) {
            Navigator.startClosingsActivity(activity)
        }
    }

    private fun setupAlertsCount(activity: HTVActivity, alertsCount: Int, feedDistance: Int) {
        val alertsBtn = binding.weatherAlertsCount
        // Zero or a negative count hides the button, and its listener is cleared for the same
        // reuse reason as the closings button.
        if (alertsCount <= 0) {
            alertsBtn.visibility = View.GONE
            alertsBtn.setOnClickListener(null)
            return
        }
        alertsBtn.visibility = View.VISIBLE
        alertsBtn.text = String.format(
            alertsBtn.context.getString(R.string.weather_alerts_count),
            alertsCount
        )

        alertsBtn.setOnFeedClickListener(feedDistance, activity.meta) {
            Navigator.startWeatherAlertsActivity(activity)
        }
    }

    private fun setFeatureSection(
        activity: HTVActivity,
        mediaStub: MediaStub?,
        feedDistance: Int
    ) {
        val weatherFeature = binding.weatherFeature
        // A feature without a title is hidden as a whole, even when the rest of its fields are
        // present.
        if (mediaStub == null || mediaStub.title.isNullOrBlank()) {
            weatherFeature.root.visibility = View.GONE
        } else {
            weatherFeature.root.visibility = View.VISIBLE
            weatherFeature.featureTitle.text = mediaStub.title
            weatherFeature.featureTitle.setOnFeedClickListener(feedDistance, activity.meta) {
                Navigator.startBrowseDetailActivity(activity, mediaStub)
            }
            weatherFeature.shareButtonContainer.setup(
                mediaStub,
                mediaStub.title,
                mediaStub.type,
                null
            )
            // The author block is rendered only when an author exists; otherwise it is hidden so a
            // reused row drops the old author.
            if (mediaStub.author == null) {
                weatherFeature.authorInfo.visibility = View.GONE
            } else {
                renderAuthorSection(mediaStub, activity)
            }
        }

        // Branding is applied even when there is no feature, passing a null branding value.
        displayBranding(
            mediaStub?.branding,
            weatherFeature.weatherBrandingText,
            weatherFeature.weatherBrandingLogo
            , true
        )

        // The branding logo gets its description and click target only when a feature exists.
        mediaStub?.let {
            setupBrandingAccessibility(it, activity, weatherFeature.weatherBrandingLogo)
        }
    }

    private fun setupBrandingAccessibility(
        media: MediaStub,
        activity: HTVActivity,
        weatherBrandingLogo: SimpleDraweeView
    ) {
        weatherBrandingLogo.contentDescription =
            context.getString(R.string.story_branding_desc, media.branding?.text.orEmpty())

        weatherBrandingLogo.setOnClickListener {
            Navigator.startBrowseDetailActivity(activity, media)
        }
    }

    /**
     * The temperature is formatted first, and then a span is applied to the finished string.
     */
    private fun setForecastTemperature(context: Context, weatherUnit: WeatherUnit) {
        val tempText = String.format(
            context.getString(R.string.weather_temp_fahrenheit),
            weatherUnit.temp
        )
        val tempTextView = binding.weatherSummary.forecastTemperature
        val spannable = SpannableString(tempText)
        // shrink the trailing unit symbol
        spannable.setSpan(
            RelativeSizeSpan(0.45f),
            spannable.length - 1,
            spannable.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tempTextView.text = spannable
    }

    /**
     * The author is read again with null-safe calls, so the listener is null and clicks are
     * cleared if no author is present.
     */
    private fun renderAuthorSection(feature: MediaStub, activity: HTVActivity) =
        binding.weatherFeature.run {
            val author = feature.author
            val clickListener =
                author?.let { authorStub -> View.OnClickListener { navigator.startAuthorDetailActivity(activity, authorStub) } }
            authorInfo.visibility = View.VISIBLE
            // A missing name is formatted as an empty string.
            authorNameTv.text = String.format(activity.getString(R.string.by_author), author?.name ?: "")
            authorNameTv.setOnClickListener(clickListener)
            ImageUtils.setImage(authorImage, author?.img)
            authorImage.setOnClickListener(clickListener)
        }

    companion object {
        fun create(parent: ViewGroup): WeatherViewHolder {
            // attachToRoot is false because RecyclerView adds the row to the parent itself.
            val binding = UnitWeatherBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return WeatherViewHolder(binding)
        }
    }
}

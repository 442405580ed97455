/*
 * Supplies the Nativo SDK with the layout and views for a video ad, and receives its playback
 * callbacks. After the SDK inflates nativo_video_ad and calls bindViews, the overridden lateinit
 * properties expose the texture view, preview image, play and restart buttons, progress bar, mute
 * indicator and labels that the SDK drives. No date label or author image is provided, and every
 * playback event is only logged at debug level.
 */
package com.torneren.android.feature_article_details.ui.nativo

import android.content.Context
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.torneren.android.app.utils.HtvDateUtils
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import com.torneren.android.feature_article_details.R
import net.nativo.sdk.injectable.NtvVideoAdInjectable
import net.nativo.sdk.video.VideoPlaybackError
import timber.log.Timber
import java.util.Date

class NativoVideoAd : NtvVideoAdInjectable {

    /**
     * Root of the inflated ad layout, returned by the view getter.
     */
    private lateinit var adContainerView: View
    private lateinit var textureViewContainer: View
    override lateinit var textureView: TextureView
    override lateinit var previewImage: ImageView
    override lateinit var playButton: ImageView
    override lateinit var restartButton: ImageView
    private lateinit var muteIV: ImageView
    override lateinit var authorLabel: TextView
    private lateinit var sponsoredIndicator: View
    override lateinit var titleLabel: TextView
    private lateinit var adChoicesIV: ImageView
    private lateinit var nativoVideoPreviewTextTV: TextView
    override lateinit var progressBar: ProgressBar

    /**
     * Must run before any view property is read, since every lateinit field in this class is
     * assigned only here.
     */
    override fun bindViews(v: View) {
        adContainerView = v
        textureViewContainer = v.findViewById(R.id.nativoVideoTextureView_container)
        textureView = v.findViewById(R.id.nativoVideoTextureView)
        previewImage = v.findViewById(R.id.nativoVideoPreviewIV)
        nativoVideoPreviewTextTV = v.findViewById(R.id.nativoVideoPreviewTextTV)
        playButton = v.findViewById(R.id.nativoVideoPlayIV)
        restartButton = v.findViewById(R.id.nativoVideoRestartIV)
        titleLabel = v.findViewById(R.id.nativoVideoTitle)
        authorLabel = v.findViewById(R.id.nativoVideoAuthorNameTV)
        sponsoredIndicator = v.findViewById(R.id.nativoVideoSponsoredIndicator)
        progressBar = v.findViewById(R.id.nativoVideoTextureView_progress_bar)
        muteIV = v.findViewById(R.id.nativoVideoMuteIV)
        adChoicesIV = v.findViewById(R.id.nativoVideoAdChoicesIV)
    }

    override fun getLayout(context: Context): Int {
        return R.layout.nativo_video_ad
    }

    override val dateLabel: TextView?
        get() = null // ignored atm

    override val authorImageView: ImageView?
        get() = null // ignored atm

    override val adChoicesImageView: ImageView
        get() = adChoicesIV

    override val shouldPrependAuthorByline: Boolean
        get() = false

    override val view: View
        get() = adContainerView

    override val muteIndicator: ImageView
        get() = muteIV

    override val previewTextLabel: TextView
        get() = nativoVideoPreviewTextTV

    override fun displaySponsoredIndicators(isSponsored: Boolean) {
        // When isSponsored is false the visibility is left as inflated or as an earlier call set
        // it; it is never hidden here.
        if (isSponsored) {
            sponsoredIndicator.visibility = View.VISIBLE
        }
    }

    override fun formatDate(date: Date?): String? {
        // A null date yields null; otherwise HtvDateUtils formats it as month, day and year, the
        // same as for native ads.
        if (date == null) return null
        return HtvDateUtils.getMonthDayYearDate(date, null)
    }

    /**
     * The error is only logged; no retry, fallback or view change happens in this class.
     */
    override fun onVideoPlaybackError(error: VideoPlaybackError?) {
        Timber.tag(LOG_TAG)
        Timber.d("nativo onVideoPlaybackError error: $error")
    }

    /**
     * This and the play, pause, fullscreen and completion callbacks below only write debug logs
     * and change no view state.
     */
    override fun onVideoPlay() {
        Timber.tag(LOG_TAG)
        Timber.d("nativo onVideoPlay")
    }

    override fun onVideoPause() {
        Timber.tag(LOG_TAG)
        Timber.d("nativo onVideoPause")
    }

    override fun onVideoEnteredFullscreen() {
        Timber.tag(LOG_TAG)
        Timber.d("nativo onVideoEnteredFullscreen")
    }

    override fun onVideoExitedFullscreen() {
       Timber.tag(LOG_TAG)
       Timber.d("nativo onVideoExitedFullscreen")
    }

    override fun onVideoPlaybackCompleted() {
        Timber.tag(LOG_TAG)
        Timber.d("nativo onVideoPlaybackCompleted")
    }
}

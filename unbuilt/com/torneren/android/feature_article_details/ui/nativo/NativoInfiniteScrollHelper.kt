/*
 * Gates Nativo ad setup on the user's CCPA sale opt-out and maps each article ad's category to a
 * Nativo section URL built from baseUrl. At construction it reads the opt-out once and, when
 * allowed, registers the native, video and landing-page classes with the SDK. initAllSections then
 * starts a section for each ad in the content list, and setFooterAd places an ad into a row view,
 * showing the row only when placement succeeds.
 */
package com.torneren.android.feature_article_details.ui.nativo

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.torneren.android.app.ccpa.CCPARepository
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import com.torneren.android.app.utils.kotlinextensions.setVisible
import com.torneren.android.feature_article_details.domain.model.ArticleContent
import com.torneren.android.feature_article_details.domain.model.ArticleNativoAd
import net.nativo.sdk.NativoSDK
import net.nativo.sdk.NtvSectionAdapter
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

/*
* Helper for the infinite scroll RecyclerView to help place Nativo ads.
* */
class NativoInfiniteScrollHelper(private val context: Context, private var baseUrl: String?) : KoinComponent {

    private val ccpaRepository: CCPARepository by inject()

    /**
     * Property initializers and the init block run in textual order, so ccpaRepository is injected
     * on first access here; the result is fixed for this instance, and a later opt-out change is
     * not seen.
     */
    private val shouldUseNativo: Boolean = !ccpaRepository.hasUserOptedOutOfSale()

    init {
        if (shouldUseNativo) {
            Timber.tag(LOG_TAG)
            Timber.d("registering Nativo ads.")
            registerNativoAds()
        } else {
            Timber.tag(LOG_TAG)
            Timber.d("User opted out of sale. Not initializing Nativo SDK.")
        }
    }

    private fun registerNativoAds() {
        NativoSDK.registerClassForNativeAd(NativoNativeAd::class.java)
        NativoSDK.registerClassForVideoAd(NativoVideoAd::class.java)
        NativoSDK.registerClassForLandingPage(NativoSponsoredPageActivity::class.java)
    }

    private fun enableTestAdvertisementsAndLogs() {
        NativoSDK.enableTestAdvertisements()
        NativoSDK.enableDevLogs()
    }

    private fun initSection(articleNativoAd: ArticleNativoAd, nativoAdapter: NtvSectionAdapter) {
        // When baseUrl is null no URL can be built, so the section is skipped without logging.
        val nativoSectionUrl = getNativoSectionUrl(articleNativoAd) ?: return
        Timber.tag(LOG_TAG)
        Timber.d("initSection nativo: $nativoSectionUrl")
        NativoSDK.initSectionWithAdapter(nativoAdapter, nativoSectionUrl, context)
    }

    fun initAllSections(contents: Collection<ArticleContent?>, nativoAdapter: NtvSectionAdapter) {
        if (!shouldUseNativo) return
        // filterIsInstance drops null entries and non-ad contents; two ads with the same category
        // call initSection with the same URL again.
        contents.filterIsInstance<ArticleNativoAd>().forEach { nativoAd ->
            initSection(nativoAd, nativoAdapter)
        }
    }

    fun setFooterAd(itemView: View, recycler: RecyclerView?, nativoAd: ArticleNativoAd, index: Int) {
        val nativoSectionUrl = getNativoSectionUrl(nativoAd)
        if (shouldUseNativo && nativoSectionUrl != null && recycler != null) {
            // The Boolean returned by placeAdInView decides visibility, so a row the SDK did not
            // fill stays hidden.
            itemView.setVisible(
                NativoSDK.placeAdInView(
                    itemView,
                    recycler,
                    nativoSectionUrl,
                    index
                )
            )
        } else {
            // Any unmet condition (opted out, null baseUrl or null recycler) hides the row instead
            // of placing an ad.
            itemView.setVisible(false)
        }
    }

    private fun getNativoSectionUrl(nativoAd: ArticleNativoAd): String? {
        return getNativoSectionUrl(nativoAd.adCategory)
    }

    private fun getNativoSectionUrl(adCategory: String?): String? {
        if (baseUrl == null) return null

        // Only "weather" gets its own section; every other category, including null, maps to
        // "news". With baseUrl "base/" this yields "base/weather" or "base/news", since no
        // separator is inserted.
        return if (adCategory == "weather") {
            baseUrl + adCategory
        } else {
            baseUrl + "news"
        }
    }
}

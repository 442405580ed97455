/*
 * Supplies the Nativo SDK with the layout and views for a native, non-video ad row. The SDK
 * inflates the layout returned by getLayout, passes its root to bindViews, then reads the label,
 * image and view getters to fill them. Every view field is lateinit and set only in bindViews, so
 * reading a getter earlier throws UninitializedPropertyAccessException.
 */
package com.torneren.android.feature_article_details.ui.nativo

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.torneren.android.app.utils.HtvDateUtils
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import com.torneren.android.feature_article_details.R
import net.nativo.sdk.injectable.NtvNativeAdInjectable
import timber.log.Timber
import java.util.Date

class NativoNativeAd : NtvNativeAdInjectable {
    private lateinit var nativoSponsoredTV: TextView
    private lateinit var nativoAdAuthorNameTv: TextView
    private lateinit var nativoAdTitleTv: TextView
    private lateinit var nativoAdImg: ImageView
    private lateinit var nativoAdPreviewTv: TextView
    private lateinit var nativoAdDateTv: TextView
    private lateinit var adChoicesIV: ImageView
    private lateinit var itemView: View

    override fun formatDate(date: Date?): String? {
        // A null date yields null instead of text; otherwise HtvDateUtils formats it as month, day
        // and year.
        if (date == null) return null
        return HtvDateUtils.getMonthDayYearDate(date, null)
    }

    override fun getLayout(context: Context): Int {
        return R.layout.article_detail_nativo_ad
    }

    override val dateLabel: TextView
        get() = nativoAdDateTv

    /**
     * This layout has no author image, so the SDK gets null here.
     */
    override val authorImageView: ImageView?
        get() = null

    override val adChoicesImageView: ImageView
        get() = adChoicesIV

    override val shouldPrependAuthorByline: Boolean
        get() = false

    override val view: View
        get() = itemView

    override fun bindViews(v: View) {
        Timber.tag(LOG_TAG)
        Timber.d("bindViews")
        // Assigned first because every lookup after the sponsored label goes through itemView,
        // which is the same view as v.
        itemView = v
        nativoSponsoredTV = v.findViewById(R.id.nativoSponsoredTV)
        nativoAdAuthorNameTv = itemView.findViewById(R.id.nativoAdAuthorNameTv)
        nativoAdTitleTv = itemView.findViewById(R.id.nativoAdTitleTv)
        nativoAdImg = itemView.findViewById(R.id.nativoAdImg)
        nativoAdPreviewTv = itemView.findViewById(R.id.nativoAdPreviewTv)
        nativoAdDateTv = itemView.findViewById(R.id.nativoAdDateTv)
        adChoicesIV = itemView.findViewById(R.id.nativoAdChoicesIV)
    }

    override val previewTextLabel: TextView
        get() = nativoAdPreviewTv

    override val previewImageView: ImageView
        get() = nativoAdImg

    override val titleLabel: TextView
        get() = nativoAdTitleTv

    override val authorLabel: TextView
        get() = nativoAdAuthorNameTv

    override fun displaySponsoredIndicators(isSponsored : Boolean) {
        nativoSponsoredTV.visibility = View.VISIBLE
    }
}

/*
 * Base for screens whose toolbar serves as the support action bar. Subclasses supply the toolbar
 * id, and optional tray and ad container ids, by overriding the getters. They set their own layout
 * and then call setupAppbar. The back arrow that setupAppbar can enable closes the screen.
 */
package com.torneren.android.app.activity

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.torneren.android.app.R
import com.torneren.android.app.application.HTVActivity

/**
 * A screen with the app bar. As itself it is the main screen, where the app lands; the feed is not
 * part of this program.
 */
open class HTVMainAppbarActivity : HTVActivity() {

    /**
     * A subclass whose layout uses another toolbar id must override this before setupAppbar runs.
     */
    open fun getAppbarId(): Int = R.id.mainAppbar

    open fun getActionbarTrayId(): Int? = null

    open fun getMobileAdhesionAdContainerId(): Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only the exact class sets its layout, so subclasses are never given the main layout
        // before they set their own.
        if (javaClass == HTVMainAppbarActivity::class.java) {
            setContentView(R.layout.activity_main_appbar)
            setupAppbar(hasEmergencyBar = false, hasBack = false, titleToShow = getString(R.string.app_name))
        }
    }

    /** Shows the app bar with the title, and a back arrow that closes the screen */
    fun setupAppbar(hasEmergencyBar: Boolean, hasBack: Boolean, titleToShow: String) {
        setSupportActionBar(findViewById<Toolbar>(getAppbarId()))
        supportActionBar?.apply {
            title = titleToShow
            setDisplayHomeAsUpEnabled(hasBack)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // android.R.id.home is the up arrow that setupAppbar enables with hasBack.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}

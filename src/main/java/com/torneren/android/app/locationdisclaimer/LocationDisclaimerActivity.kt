package com.torneren.android.app.locationdisclaimer

import com.torneren.android.app.application.HTVActivity

/**
 * The screen of an updated location disclaimer; this program never opens it.
 */
class LocationDisclaimerActivity : HTVActivity()

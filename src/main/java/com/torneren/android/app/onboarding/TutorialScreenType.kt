/*
 * Two tutorial page kinds: Location has ordinal 0 and Hamburger has ordinal 1.
 */
package com.torneren.android.app.onboarding

/** The tutorial pages after the splash */
enum class TutorialScreenType {
    Location, Hamburger
}

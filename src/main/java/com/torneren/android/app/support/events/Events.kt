/*
 * Defines app-wide event types and thin wrappers over the default EventBus. Registering is guarded
 * because EventBus throws for a subscriber that is already registered. The JvmName variant gives
 * Java callers a plain static call.
 */
package com.torneren.android.app.support.events

import org.greenrobot.eventbus.EventBus

sealed class AppStateEvent {
    object OnAppBackgroundedEvent : AppStateEvent()
}

sealed class Onboarding {
    object GoToNextPageCommand : Onboarding()
}

fun post(event: Any) = EventBus.getDefault().post(event)

fun Any.registerToEventBus() {
    if (!EventBus.getDefault().isRegistered(this)) {
        EventBus.getDefault().register(this)
    }
}

@JvmName("registerSubscriberToEventBus")
fun registerToEventBus(subscriber: Any) = subscriber.registerToEventBus()

fun unregisterFromEventBus(subscriber: Any) = EventBus.getDefault().unregister(subscriber)

/*
 * Settings read from the app config; every field has a default, so a config without a key keeps
 * that default.
 */
package com.elnefen.magnumapi.network.model.config

data class AppConfig(
    /** True when this station checks the user's CCPA status in the cloud function */
    var dp_cf: Boolean = false,
    var dp_cf_url: String? = null,
    var dialogflow_onboarding_enabled: Boolean = false,
    var dialogflow_subscription_group_id: String? = null,
    var location_disclaimer_version: Int = 0
)

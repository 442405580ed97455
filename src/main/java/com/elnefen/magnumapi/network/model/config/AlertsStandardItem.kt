package com.elnefen.magnumapi.network.model.config

data class AlertsStandardItem(
        /**
         * Alert name that is displayed to the user
         */
        var name: String? = null,

        /**
         * Internal attribute that is used to identify the alert.
         */
        var attribute: String? = null,

        /**
         * what kind of alert (standard, weather, lightning, precipitation)
         */
        var type: String? = null,

        /**
         * Indicates the description displayed to the user
         */
        var description: String? = null,

        /**
         * The coId that will be used to identify the FAQ.
         */
        var faqs_coid: Int = 0,

        /**
         * True if the user should automatically join this alert
         */
        var auto_join: Boolean = false
) {
    /**
     * Valid only for the four known types. A standard alert also needs a non-empty attribute,
     * since that is what tells standard alerts apart.
     */
    val isValidAlert: Boolean
        get() {
            return (TYPE_STANDARD == type || TYPE_WEATHER == type || TYPE_LIGHTNING == type || TYPE_PRECIPITATION == type)
                    && (TYPE_STANDARD != type || !attribute.isNullOrEmpty())
        }

    companion object {
        const val TYPE_STANDARD = "standard"
        const val TYPE_WEATHER = "weather"
        const val TYPE_LIGHTNING = "lightning"
        const val TYPE_PRECIPITATION = "precipitation"

        @JvmStatic
        fun isSameAlert(i1: AlertsStandardItem?, i2: AlertsStandardItem?): Boolean {
            // The same reference, including two nulls, always matches. A null or invalid item, or
            // differing types, never matches.
            return if (i1 === i2) {
                true
            } else if (i1 == null || i2 == null || !i1.isValidAlert || !i2.isValidAlert || i1.type != i2.type) {
                false
            } else if (TYPE_STANDARD == i1.type) {
                i1.attribute == i2.attribute
            } else if (TYPE_WEATHER == i1.type || TYPE_LIGHTNING == i1.type || TYPE_PRECIPITATION == i1.type) {
                // Non-standard types carry no identifier here, so any two of the same type match.
                true
            } else {
                false
            }
        }
    }
}

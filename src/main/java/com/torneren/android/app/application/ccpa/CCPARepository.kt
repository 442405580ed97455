/*
 * Reads and refreshes whether the user opted out of data sale.
 */
package com.torneren.android.app.application.ccpa

interface CCPARepository {
    fun shouldCheckConsentStatusInCF(): Boolean
    suspend fun updateUserOptOutStatus(brazeDeviceId: String?)
    fun hasUserOptedOutOfSale(): Boolean
}

/*
 * Turns the location refresh job on or off according to three alert flags in SharedPrefsUtils.
 * When the job runs, it stores the device's last known location through ActiveZipTracker. The flag
 * setters do not reschedule, so scheduleJobs must be called again whenever one of them changes.
 */
package com.torneren.android.app.utils

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import com.torneren.android.app.application.Application
import com.torneren.android.app.utils.location.ActiveZipTracker
import java.util.concurrent.TimeUnit

/**
 * The periodic background job that refreshes the user's location while a location alert is on.
 */
class HTVBackgroundLocationWorker : JobService() {

    override fun onStartJob(params: JobParameters?): Boolean {
        ActiveZipTracker.updateCurrentUserLocation()
        // False means the work finished synchronously above, so the job is already over.
        return false
    }

    /**
     * True asks JobScheduler to run the job again if the system stops it early.
     */
    override fun onStopJob(params: JobParameters?): Boolean = true

    companion object {
        const val JOB_ID = 4711

        /** Schedules the job while storm approaching, lightning nearby or follow me is on, else cancels it */
        fun scheduleJobs() {
            val app = Application.instance
            val jobScheduler = app.getSystemService(JobScheduler::class.java)!!
            if (SharedPrefsUtils.isStormApproachingEnabled() || SharedPrefsUtils.isLightningNearbyEnabled() ||
                SharedPrefsUtils.isFollowMeEnabled()
            ) {
                // Scheduling under the same JOB_ID replaces any earlier job, so repeated calls
                // keep a single one. setPersisted(false) means the job does not survive a reboot.
                jobScheduler.schedule(
                    JobInfo.Builder(JOB_ID, ComponentName(app, HTVBackgroundLocationWorker::class.java))
                        .setPeriodic(TimeUnit.MINUTES.toMillis(30))
                        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                        .setPersisted(false)
                        .build()
                )
            } else {
                jobScheduler.cancel(JOB_ID)
            }
        }
    }
}

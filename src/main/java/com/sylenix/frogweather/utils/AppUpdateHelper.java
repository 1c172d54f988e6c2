/*
 * Asks Google Play's in-app update service about the hosting activity's app and, when an update is
 * available, launches an immediate or flexible update flow. checkForUpdate fetches update info
 * asynchronously and hands it to handleUpdate, which picks the flow type and calls one of two
 * start methods. checkForInProgressUpdate relaunches a developer-triggered update that is already
 * in progress, always as immediate. All three launches share one request code, which is exposed
 * statically so the activity can match the result. Failures are only logged.
 */
package com.sylenix.frogweather.utils;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

public class AppUpdateHelper {

    private static final String TAG = AppUpdateHelper.class.getSimpleName();
    /**
     * One request code serves every flow type, so the activity's result handler cannot tell
     * immediate from flexible launches by this value.
     */
    private static final int REQUEST_CODE_UPDATE = 1001;
    private AppUpdateManager appUpdateManager;
    private Activity activity;

    public AppUpdateHelper(Activity activity) {
        this.activity = activity;
        // The manager is created for the same activity that later hosts every update flow launched
        // here.
        this.appUpdateManager = AppUpdateManagerFactory.create(activity);
    }

    public void checkForUpdate() {
        Log.d(TAG, "Checking for app updates...");

        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        // These callbacks run after checkForUpdate has returned. Only UPDATE_AVAILABLE leads to a
        // flow; any other status, including an update already in progress, is just logged here.
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            Log.d(TAG, "App update info retrieved successfully");

            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                Log.d(TAG, "Update available! Version code: " + appUpdateInfo.availableVersionCode());
                handleUpdate(appUpdateInfo);
            } else {
                Log.d(TAG, "No update available. Current status: " + appUpdateInfo.updateAvailability());
            }
        }).addOnFailureListener(e -> {
            // A failed query starts no flow and is not retried.
            Log.e(TAG, "Failed to check for app updates", e);
        });
    }

    private void handleUpdate(AppUpdateInfo appUpdateInfo) {
        boolean isForcedUpdateAllowed = appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE);
        boolean isOptionalUpdateAllowed = appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE);
        int availableVersionCode = appUpdateInfo.availableVersionCode();
        int updatePriority = appUpdateInfo.updatePriority();

        Log.d(TAG, "Update type availability - Immediate: " + isForcedUpdateAllowed + ", Flexible: " + isOptionalUpdateAllowed);
        Log.d(TAG, "Available version code: " + availableVersionCode);

        // Determine update type based on priority and availability
        if (updatePriority >= 4 && isForcedUpdateAllowed) {
            // High priority update - force immediate update
            Log.d(TAG, "Using immediate update for high priority");
            // Priority must be 4 or more and immediate allowed. For example, priority 4 with both
            // types allowed ends here, while priority 3 with both allowed goes to the flexible
            // branch.
            startImmediateUpdate(appUpdateInfo);
        } else if (isOptionalUpdateAllowed) {
            // Optional update - allow flexible update
            Log.d(TAG, "Using flexible update (optional)");
            startFlexibleUpdate(appUpdateInfo);
        } else if (isForcedUpdateAllowed) {
            // Fallback to immediate if flexible not available
            Log.d(TAG, "Using immediate update");
            // Reached only when flexible is not allowed but immediate is, so a low-priority update
            // is still offered rather than skipped.
            startImmediateUpdate(appUpdateInfo);
        } else {
            // Neither type allowed, so nothing is launched and the available update is ignored
            // until the next check.
            Log.d(TAG, "No update type is allowed at this time");
        }
    }

    /**
     * Differs from startFlexibleUpdate only in update type and log text. A failed launch is caught
     * and logged, so the caller gets no signal.
     */
    private void startImmediateUpdate(AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.IMMEDIATE,
                    activity,
                    REQUEST_CODE_UPDATE
            );
        } catch (IntentSender.SendIntentException e) {
            Log.e(TAG, "Failed to start immediate update", e);
        }
    }

    private void startFlexibleUpdate(AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.FLEXIBLE,
                    activity,
                    REQUEST_CODE_UPDATE
            );
        } catch (IntentSender.SendIntentException e) {
            Log.e(TAG, "Failed to start flexible update", e);
        }
    }

    /**
     * Checks if an update is in progress and resumes it as an immediate update
     */
    public void checkForInProgressUpdate() {
        // This query has no failure listener, so a failed query is silent. Any status other than a
        // developer-triggered update in progress is ignored.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            // If an in-app update is already started, complete it
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                Log.d(TAG, "An update is in progress, completing it...");
                try {
                    // Uses IMMEDIATE even if the interrupted flow was started as flexible.
                    appUpdateManager.startUpdateFlowForResult(
                            appUpdateInfo,
                            AppUpdateType.IMMEDIATE,
                            activity,
                            REQUEST_CODE_UPDATE
                    );
                } catch (IntentSender.SendIntentException e) {
                    Log.e(TAG, "Failed to complete in-progress update", e);
                }
            }
        });
    }

    /**
     * Get the AppUpdateManager instance
     */
    public AppUpdateManager getAppUpdateManager() {
        return appUpdateManager;
    }

    /**
     * Get the request code for handling activity result
     */
    public static int getRequestCodeUpdate() {
        // Static, so the activity can compare request codes without holding a helper instance.
        return REQUEST_CODE_UPDATE;
    }
}

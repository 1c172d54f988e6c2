// Stand-in for Play Core's AppUpdateInfo: the update state reported by the stand-in manager.
package com.google.android.play.core.appupdate;

public final class AppUpdateInfo {

    private final int updateAvailability;
    private final int availableVersionCode;

    AppUpdateInfo(int updateAvailability, int availableVersionCode) {
        this.updateAvailability = updateAvailability;
        this.availableVersionCode = availableVersionCode;
    }

    public int updateAvailability() {
        return updateAvailability;
    }

    public int availableVersionCode() {
        return availableVersionCode;
    }

    public boolean isUpdateTypeAllowed(int appUpdateType) {
        return false;
    }

    public int updatePriority() {
        return 0;
    }
}

/*
 * Keeps the unit system picked during onboarding as LiveData, starting as null. It commits the
 * choice through UnitSystemUtils only when confirm is called with a selection present.
 */
package com.sylenix.frogweather.viewmodels;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.sylenix.frogweather.utils.UnitSystemUtils;

public class OnboardingViewModel extends ViewModel {
    private final MutableLiveData<String> selectedUnitSystem = new MutableLiveData<>(null);

    public LiveData<String> getSelectedUnitSystem() {
        return selectedUnitSystem;
    }

    /**
     * setValue must be called on the main thread.
     */
    public void selectUnitSystem(String unitSystem) {
        selectedUnitSystem.setValue(unitSystem);
    }

    /**
     * Returns false and saves nothing while no system is selected. Otherwise it passes the
     * application context to UnitSystemUtils and returns true.
     */
    public boolean confirm(Context context) {
        String unitSystem = selectedUnitSystem.getValue();

        if (unitSystem == null) return false;

        UnitSystemUtils.onUnitSystemChosen(unitSystem, context.getApplicationContext());
        return true;
    }
}

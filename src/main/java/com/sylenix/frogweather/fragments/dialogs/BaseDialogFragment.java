package com.sylenix.frogweather.fragments.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Base for the app's full-content dialogs. A subclass inflates its own layout in onCreateDialog,
 * hands it to onCreateDialog(View, Bundle) and then returns {@link #dialog}.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Set by onCreateDialog(View, Bundle); subclasses size and dim its window afterwards.
     */
    protected Dialog dialog;

    /**
     * Builds a title-less dialog around the given view with a transparent window background, so
     * only the layout itself is drawn.
     */
    protected void onCreateDialog(@NonNull View view, @Nullable Bundle savedInstanceState) {
        dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Dismisses the dialog; state loss is allowed because it may be called from asynchronous
     * callbacks after the activity has saved its state.
     */
    protected void close() {
        dismissAllowingStateLoss();
    }
}

/*
 * Holder for a single-button row; the button's text, colour and click listener are fixed when the
 * holder is created, and binding changes none of them.
 */
package com.sylenix.frogweather.adapters;

import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import com.sylenix.frogweather.R;

public class GenericButtonViewHolder extends BaseViewHolder {

    private Button genericButton;

    /**
     * Any reused holder of the same view type shows the same button, since nothing is set per
     * position.
     */
    public GenericButtonViewHolder(View view, String buttonText, int textColor,
                                   View.OnClickListener clickListener, FragmentActivity activity) {
        super(view, activity);
        genericButton = view.findViewById(R.id.genericButton);
        genericButton.setText(buttonText);
        genericButton.setTextColor(textColor);
        genericButton.setOnClickListener(clickListener);
    }

    @Override
    public void onBind(int position) {
        super.onBind(position);
    }

    @Override
    protected void clear() {
    }
}

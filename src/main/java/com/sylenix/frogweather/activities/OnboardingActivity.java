/*
 * Shows two unit-system cards on first launch and closes with RESULT_OK once the view model
 * accepts the chosen system. A card tap only tells the view model which system was picked. Its
 * LiveData then calls showSelection, which restyles both cards and enables the button, so the
 * screen always follows the view model's state. Back exits the task rather than skipping the
 * choice. The entrance animation runs only on a fresh start, not after the activity is recreated.
 */
package com.sylenix.frogweather.activities;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.sylenix.frogweather.R;
import com.sylenix.frogweather.viewmodels.OnboardingViewModel;

public class OnboardingActivity extends BaseActivity {

    /**
     * Scale of the selected card. styleCard compares the card's current scaleX with it so a card
     * already at its target is not animated again.
     */
    private static final float SELECTED_SCALE = 1.04f;

    private OnboardingViewModel viewModel;
    private View metricCard;
    private View imperialCard;
    private TextView getStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);

        viewModel = new ViewModelProvider(this).get(OnboardingViewModel.class);

        metricCard = findViewById(R.id.onboardingMetricCard);
        imperialCard = findViewById(R.id.onboardingImperialCard);
        getStarted = findViewById(R.id.onboardingGetStarted);

        // The last argument is the key passed to selectUnitSystem, so it must match the literals
        // that showSelection compares against.
        setupCard(metricCard, R.drawable.ic_onboarding_thermometer, R.string.unit_system_metric, "°C · km/h · hPa", "metric");
        setupCard(imperialCard, R.drawable.ic_onboarding_flag, R.string.unit_system_imperial, "°F · mph · inHg", "imperial");

        // Because the view model survives rotation, the LiveData hands back the kept selection,
        // which restores the card styles and the button state.
        viewModel.getSelectedUnitSystem().observe(this, this::showSelection);

        getStarted.setOnClickListener(view -> {
            // When confirm returns false, the activity stays open and nothing else happens.
            if (viewModel.confirm(this)) {
                setResult(Activity.RESULT_OK);
                finish();
                // Called right after finish so the default exit transition is replaced by a
                // crossfade.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Closes this activity and every activity below it in the task, so the user cannot
                // reach the app without choosing a system.
                finishAffinity();
            }
        });

        if (savedInstanceState == null) {
            playCardsEntrance();
        }
    }

    private void setupCard(View card, int iconRes, int titleRes, String subtitle, String unitSystem) {
        ((ImageView) card.findViewById(R.id.onboardingCardIcon)).setImageResource(iconRes);
        ((TextView) card.findViewById(R.id.onboardingCardTitle)).setText(titleRes);
        ((TextView) card.findViewById(R.id.onboardingCardSubtitle)).setText(subtitle);
        card.setOnClickListener(view -> viewModel.selectUnitSystem(unitSystem));
    }

    /**
     * Observes the selected unit system: styles both cards (spring-animating the selected one)
     * and enables the Get Started button.
     */
    private void showSelection(String unitSystem) {
        styleCard(metricCard, "metric".equals(unitSystem), ContextCompat.getColor(this, R.color.onboardingMetric));
        styleCard(imperialCard, "imperial".equals(unitSystem), ContextCompat.getColor(this, R.color.onboardingImperial));
        // A null value means nothing has been picked yet, so the button stays disabled.
        getStarted.setEnabled(unitSystem != null);
    }

    /**
     * Paints the rounded card background: unit-color fill with white content when selected,
     * neutral surface with a hairline stroke when not. Scales slightly up while selected.
     */
    private void styleCard(View card, boolean selected, int unitColor) {
        float density = getResources().getDisplayMetrics().density;

        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(20f * density);
        if (selected) {
            background.setColor(unitColor);
        } else {
            background.setColor(ContextCompat.getColor(this, R.color.onboardingCardBackground));
            // The stroke is at least one pixel wide: density 0.75 rounds to 1, and density 2.625
            // rounds to 3.
            background.setStroke(Math.max(1, Math.round(density)), ContextCompat.getColor(this, R.color.onboardingCardStroke));
        }
        card.setBackground(background);
        card.setElevation(selected ? 8f * density : 0f);

        ((ImageView) card.findViewById(R.id.onboardingCardIcon))
                .setImageTintList(ColorStateList.valueOf(selected ? Color.WHITE : unitColor));
        ((TextView) card.findViewById(R.id.onboardingCardTitle))
                .setTextColor(selected ? Color.WHITE : ContextCompat.getColor(this, R.color.onboardingTextPrimary));
        ((TextView) card.findViewById(R.id.onboardingCardSubtitle))
                .setTextColor(selected ? Color.argb(217, 255, 255, 255) : ContextCompat.getColor(this, R.color.onboardingTextSecondary));

        float targetScale = selected ? SELECTED_SCALE : 1f;
        // Repeated emissions of the same selection leave a card that is already at its target
        // scale untouched.
        if (card.getScaleX() != targetScale) {
            card.animate()
                    .scaleX(targetScale)
                    .scaleY(targetScale)
                    .setStartDelay(0L)
                    .setDuration(300L)
                    .setInterpolator(new OvershootInterpolator(2f))
                    .start();
        }
    }

    private void playCardsEntrance() {
        // The offset is 40 dp, which is 120 px at density 3. The metric card slides in from the
        // left and the imperial card from the right.
        float offset = 40f * getResources().getDisplayMetrics().density;
        slideIn(metricCard, -offset);
        slideIn(imperialCard, offset);
    }

    private void slideIn(View card, float fromX) {
        // The card is hidden before the animation starts so it is not seen at its final spot
        // during the 150 ms start delay.
        card.setAlpha(0f);
        card.setTranslationX(fromX);
        card.animate()
                .alpha(1f)
                .translationX(0f)
                .setStartDelay(150L)
                .setDuration(450L)
                .setInterpolator(new DecelerateInterpolator())
                .start();
    }
}

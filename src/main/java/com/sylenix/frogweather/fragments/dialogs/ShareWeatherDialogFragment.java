/*
 * Shows one weather entry as a square share card and lets the user share it or skip.
 * onCreateDialog reads an ImmutableWeather from the "weather" argument and wraps it in a Weather.
 * It works out whether the entry falls today or tomorrow, stores that in two fields, and then
 * fills the card through setShareScreenComponents, which reads those fields. The share button
 * hides both buttons, shows the site text and passes the card layout to AppUtils.shareWeather.
 * Success, error and skip each log an analytics event and close the dialog, and a failure while
 * reading the weather or wiring the card closes it at once.
 */
package com.sylenix.frogweather.fragments.dialogs;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.RenderMode;
import com.bumptech.glide.Glide;
import com.sylenix.frogweather.R;
import com.sylenix.frogweather.listeners.GenericListener;
import com.sylenix.frogweather.models.ImmutableWeather;
import com.sylenix.frogweather.models.ScreenSize;
import com.sylenix.frogweather.models.Weather;
import com.sylenix.frogweather.utils.AppUtils;
import com.sylenix.frogweather.utils.CalcUtils;
import com.sylenix.frogweather.utils.FirebaseAnalyticsUtils;
import com.sylenix.frogweather.utils.Formatting;
import com.sylenix.frogweather.utils.StringUtils;
import com.sylenix.frogweather.utils.TimeUtils;
import com.sylenix.frogweather.utils.Toasty;
import com.sylenix.frogweather.utils.UIUtils;
import com.sylenix.frogweather.utils.UnitConvertor;
import com.sylenix.frogweather.utils.VisibleSettingsUtils;
import com.sylenix.frogweather.utils.glide.CustomGravityCropTransformation;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.DecimalFormat;

public class ShareWeatherDialogFragment extends BaseDialogFragment {
    private static final String TAG = ShareWeatherDialogFragment.class.getSimpleName();
    /**
     * Set in onCreateDialog before setShareScreenComponents runs; that method uses them to choose
     * between the today layout and the later-day layout, so they must be set first.
     */
    private boolean isToday, isTomorrow;

    public ShareWeatherDialogFragment() {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_dialog_share_weather, null);

        super.onCreateDialog(view, savedInstanceState);
        Formatting formatter = new Formatting(getActivity());

        Bundle bundle = getArguments();

        // layout set
        ScreenSize screenSize = new ScreenSize(getContext());
        // The screen width is used for both sides, so the card is a square as wide as the screen.
        this.dialog.getWindow().setLayout(screenSize.getWidthPx(),
                screenSize.getWidthPx());

        // enable background dim:
        this.dialog.getWindow().getAttributes().dimAmount = 0.9f;
        this.dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // Back presses and outside taps do not close the dialog; only the two buttons or an error
        // do.
        setCancelable(false);

        // A null argument bundle throws here and lands in the catch below, which closes the
        // dialog.
        try {
            ImmutableWeather tempWeather = bundle.getParcelable("weather");
            Weather weather = new Weather(tempWeather);
            isToday = TimeUtils.isToday(weather.getDate());
            isTomorrow = TimeUtils.isTomorrow(weather.getDate());

            setShareScreenComponents(weather, view);
            View rootView = view.findViewById(R.id.shareWeatherLayout);

            final FloatingActionButton shareButton = view.findViewById(R.id.confirmShareButton);
            // The INFINITE repeat keeps the share button pulsing for as long as the dialog is
            // open.
            UIUtils.setPulseAnimation(shareButton, ValueAnimator.INFINITE);
            final FloatingActionButton skipButton = view.findViewById(R.id.cancelShareButton);
            final TextView websiteUrl = view.findViewById(R.id.websiteUrl);
            // The site text stays hidden while the buttons are shown and appears only once sharing
            // starts.
            websiteUrl.setVisibility(View.INVISIBLE);

            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view1) {
                    // The buttons go and the site text appears before shareWeather is called, so
                    // the layout it receives carries the text and not the controls.
                    shareButton.setVisibility(View.GONE);
                    skipButton.setVisibility(View.GONE);
                    websiteUrl.setVisibility(View.VISIBLE);

                    AppUtils.shareWeather(weather, rootView, new GenericListener() {
                        @Override
                        public void onSuccess(Object object) {
                            FirebaseAnalyticsUtils.logEvent("share_weather_completed", null, getContext());
                            close();
                        }

                        @Override
                        public void onError(String errorMessage, Throwable ex) {
                            Log.e(TAG, errorMessage, ex);
                            FirebaseAnalyticsUtils.logEvent("share_weather_error", null, getContext());
                            // The error message from shareWeather is shown to the user, and the
                            // dialog closes in both outcomes.
                            Toasty.error(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
                            close();
                        }
                    }, getActivity());
                }
            });
            skipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FirebaseAnalyticsUtils.logEvent("share_weather_skipped", null, getContext());
                    close();
                }
            });

        } catch (Throwable ex) {
            // The dialog is closed but still returned below, because onCreateDialog must return a
            // Dialog.
            Log.e(TAG, "error getting the weather from bundle", ex);
            close();
        }

        return this.dialog;
    }

    private void setShareScreenComponents(final Weather weather, final View view) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Twenty-four-hour time is used unless the visible setting asks for AM/PM.
        boolean is24HourFormat = !VisibleSettingsUtils.isAMPMTime(getContext()); // HH:mm

        final TextView cityNameTextView = view.findViewById(R.id.cityName);
        final TextView dayDate = view.findViewById(R.id.dayDate);
        final ConstraintLayout dayTemperatureLayout = view.findViewById(R.id.dayTemperatureLayout);
        final TextView dayTemperatureTextView = view.findViewById(R.id.dayTemperature);
        final TextView dayDescriptionTextView = view.findViewById(R.id.dayDescription);
        final TextView dayBiggerDescriptionTextView = view.findViewById(R.id.dayBiggerDescription);
        final TextView dayMaxMinTextView = view.findViewById(R.id.dayMaxMin);
        final TextView dayFeelsLikeTemperatureTextView = view.findViewById(R.id.dayFeelsLikeTemperature);

        // City Name
        String cityName = weather.getCity();
        cityNameTextView.setText(cityName);

        // Animation
        final LottieAnimationView dayIcon = view.findViewById(R.id.dayIcon);
        dayIcon.setRenderMode(RenderMode.HARDWARE);
        dayIcon.enableMergePathsForKitKatAndAbove(true);
        // The raw animation resource is chosen from the weather and loaded asynchronously; it
        // plays only when the composition arrives, and the null checks skip playback if either the
        // composition or the view is missing.
        int weatherAnimation = UIUtils.getWeatherAnimation(weather);
        LottieCompositionFactory
                .fromRawRes(getContext(), weatherAnimation)
                .addListener(new LottieListener<LottieComposition>() {
                    @Override
                    public void onResult(LottieComposition lottieComposition) {
                        if (lottieComposition != null && dayIcon != null) {
                            dayIcon.setComposition(lottieComposition);
                            dayIcon.playAnimation();
                        }
                    }
                });

        // Temperatures values
        String temperature = weather.getTemperature() != null ? weather.getTemperature() : "0";
        // A null value becomes "0" and an unparsable one falls back to parseFloat's default of 0
        // before it is converted to the unit in prefs; for example, a null max parses to 0.0 and
        // is then converted.
        float temperatureFl = UnitConvertor.convertTemperature(CalcUtils.parseFloat(temperature, 0), prefs);
        String temperatureMin = weather.getTemperatureMin() != null ? weather.getTemperatureMin() : "0";
        float temperatureMinFl = UnitConvertor.convertTemperature(CalcUtils.parseFloat(temperatureMin, 0), prefs);
        float temperatureMinFlCelsius = UnitConvertor.convertTemperature(CalcUtils.parseFloat(temperatureMin, 0), "°C");
        String temperatureMax = weather.getTemperatureMax() != null ? weather.getTemperatureMax() : "0";
        float temperatureMaxFl = UnitConvertor.convertTemperature(CalcUtils.parseFloat(temperatureMax, 0), prefs);
        String feelsTemperature = weather.getFeelsTemperature() != null ? weather.getFeelsTemperature() : "0";
        float feelsTemperatureFl = UnitConvertor.convertTemperature(CalcUtils.parseFloat(feelsTemperature, 0), prefs);

        // round temperatures if integer display is enabled:
        if (prefs.getBoolean("temperatureInteger", true)) {
            temperatureFl = Math.round(temperatureFl);
            temperatureMinFl = Math.round(temperatureMinFl);
            temperatureMaxFl = Math.round(temperatureMaxFl);
            feelsTemperatureFl = Math.round(feelsTemperatureFl);
        }

        if (isToday) {
            // Only today's card adds the time of the entry, formatted with is24HourFormat.
            dayDate.setText(getString(R.string.today) + ", " + TimeUtils.getDateDayMonthString(weather.getDate(), getContext()) + " - " + TimeUtils.getHoursMinutesString(weather.getDate(), is24HourFormat, getContext()));

            // With rounding turned off, DecimalFormat("0") still drops the decimals but rounds
            // half to even, so 22.5 shows as 22 where Math.round would have given 23.
            dayTemperatureTextView.setText(new DecimalFormat("0").format(temperatureFl));
            // The pattern "0°" appends a degree sign, which the main temperature above is shown
            // without.
            dayFeelsLikeTemperatureTextView.setText(getString(R.string.temperatureFeelsLike) + " " + new DecimalFormat("0°").format(feelsTemperatureFl));

            dayDescriptionTextView.setText(StringUtils.capitalize(weather.getDescription()));

            dayDescriptionTextView.setVisibility(View.VISIBLE);
            dayTemperatureLayout.setVisibility(View.VISIBLE);
            dayBiggerDescriptionTextView.setVisibility(View.GONE);
            dayFeelsLikeTemperatureTextView.setVisibility(View.VISIBLE);
        } else {
            // Later days show no current temperature or feels-like value, only the larger
            // description; a date two or more days ahead gets no prefix.
            String prefix = isTomorrow ? (getString(R.string.tomorrow) + ", ") : "";
            dayDate.setText(prefix + TimeUtils.getDateDayMonthString(weather.getDate(), getContext()));
            dayBiggerDescriptionTextView.setText(StringUtils.capitalize(weather.getDescription()));
            dayDescriptionTextView.setVisibility(View.GONE);
            dayTemperatureLayout.setVisibility(View.GONE);
            dayBiggerDescriptionTextView.setVisibility(View.VISIBLE);
            dayFeelsLikeTemperatureTextView.setVisibility(View.GONE);
        }

        // Max and min are set after the branch, so both layouts show them.
        dayMaxMinTextView.setText(getString(R.string.temperatureMax) + " " + new DecimalFormat("0°").format(temperatureMaxFl) + "  " +
                getString(R.string.temperatureMin) + " " + new DecimalFormat("0°").format(temperatureMinFl));

        // Background Image
        final ImageView bckImageView = view.findViewById(R.id.dayMainImage);
        // The background is chosen from this weather entry, unlike the random pick used on the
        // splash screen.
        int backgroundImageId = UIUtils.getFrogBackgroundImageId(weather, getContext());
        // A failed image load is only logged; the text and buttons of the card are already set up
        // by this point.
        try {
            Log.d(TAG, "dayMainImageId:" + backgroundImageId);
            Glide.with(getContext())
                    .load(backgroundImageId)
                    .transform(new CustomGravityCropTransformation(Gravity.BOTTOM))
                    .into(bckImageView);
        } catch (Throwable ex) {
            ex.printStackTrace();
            Log.e(TAG, "Error loading frog image as background", ex);
        }
    }
}

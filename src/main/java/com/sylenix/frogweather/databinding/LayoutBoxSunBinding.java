package com.sylenix.frogweather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylenix.frogweather.R;
import com.sylenix.frogweather.components.sunview.ssv.SunriseSunsetView;

/**
 * A view binding class for the layout resource {@code layout/layout_box_sun.xml}.
 */
public final class LayoutBoxSunBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot. This is the same object as mainSunriseSunsetBox.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A reference to the view with the ID {@code astronomicalTwilightLayout}.
   */
  @NonNull
  public final ConstraintLayout astronomicalTwilightLayout;

  /**
   * A reference to the view with the ID {@code blueHourLayout}.
   */
  @NonNull
  public final ConstraintLayout blueHourLayout;

  /**
   * A reference to the view with the ID {@code blueHourTitle}.
   */
  @NonNull
  public final TextView blueHourTitle;

  /**
   * A reference to the view with the ID {@code blueRise}.
   */
  @NonNull
  public final TextView blueRise;

  /**
   * A reference to the view with the ID {@code blueRiseLabel}.
   */
  @NonNull
  public final TextView blueRiseLabel;

  /**
   * A reference to the view with the ID {@code blueSet}.
   */
  @NonNull
  public final TextView blueSet;

  /**
   * A reference to the view with the ID {@code blueSetLabel}.
   */
  @NonNull
  public final TextView blueSetLabel;

  /**
   * A reference to the view with the ID {@code civilTwilightLayout}.
   */
  @NonNull
  public final ConstraintLayout civilTwilightLayout;

  /**
   * A reference to the view with the ID {@code dawnAstronomical}.
   */
  @NonNull
  public final TextView dawnAstronomical;

  /**
   * A reference to the view with the ID {@code dawnAstronomicalLabel}.
   */
  @NonNull
  public final TextView dawnAstronomicalLabel;

  /**
   * A reference to the view with the ID {@code dawnCivil}.
   */
  @NonNull
  public final TextView dawnCivil;

  /**
   * A reference to the view with the ID {@code dawnCivilLabel}.
   */
  @NonNull
  public final TextView dawnCivilLabel;

  /**
   * A reference to the view with the ID {@code dawnNautical}.
   */
  @NonNull
  public final TextView dawnNautical;

  /**
   * A reference to the view with the ID {@code dawnNauticalLabel}.
   */
  @NonNull
  public final TextView dawnNauticalLabel;

  /**
   * A reference to the view with the ID {@code dayInfoDivider}.
   */
  @NonNull
  public final View dayInfoDivider;

  /**
   * A reference to the view with the ID {@code dayInfoLayout}.
   */
  @NonNull
  public final ConstraintLayout dayInfoLayout;

  /**
   * A reference to the view with the ID {@code dayInfoTitle}.
   */
  @NonNull
  public final TextView dayInfoTitle;

  /**
   * A reference to the view with the ID {@code divider2}.
   */
  @NonNull
  public final View divider2;

  /**
   * A reference to the view with the ID {@code divider3}.
   */
  @NonNull
  public final View divider3;

  /**
   * A reference to the view with the ID {@code divider4}.
   */
  @NonNull
  public final View divider4;

  /**
   * A reference to the view with the ID {@code divider5}.
   */
  @NonNull
  public final View divider5;

  /**
   * A reference to the view with the ID {@code divider6}.
   */
  @NonNull
  public final View divider6;

  /**
   * A reference to the view with the ID {@code duskAstronomical}.
   */
  @NonNull
  public final TextView duskAstronomical;

  /**
   * A reference to the view with the ID {@code duskAstronomicalLabel}.
   */
  @NonNull
  public final TextView duskAstronomicalLabel;

  /**
   * A reference to the view with the ID {@code duskCivil}.
   */
  @NonNull
  public final TextView duskCivil;

  /**
   * A reference to the view with the ID {@code duskCivilLabel}.
   */
  @NonNull
  public final TextView duskCivilLabel;

  /**
   * A reference to the view with the ID {@code duskNautical}.
   */
  @NonNull
  public final TextView duskNautical;

  /**
   * A reference to the view with the ID {@code duskNauticalLabel}.
   */
  @NonNull
  public final TextView duskNauticalLabel;

  /**
   * A reference to the view with the ID {@code expandSunImg}.
   */
  @NonNull
  public final ImageView expandSunImg;

  /**
   * A reference to the view with the ID {@code goldenHourLayout}.
   */
  @NonNull
  public final ConstraintLayout goldenHourLayout;

  /**
   * A reference to the view with the ID {@code goldenHourTitle}.
   */
  @NonNull
  public final TextView goldenHourTitle;

  /**
   * A reference to the view with the ID {@code goldenRise}.
   */
  @NonNull
  public final TextView goldenRise;

  /**
   * A reference to the view with the ID {@code goldenRiseLabel}.
   */
  @NonNull
  public final TextView goldenRiseLabel;

  /**
   * A reference to the view with the ID {@code goldenSet}.
   */
  @NonNull
  public final TextView goldenSet;

  /**
   * A reference to the view with the ID {@code goldenSetLabel}.
   */
  @NonNull
  public final TextView goldenSetLabel;

  /**
   * A reference to the view with the ID {@code guideline0}.
   */
  @NonNull
  public final Guideline guideline0;

  /**
   * A reference to the view with the ID {@code guideline3}.
   */
  @NonNull
  public final Guideline guideline3;

  /**
   * A reference to the view with the ID {@code guideline4}.
   */
  @NonNull
  public final Guideline guideline4;

  /**
   * A reference to the view with the ID {@code guideline5}.
   */
  @NonNull
  public final Guideline guideline5;

  /**
   * A reference to the view with the ID {@code guideline6}.
   */
  @NonNull
  public final Guideline guideline6;

  /**
   * A reference to the view with the ID {@code guideline7}.
   */
  @NonNull
  public final Guideline guideline7;

  /**
   * A reference to the view with the ID {@code lengthOfDay}.
   */
  @NonNull
  public final TextView lengthOfDay;

  /**
   * A reference to the view with the ID {@code lengthOfDayLabel}.
   */
  @NonNull
  public final TextView lengthOfDayLabel;

  /**
   * The root layout of this binding.
   */
  @NonNull
  public final ConstraintLayout mainSunriseSunsetBox;

  /**
   * A reference to the view with the ID {@code nauticalTwilightLayout}.
   */
  @NonNull
  public final ConstraintLayout nauticalTwilightLayout;

  /**
   * A reference to the view with the ID {@code remaniningDaylightNightTime}.
   */
  @NonNull
  public final TextView remaniningDaylightNightTime;

  /**
   * A reference to the view with the ID {@code remaniningDaylightNightTimeLabel}.
   */
  @NonNull
  public final TextView remaniningDaylightNightTimeLabel;

  /**
   * A reference to the view with the ID {@code solarNoon}.
   */
  @NonNull
  public final TextView solarNoon;

  /**
   * A reference to the view with the ID {@code solarNoonLabel}.
   */
  @NonNull
  public final TextView solarNoonLabel;

  /**
   * A reference to the view with the ID {@code sunView}.
   */
  @NonNull
  public final SunriseSunsetView sunView;

  /**
   * A reference to the view with the ID {@code sunriseLabel}.
   */
  @NonNull
  public final TextView sunriseLabel;

  /**
   * A reference to the view with the ID {@code sunriseTime}.
   */
  @NonNull
  public final TextView sunriseTime;

  /**
   * A reference to the view with the ID {@code sunsetLabel}.
   */
  @NonNull
  public final TextView sunsetLabel;

  /**
   * A reference to the view with the ID {@code sunsetSunrise}.
   */
  @NonNull
  public final TextView sunsetSunrise;

  /**
   * A reference to the view with the ID {@code sunsetTime}.
   */
  @NonNull
  public final TextView sunsetTime;

  /**
   * A reference to the view with the ID {@code twilightAstronomicalTitle}.
   */
  @NonNull
  public final TextView twilightAstronomicalTitle;

  /**
   * A reference to the view with the ID {@code twilightCivilTitle}.
   */
  @NonNull
  public final TextView twilightCivilTitle;

  /**
   * A reference to the view with the ID {@code twilightNauticalTitle}.
   */
  @NonNull
  public final TextView twilightNauticalTitle;

  private LayoutBoxSunBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout astronomicalTwilightLayout,
      @NonNull ConstraintLayout blueHourLayout, @NonNull TextView blueHourTitle,
      @NonNull TextView blueRise, @NonNull TextView blueRiseLabel, @NonNull TextView blueSet,
      @NonNull TextView blueSetLabel, @NonNull ConstraintLayout civilTwilightLayout,
      @NonNull TextView dawnAstronomical, @NonNull TextView dawnAstronomicalLabel,
      @NonNull TextView dawnCivil, @NonNull TextView dawnCivilLabel,
      @NonNull TextView dawnNautical, @NonNull TextView dawnNauticalLabel,
      @NonNull View dayInfoDivider, @NonNull ConstraintLayout dayInfoLayout,
      @NonNull TextView dayInfoTitle, @NonNull View divider2, @NonNull View divider3,
      @NonNull View divider4, @NonNull View divider5, @NonNull View divider6,
      @NonNull TextView duskAstronomical, @NonNull TextView duskAstronomicalLabel,
      @NonNull TextView duskCivil, @NonNull TextView duskCivilLabel,
      @NonNull TextView duskNautical, @NonNull TextView duskNauticalLabel,
      @NonNull ImageView expandSunImg, @NonNull ConstraintLayout goldenHourLayout,
      @NonNull TextView goldenHourTitle, @NonNull TextView goldenRise,
      @NonNull TextView goldenRiseLabel, @NonNull TextView goldenSet,
      @NonNull TextView goldenSetLabel, @NonNull Guideline guideline0, @NonNull Guideline guideline3,
      @NonNull Guideline guideline4, @NonNull Guideline guideline5, @NonNull Guideline guideline6,
      @NonNull Guideline guideline7, @NonNull TextView lengthOfDay,
      @NonNull TextView lengthOfDayLabel, @NonNull ConstraintLayout mainSunriseSunsetBox,
      @NonNull ConstraintLayout nauticalTwilightLayout,
      @NonNull TextView remaniningDaylightNightTime,
      @NonNull TextView remaniningDaylightNightTimeLabel, @NonNull TextView solarNoon,
      @NonNull TextView solarNoonLabel, @NonNull SunriseSunsetView sunView,
      @NonNull TextView sunriseLabel, @NonNull TextView sunriseTime, @NonNull TextView sunsetLabel,
      @NonNull TextView sunsetSunrise, @NonNull TextView sunsetTime,
      @NonNull TextView twilightAstronomicalTitle, @NonNull TextView twilightCivilTitle,
      @NonNull TextView twilightNauticalTitle) {
    // No checks are needed here because bind has already verified every view. Each field keeps the
    // view it is given for the life of the binding.
    this.rootView = rootView;
    this.astronomicalTwilightLayout = astronomicalTwilightLayout;
    this.blueHourLayout = blueHourLayout;
    this.blueHourTitle = blueHourTitle;
    this.blueRise = blueRise;
    this.blueRiseLabel = blueRiseLabel;
    this.blueSet = blueSet;
    this.blueSetLabel = blueSetLabel;
    this.civilTwilightLayout = civilTwilightLayout;
    this.dawnAstronomical = dawnAstronomical;
    this.dawnAstronomicalLabel = dawnAstronomicalLabel;
    this.dawnCivil = dawnCivil;
    this.dawnCivilLabel = dawnCivilLabel;
    this.dawnNautical = dawnNautical;
    this.dawnNauticalLabel = dawnNauticalLabel;
    this.dayInfoDivider = dayInfoDivider;
    this.dayInfoLayout = dayInfoLayout;
    this.dayInfoTitle = dayInfoTitle;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.divider5 = divider5;
    this.divider6 = divider6;
    this.duskAstronomical = duskAstronomical;
    this.duskAstronomicalLabel = duskAstronomicalLabel;
    this.duskCivil = duskCivil;
    this.duskCivilLabel = duskCivilLabel;
    this.duskNautical = duskNautical;
    this.duskNauticalLabel = duskNauticalLabel;
    this.expandSunImg = expandSunImg;
    this.goldenHourLayout = goldenHourLayout;
    this.goldenHourTitle = goldenHourTitle;
    this.goldenRise = goldenRise;
    this.goldenRiseLabel = goldenRiseLabel;
    this.goldenSet = goldenSet;
    this.goldenSetLabel = goldenSetLabel;
    this.guideline0 = guideline0;
    this.guideline3 = guideline3;
    this.guideline4 = guideline4;
    this.guideline5 = guideline5;
    this.guideline6 = guideline6;
    this.guideline7 = guideline7;
    this.lengthOfDay = lengthOfDay;
    this.lengthOfDayLabel = lengthOfDayLabel;
    this.mainSunriseSunsetBox = mainSunriseSunsetBox;
    this.nauticalTwilightLayout = nauticalTwilightLayout;
    this.remaniningDaylightNightTime = remaniningDaylightNightTime;
    this.remaniningDaylightNightTimeLabel = remaniningDaylightNightTimeLabel;
    this.solarNoon = solarNoon;
    this.solarNoonLabel = solarNoonLabel;
    this.sunView = sunView;
    this.sunriseLabel = sunriseLabel;
    this.sunriseTime = sunriseTime;
    this.sunsetLabel = sunsetLabel;
    this.sunsetSunrise = sunsetSunrise;
    this.sunsetTime = sunsetTime;
    this.twilightAstronomicalTitle = twilightAstronomicalTitle;
    this.twilightCivilTitle = twilightCivilTitle;
    this.twilightNauticalTitle = twilightNauticalTitle;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers get the root without a
   * cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBoxSunBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no parent-specific layout params and is left unattached, so the
    // caller must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates layout_box_sun and binds its views. parent may be null only when attachToParent is
   * false.
   */
  @NonNull
  public static LayoutBoxSunBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, even when attachToParent is true. Passing parent only
    // gives the root layout params that suit that parent's type. Attaching by hand afterwards
    // means bind always gets the inflated layout root, not the parent that LayoutInflater returns
    // when it attaches.
    View root = inflater.inflate(R.layout.layout_box_sun, parent, false);
    // attachToParent may be true only with a non-null parent; otherwise addView is called on null
    // and throws a NullPointerException, despite the @Nullable on parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds a root inflated from layout_box_sun. Every listed child is required. Lookups run in
   * field order and stop at the first absent one, and the root must be a ConstraintLayout.
   */
  @NonNull
  public static LayoutBoxSunBinding bind(@NonNull View rootView) {
    // Each required child is looked up in order; the first missing one is reported below.
    int id;
    // Every failed lookup breaks out of this labeled block with id still holding the ID that
    // failed. So the throw below is reached only when a view is missing, and a full pass returns
    // from inside the block.
    missingId: {
      id = R.id.astronomicalTwilightLayout;
      // A null result means no view under the root carries this ID. The result is cast to the
      // declared type on assignment, so an ID placed on a view of another class throws
      // ClassCastException rather than taking the missing-view path.
      ConstraintLayout astronomicalTwilightLayout = ViewBindings.findChildViewById(rootView, id);
      if (astronomicalTwilightLayout == null) {
        break missingId;
      }

      id = R.id.blueHourLayout;
      ConstraintLayout blueHourLayout = ViewBindings.findChildViewById(rootView, id);
      if (blueHourLayout == null) {
        break missingId;
      }

      id = R.id.blueHourTitle;
      TextView blueHourTitle = ViewBindings.findChildViewById(rootView, id);
      if (blueHourTitle == null) {
        break missingId;
      }

      id = R.id.blueRise;
      TextView blueRise = ViewBindings.findChildViewById(rootView, id);
      if (blueRise == null) {
        break missingId;
      }

      id = R.id.blueRiseLabel;
      TextView blueRiseLabel = ViewBindings.findChildViewById(rootView, id);
      if (blueRiseLabel == null) {
        break missingId;
      }

      id = R.id.blueSet;
      TextView blueSet = ViewBindings.findChildViewById(rootView, id);
      if (blueSet == null) {
        break missingId;
      }

      id = R.id.blueSetLabel;
      TextView blueSetLabel = ViewBindings.findChildViewById(rootView, id);
      if (blueSetLabel == null) {
        break missingId;
      }

      id = R.id.civilTwilightLayout;
      ConstraintLayout civilTwilightLayout = ViewBindings.findChildViewById(rootView, id);
      if (civilTwilightLayout == null) {
        break missingId;
      }

      id = R.id.dawnAstronomical;
      TextView dawnAstronomical = ViewBindings.findChildViewById(rootView, id);
      if (dawnAstronomical == null) {
        break missingId;
      }

      id = R.id.dawnAstronomicalLabel;
      TextView dawnAstronomicalLabel = ViewBindings.findChildViewById(rootView, id);
      if (dawnAstronomicalLabel == null) {
        break missingId;
      }

      id = R.id.dawnCivil;
      TextView dawnCivil = ViewBindings.findChildViewById(rootView, id);
      if (dawnCivil == null) {
        break missingId;
      }

      id = R.id.dawnCivilLabel;
      TextView dawnCivilLabel = ViewBindings.findChildViewById(rootView, id);
      if (dawnCivilLabel == null) {
        break missingId;
      }

      id = R.id.dawnNautical;
      TextView dawnNautical = ViewBindings.findChildViewById(rootView, id);
      if (dawnNautical == null) {
        break missingId;
      }

      id = R.id.dawnNauticalLabel;
      TextView dawnNauticalLabel = ViewBindings.findChildViewById(rootView, id);
      if (dawnNauticalLabel == null) {
        break missingId;
      }

      id = R.id.dayInfoDivider;
      View dayInfoDivider = ViewBindings.findChildViewById(rootView, id);
      if (dayInfoDivider == null) {
        break missingId;
      }

      id = R.id.dayInfoLayout;
      ConstraintLayout dayInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (dayInfoLayout == null) {
        break missingId;
      }

      id = R.id.dayInfoTitle;
      TextView dayInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (dayInfoTitle == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.divider4;
      View divider4 = ViewBindings.findChildViewById(rootView, id);
      if (divider4 == null) {
        break missingId;
      }

      id = R.id.divider5;
      View divider5 = ViewBindings.findChildViewById(rootView, id);
      if (divider5 == null) {
        break missingId;
      }

      id = R.id.divider6;
      View divider6 = ViewBindings.findChildViewById(rootView, id);
      if (divider6 == null) {
        break missingId;
      }

      id = R.id.duskAstronomical;
      TextView duskAstronomical = ViewBindings.findChildViewById(rootView, id);
      if (duskAstronomical == null) {
        break missingId;
      }

      id = R.id.duskAstronomicalLabel;
      TextView duskAstronomicalLabel = ViewBindings.findChildViewById(rootView, id);
      if (duskAstronomicalLabel == null) {
        break missingId;
      }

      id = R.id.duskCivil;
      TextView duskCivil = ViewBindings.findChildViewById(rootView, id);
      if (duskCivil == null) {
        break missingId;
      }

      id = R.id.duskCivilLabel;
      TextView duskCivilLabel = ViewBindings.findChildViewById(rootView, id);
      if (duskCivilLabel == null) {
        break missingId;
      }

      id = R.id.duskNautical;
      TextView duskNautical = ViewBindings.findChildViewById(rootView, id);
      if (duskNautical == null) {
        break missingId;
      }

      id = R.id.duskNauticalLabel;
      TextView duskNauticalLabel = ViewBindings.findChildViewById(rootView, id);
      if (duskNauticalLabel == null) {
        break missingId;
      }

      id = R.id.expandSunImg;
      ImageView expandSunImg = ViewBindings.findChildViewById(rootView, id);
      if (expandSunImg == null) {
        break missingId;
      }

      id = R.id.goldenHourLayout;
      ConstraintLayout goldenHourLayout = ViewBindings.findChildViewById(rootView, id);
      if (goldenHourLayout == null) {
        break missingId;
      }

      id = R.id.goldenHourTitle;
      TextView goldenHourTitle = ViewBindings.findChildViewById(rootView, id);
      if (goldenHourTitle == null) {
        break missingId;
      }

      id = R.id.goldenRise;
      TextView goldenRise = ViewBindings.findChildViewById(rootView, id);
      if (goldenRise == null) {
        break missingId;
      }

      id = R.id.goldenRiseLabel;
      TextView goldenRiseLabel = ViewBindings.findChildViewById(rootView, id);
      if (goldenRiseLabel == null) {
        break missingId;
      }

      id = R.id.goldenSet;
      TextView goldenSet = ViewBindings.findChildViewById(rootView, id);
      if (goldenSet == null) {
        break missingId;
      }

      id = R.id.goldenSetLabel;
      TextView goldenSetLabel = ViewBindings.findChildViewById(rootView, id);
      if (goldenSetLabel == null) {
        break missingId;
      }

      // Guidelines draw nothing, yet they are required like every other child. Removing one from
      // the layout makes the whole bind fail.
      id = R.id.guideline0;
      Guideline guideline0 = ViewBindings.findChildViewById(rootView, id);
      if (guideline0 == null) {
        break missingId;
      }

      id = R.id.guideline3;
      Guideline guideline3 = ViewBindings.findChildViewById(rootView, id);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.guideline4;
      Guideline guideline4 = ViewBindings.findChildViewById(rootView, id);
      if (guideline4 == null) {
        break missingId;
      }

      id = R.id.guideline5;
      Guideline guideline5 = ViewBindings.findChildViewById(rootView, id);
      if (guideline5 == null) {
        break missingId;
      }

      id = R.id.guideline6;
      Guideline guideline6 = ViewBindings.findChildViewById(rootView, id);
      if (guideline6 == null) {
        break missingId;
      }

      id = R.id.guideline7;
      Guideline guideline7 = ViewBindings.findChildViewById(rootView, id);
      if (guideline7 == null) {
        break missingId;
      }

      id = R.id.lengthOfDay;
      TextView lengthOfDay = ViewBindings.findChildViewById(rootView, id);
      if (lengthOfDay == null) {
        break missingId;
      }

      id = R.id.lengthOfDayLabel;
      TextView lengthOfDayLabel = ViewBindings.findChildViewById(rootView, id);
      if (lengthOfDayLabel == null) {
        break missingId;
      }

      // The root itself is mainSunriseSunsetBox, so it is cast rather than looked up, and the same
      // object is stored again as rootView. A root that is not a ConstraintLayout throws
      // ClassCastException here instead of the missing-view error.
      ConstraintLayout mainSunriseSunsetBox = (ConstraintLayout) rootView;

      id = R.id.nauticalTwilightLayout;
      ConstraintLayout nauticalTwilightLayout = ViewBindings.findChildViewById(rootView, id);
      if (nauticalTwilightLayout == null) {
        break missingId;
      }

      // The ID is matched by its exact name as it stands, remaniningDaylightNightTime, and the
      // label below uses the same stem.
      id = R.id.remaniningDaylightNightTime;
      TextView remaniningDaylightNightTime = ViewBindings.findChildViewById(rootView, id);
      if (remaniningDaylightNightTime == null) {
        break missingId;
      }

      id = R.id.remaniningDaylightNightTimeLabel;
      TextView remaniningDaylightNightTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (remaniningDaylightNightTimeLabel == null) {
        break missingId;
      }

      id = R.id.solarNoon;
      TextView solarNoon = ViewBindings.findChildViewById(rootView, id);
      if (solarNoon == null) {
        break missingId;
      }

      id = R.id.solarNoonLabel;
      TextView solarNoonLabel = ViewBindings.findChildViewById(rootView, id);
      if (solarNoonLabel == null) {
        break missingId;
      }

      // The view under this ID must be a SunriseSunsetView; a plain View or another class here
      // throws ClassCastException on assignment.
      id = R.id.sunView;
      SunriseSunsetView sunView = ViewBindings.findChildViewById(rootView, id);
      if (sunView == null) {
        break missingId;
      }

      id = R.id.sunriseLabel;
      TextView sunriseLabel = ViewBindings.findChildViewById(rootView, id);
      if (sunriseLabel == null) {
        break missingId;
      }

      id = R.id.sunriseTime;
      TextView sunriseTime = ViewBindings.findChildViewById(rootView, id);
      if (sunriseTime == null) {
        break missingId;
      }

      id = R.id.sunsetLabel;
      TextView sunsetLabel = ViewBindings.findChildViewById(rootView, id);
      if (sunsetLabel == null) {
        break missingId;
      }

      id = R.id.sunsetSunrise;
      TextView sunsetSunrise = ViewBindings.findChildViewById(rootView, id);
      if (sunsetSunrise == null) {
        break missingId;
      }

      id = R.id.sunsetTime;
      TextView sunsetTime = ViewBindings.findChildViewById(rootView, id);
      if (sunsetTime == null) {
        break missingId;
      }

      id = R.id.twilightAstronomicalTitle;
      TextView twilightAstronomicalTitle = ViewBindings.findChildViewById(rootView, id);
      if (twilightAstronomicalTitle == null) {
        break missingId;
      }

      id = R.id.twilightCivilTitle;
      TextView twilightCivilTitle = ViewBindings.findChildViewById(rootView, id);
      if (twilightCivilTitle == null) {
        break missingId;
      }

      id = R.id.twilightNauticalTitle;
      TextView twilightNauticalTitle = ViewBindings.findChildViewById(rootView, id);
      if (twilightNauticalTitle == null) {
        break missingId;
      }

      // Arguments are positional and many share a type, so their order must match the
      // constructor's parameter list exactly. Swapping two TextViews still compiles but binds each
      // field to the wrong view.
      return new LayoutBoxSunBinding((ConstraintLayout) rootView, astronomicalTwilightLayout,
          blueHourLayout, blueHourTitle, blueRise, blueRiseLabel, blueSet, blueSetLabel,
          civilTwilightLayout, dawnAstronomical, dawnAstronomicalLabel, dawnCivil, dawnCivilLabel,
          dawnNautical, dawnNauticalLabel, dayInfoDivider, dayInfoLayout, dayInfoTitle, divider2,
          divider3, divider4, divider5, divider6, duskAstronomical, duskAstronomicalLabel,
          duskCivil, duskCivilLabel, duskNautical, duskNauticalLabel, expandSunImg,
          goldenHourLayout, goldenHourTitle, goldenRise, goldenRiseLabel, goldenSet,
          goldenSetLabel, guideline0, guideline3, guideline4, guideline5, guideline6, guideline7,
          lengthOfDay, lengthOfDayLabel, mainSunriseSunsetBox, nauticalTwilightLayout,
          remaniningDaylightNightTime, remaniningDaylightNightTimeLabel, solarNoon, solarNoonLabel,
          sunView, sunriseLabel, sunriseTime, sunsetLabel, sunsetSunrise, sunsetTime,
          twilightAstronomicalTitle, twilightCivilTitle, twilightNauticalTitle);
    }
    // The message uses the full resource name of the last ID tried, which is the first one not
    // found. For a layout that lacks blueRise, only blueRise is reported, even if later views are
    // missing too.
    String missingId = rootView.getResources().getResourceName(id);
    // Binding is all-or-nothing. One absent view fails the whole call, and no partly filled
    // binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Turns a weather reading into the screen's look, and runs small UI helpers around it. Condition
 * and day or night pick theme overlays, colors, backgrounds, Lottie animations and icons. Frog
 * images are found by building candidate names from the condition, day numbers 1 to 7, versions,
 * season and active special-period suffixes. Each name is checked in the remote repository, then
 * among bundled drawables, and a string seed picks one candidate. The rest sets the toolbar title,
 * system bars and status-bar padding, runs animations, and plays an intro splash that starts once
 * frames arrive on time.
 */
package com.sylenix.frogweather.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Choreographer;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.sylenix.frogweather.R;
import com.sylenix.frogweather.tasks.JsonParseResult;
import com.sylenix.frogweather.models.ParsedTodayObjects;
import com.sylenix.frogweather.activities.MainActivity;
import com.sylenix.frogweather.components.MyRecyclerView;
import com.sylenix.frogweather.listeners.GenericListener;
import com.sylenix.frogweather.models.City;
import com.sylenix.frogweather.models.FrogImage;
import com.sylenix.frogweather.models.ImmutableWeather;
import com.sylenix.frogweather.models.Weather;
import com.sylenix.frogweather.models.WeatherTheme;
import com.sylenix.frogweather.repository.RemoteFrogRepository;
import com.sylenix.frogweather.utils.holidays.Season;
import com.sylenix.frogweather.utils.holidays.SpecialPeriodType;

import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class UIUtils {

    static final String TAG = "UIUtils";

    /**
     * Running falling-leaf set for each leaf view, so starting again on the same view can cancel
     * the earlier set first. It is a plain HashMap with no locking, unlike the ConcurrentHashMap
     * cache further down.
     */
    private static final Map<ImageView, android.animation.AnimatorSet> fallingLeafAnimations = new HashMap<>();

    /**
     * Scales each axis on its own, so the aspect ratio follows the requested size: a 400x200
     * bitmap asked for at 100x100 gets scales 0.25 and 0.5. The input bitmap is recycled before
     * returning, so the caller must use only the returned bitmap.
     */
    public static Bitmap getResizedBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        Matrix matrix = new Matrix();

        matrix.postScale(scaleWidth, scaleHeight);

        // Filter false means no bilinear filtering while scaling.
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        bitmap.recycle();
        return resizedBitmap;
    }

    /**
     * Returns silently when the activity or its support action bar is null. Otherwise the toolbar
     * work runs directly on the main thread, or is posted with runOnUiThread from any other
     * thread, because the views it touches belong to the UI thread.
     */
    public static void setActionbarTitle(final City city, final String title, final int lottieAnimationId, final MainActivity activity) {
        if (activity == null) {
            return;
        }

        final ActionBar actionBar = activity.getSupportActionBar();

        if (actionBar == null) {
            return;
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            setActionbarTitleInternal(city, title, lottieAnimationId, activity, actionBar);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setActionbarTitleInternal(city, title, lottieAnimationId, activity, actionBar);
                }
            });
        }
    }

    /**
     * Puts the title into the custom toolbar_city TextView, wires its click and the webcam button,
     * and switches the shared Lottie view between a given animation and the webcam button.
     */
    private static void setActionbarTitleInternal(City city, String title, int lottieAnimationId,
                                                  MainActivity activity, ActionBar actionBar) {
        // The action bar's own title is blanked because the text is shown by the custom
        // toolbar_city view instead.
        actionBar.setTitle("");

        TextView toolbarCity = activity.findViewById(R.id.toolbar_city);
        toolbarCity.setText(title);


        // A view that is fully transparent jumps straight to opaque. Any other alpha fades up to 1
        // over 200 ms.
        if(toolbarCity.getAlpha() == 0.0f) {
            toolbarCity.setAlpha(1.0f);
        } else {
            toolbarCity.animate().alpha(1.0f).setDuration(200);
        }

        toolbarCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the city name opens the city search, passing null.
                activity.searchCities(null);
            }
        });

        toolbarCity.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (keyEvent.equals(MotionEvent.ACTION_DOWN)) {
                    return false;
                }
                return false;
            }
        });

        ImageView toolbarWebcamBtn = activity.findViewById(R.id.toolbar_webcam_btn);

        // The same Lottie view serves as the webcam loading spinner and as the optional title
        // animation set further down.
        final LottieAnimationView toolbarCityAnimation = activity.findViewById(R.id.toolbar_city_animation);
        toolbarCityAnimation.setRenderMode(RenderMode.HARDWARE);
        toolbarCityAnimation.enableMergePathsForKitKatAndAbove(true);


        // The button's visibility is captured at click time. The loading animation replaces the
        // button, and both the success and error callbacks hide the animation again and restore
        // that captured visibility. INVISIBLE keeps the animation's space in the layout.
        toolbarWebcamBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int originalVisibility = toolbarWebcamBtn.getVisibility();

                toolbarCityAnimation.setAnimation(R.raw.loading);
                toolbarCityAnimation.playAnimation();
                toolbarCityAnimation.setVisibility(View.VISIBLE);
                toolbarWebcamBtn.setVisibility(View.INVISIBLE);

                activity.searchWebcams(city, new GenericListener() {
                    @Override
                    public void onSuccess(Object result) {
                        toolbarCityAnimation.setVisibility(View.INVISIBLE);
                        toolbarWebcamBtn.setVisibility(originalVisibility);
                    }

                    @Override
                    public void onError(String errorCode, Throwable error) {
                        toolbarCityAnimation.setVisibility(View.INVISIBLE);
                        toolbarWebcamBtn.setVisibility(originalVisibility);
                    }
                });
            }
        });

        // A positive id plays that animation in place of the webcam button. Zero or a negative id
        // removes the animation view with GONE and leaves the button's visibility as it already
        // was.
        if (lottieAnimationId > 0) {
            toolbarCityAnimation.setRenderMode(RenderMode.HARDWARE);
            toolbarCityAnimation.setAnimation(lottieAnimationId);
            toolbarCityAnimation.playAnimation();
            toolbarCityAnimation.setVisibility(View.VISIBLE);
            toolbarWebcamBtn.setVisibility(View.INVISIBLE);
        } else {
            toolbarCityAnimation.setVisibility(View.GONE);
        }

        // Refreshes the preferred-city icon in the options menu for the same city once the toolbar
        // is set.
        activity.refreshPreferredIconOnOptionMenu(city);
    }

    /**
     * Acts only on API 27 and above, and only when both flags are false. Then it sets the
     * light-navigation-bar flag on the content view; setSystemUiVisibility replaces that view's
     * earlier flags. Every other flag combination leaves the bars alone.
     */
    public static void setNavigationBarMode(Activity activity, boolean darkBackground, boolean darkIcons) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            View decorView = activity.findViewById(android.R.id.content);
            if(!darkBackground && !darkIcons) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        }
    }

    /**
     * Compares against the stored "currentTheme" preference, read as 0 when absent. So with
     * nothing saved, only a currentTheme other than 0 counts as changed.
     */
    public static boolean isChangedTheme(int currentTheme, Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        int theme = settings.getInt("currentTheme", 0);
        return theme != currentTheme;
    }

    /**
     * Gathers overlay, top bar color, background color and background frog image into one
     * WeatherTheme. The overlay lookup uses TimeUtils.isDayTime, while the two colors use
     * TimeUtils.isWeatherForDayTime.
     */
    public static WeatherTheme getWeatherTheme(Weather w, Context context) {
        int themeOverlay = UIUtils.getWeatherThemeOverlay(w, context);
        int topBarBackground = UIUtils.getWeatherTopbarBackgroundColor(w);
        int backgroundColor = UIUtils.getWeatherBackgroundColor(w);
        FrogImage frogImage = UIUtils.getFrogBackgroundImage(w, context);

        return new WeatherTheme(themeOverlay, topBarBackground, backgroundColor, frogImage);
    }

    public static int getWeatherThemeOverlay(Weather w) {
        return getWeatherThemeOverlay(w, null);
    }

    /**
     * FEW_CLOUDS, SCATTERED_CLOUDS and BROKEN_CLOUDS share the clear day and night overlays, while
     * CLOUDY has its own pair. Any condition not listed falls back to the clear pair as well.
     */
    public static int getWeatherThemeOverlay(Weather w, Context context) {
        boolean isDaytime = TimeUtils.isDayTime(w);
        WeatherUtils.WeatherCondition weatherCondition = WeatherUtils.getWeatherCondition(w);

        switch (weatherCondition) {
            case CLEAR: {
                if (isDaytime) {
                    return R.style.AppThemeSunnyDayOverlay;
                } else {
                    return R.style.AppThemeClearNightOverlay;
                }
            }
            case CLOUDY: {
                if (isDaytime) {
                    return R.style.AppThemeCloudyDayOverlay;
                } else {
                    return R.style.AppThemeCloudyNightOverlay;
                }
            }
            case FEW_CLOUDS:
            case SCATTERED_CLOUDS:
            case BROKEN_CLOUDS:
                if (isDaytime) {
                    return R.style.AppThemeSunnyDayOverlay;
                } else {
                    return R.style.AppThemeClearNightOverlay;
                }
            case DRIZZLE:
            case RAIN: {
                if (isDaytime) {
                    return R.style.AppThemeRainyDayOverlay;
                } else {
                    return R.style.AppThemeRainyNightOverlay;
                }
            }
            case STORM:
                if (isDaytime) {
                    return R.style.AppThemeStormDayOverlay;
                } else {
                    return R.style.AppThemeStormNightOverlay;
                }
            case SNOW:
                if (isDaytime) {
                    return R.style.AppThemeSnowyDayOverlay;
                } else {
                    return R.style.AppThemeSnowyNightOverlay;
                }
            case ATMOSPHERE:
                if (isDaytime) {
                    return R.style.AppThemeFoggyDayOverlay;
                } else {
                    return R.style.AppThemeFoggyNightOverlay;
                }
            default:
                if (isDaytime) {
                    return R.style.AppThemeSunnyDayOverlay;
                } else {
                    return R.style.AppThemeClearNightOverlay;
                }
        }
    }

    public static boolean isSystemDarkMode(Context context) {
        // Only the night bits of uiMode are compared, so UI_MODE_NIGHT_UNDEFINED counts as not
        // dark.
        return (context.getResources().getConfiguration().uiMode &
                Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Returns a color resource id, not a resolved color. It groups conditions the same way as the
     * overlay mapping, with the light color variants.
     */
    public static int getWeatherBackgroundColor(Weather w) {
        boolean isDaytime = TimeUtils.isWeatherForDayTime(w);
        WeatherUtils.WeatherCondition weatherCondition = WeatherUtils.getWeatherCondition(w);

        switch (weatherCondition) {
            case CLEAR: {
                if (isDaytime) {
                    return R.color.colorSunnyDayLight;
                } else {
                    return R.color.colorClearNightLight;
                }
            }
            case CLOUDY: {
                if (isDaytime) {
                    return R.color.colorCloudyDayLight;
                } else {
                    return R.color.colorCloudyNightLight;
                }
            }
            case FEW_CLOUDS:
            case SCATTERED_CLOUDS:
            case BROKEN_CLOUDS:
                if (isDaytime) {
                    return R.color.colorSunnyDayLight;
                } else {
                    return R.color.colorClearNightLight;
                }
            case DRIZZLE:
            case RAIN: {
                if (isDaytime) {
                    return R.color.colorRainyDayLight;
                } else {
                    return R.color.colorRainyNightLight;
                }
            }
            case STORM:
                if (isDaytime) {
                    return R.color.colorStormDayLight;
                } else {
                    return R.color.colorStormNightLight;
                }
            case SNOW:
                if (isDaytime) {
                    return R.color.colorSnowDayLight;
                } else {
                    return R.color.colorSnowNightLight;
                }
            case ATMOSPHERE:
                if (isDaytime) {
                    return R.color.colorFoggyDayLight;
                } else {
                    return R.color.colorFoggyNightLight;
                }
            default:
                if (isDaytime) {
                    return R.color.colorSunnyDayLight;
                } else {
                    return R.color.colorClearNightLight;
                }
        }
    }

    /**
     * Returns a color resource id with the same grouping as the background colors. The one
     * exception is SNOW by day, which reuses the cloudy-day top bar color; only snow at night has
     * its own top bar color.
     */
    public static int getWeatherTopbarBackgroundColor(Weather w) {
        boolean isDaytime = TimeUtils.isWeatherForDayTime(w);
        WeatherUtils.WeatherCondition weatherCondition = WeatherUtils.getWeatherCondition(w);

        switch (weatherCondition) {
            case CLEAR: {
                if (isDaytime) {
                    return R.color.colorSunnyDayTopbar;
                } else {
                    return R.color.colorClearNightTopbar;
                }
            }
            case CLOUDY: {
                if (isDaytime) {
                    return R.color.colorCloudyDayTopbar;
                } else {
                    return R.color.colorCloudyNightTopbar;
                }
            }
            case FEW_CLOUDS:
            case SCATTERED_CLOUDS:
            case BROKEN_CLOUDS:
                if (isDaytime) {
                    return R.color.colorSunnyDayTopbar;
                } else {
                    return R.color.colorClearNightTopbar;
                }
            case DRIZZLE:
            case RAIN: {
                if (isDaytime) {
                    return R.color.colorRainyDayTopbar;
                } else {
                    return R.color.colorRainyNightTopbar;
                }
            }
            case STORM:
                if (isDaytime) {
                    return R.color.colorStormDayTopbar;
                } else {
                    return R.color.colorStormNightTopbar;
                }
            case SNOW:
                if (!isDaytime) {
                    return R.color.colorSnowNightTopbar;
                } else {
                    return R.color.colorCloudyDayTopbar;
                }
            case ATMOSPHERE:
                if (isDaytime) {
                    return R.color.colorFoggyDayTopbar;
                } else {
                    return R.color.colorFoggyNightTopbar;
                }
            default:
                if (isDaytime) {
                    return R.color.colorSunnyDayTopbar;
                } else {
                    return R.color.colorClearNightTopbar;
                }
        }
    }

    /**
     * Every case, default included, assigns backgroundId, so the first value is only a starting
     * placeholder. The gradient drawable is loaded through the given context.
     */
    public static Drawable getWeatherTransparentBackground(Weather w, Context context) {
        boolean isDaytime = TimeUtils.isWeatherForDayTime(w);
        WeatherUtils.WeatherCondition weatherCondition = WeatherUtils.getWeatherCondition(w);

        int backgroundId = R.drawable.gradient_background_sunny_day;

        switch (weatherCondition) {
            case CLEAR: {
                if (isDaytime) {
                    backgroundId = R.drawable.gradient_background_sunny_day;
                } else {
                    backgroundId = R.drawable.gradient_background_clear_night;
                }
                break;
            }
            case CLOUDY: {
                if (isDaytime) {
                    backgroundId = R.drawable.gradient_background_cloudy_day;
                } else {
                    backgroundId = R.drawable.gradient_background_cloudy_night;
                }
                break;
            }
            case FEW_CLOUDS:
            case SCATTERED_CLOUDS:
            case BROKEN_CLOUDS:
                if (isDaytime) {
                    backgroundId = R.drawable.gradient_background_sunny_day;
                } else {
                    backgroundId = R.drawable.gradient_background_clear_night;
                }
                break;
            case DRIZZLE:
            case RAIN: {
                if (isDaytime) {
                    backgroundId = R.drawable.gradient_background_rainy_day;
                } else {
                    backgroundId = R.drawable.gradient_background_rainy_night;
                }
                break;
            }
            case STORM:
                if (isDaytime) {
                    backgroundId = R.drawable.gradient_background_storm_day;
                } else {
                    backgroundId = R.drawable.gradient_background_storm_night;
                }
                break;
            case SNOW:
                if (isDaytime) {
                    backgroundId = R.drawable.gradient_background_snow_day;
                } else {
                    backgroundId = R.drawable.gradient_background_snow_night;
                }
                break;
            case ATMOSPHERE:
                if (isDaytime) {
                    backgroundId = R.drawable.gradient_background_foggy_day;
                } else {
                    backgroundId = R.drawable.gradient_background_foggy_night;
                }
                break;
            default:
                if (isDaytime) {
                    backgroundId = R.drawable.gradient_background_sunny_day;
                } else {
                    backgroundId = R.drawable.gradient_background_clear_night;
                }
                break;
        }
        return context.getDrawable(backgroundId);
    }


    /**
     * Resolves the character image id through the bundled-only lookup, then decodes it at half
     * width and half height. An inSampleSize of 2 keeps a quarter of the pixels. With resizeIt the
     * result is forced to 100x100 px, and the decoded bitmap is recycled in the process.
     */
    public static Bitmap getFrogCharacterBitmap(Weather w, boolean resizeIt, Context context) {
        int frogImageId = getFrogCharacterImageId(w, context);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;

        Bitmap temp = BitmapFactory.decodeResource(context.getResources(), frogImageId, options);

        if(resizeIt) {
            temp = getResizedBitmap(temp, 100, 100);
        }

        return temp;
    }

    /**
     * Builds the name prefix, which ends in an underscore so callers can append a day number.
     * STORM uses one prefix by day and night. A condition not listed keeps the starting clear day
     * or night prefix. The day of week only appears in the log line.
     */
    private static String getFrogImageBaseName(Weather w) {
        boolean isDaytime = TimeUtils.isWeatherForDayTime(w);
        WeatherUtils.WeatherCondition weatherCondition = WeatherUtils.getWeatherCondition(w);
        int dayOfWeek = TimeUtils.getDayOfWeek(w);

        String frogImage = isDaytime ? "frog_sunny_" : "frog_clear_night_";

        switch (weatherCondition) {
            case CLEAR: {
                if (isDaytime) {
                    frogImage = "frog_sunny_";
                } else {
                    frogImage = "frog_clear_night_";
                }
                break;
            }
            case CLOUDY:
            case FEW_CLOUDS:
            case SCATTERED_CLOUDS:
            case BROKEN_CLOUDS: {
                if (isDaytime) {
                    frogImage = "frog_cloudy_day_";
                } else {
                    frogImage = "frog_cloudy_night_";
                }
                break;
            }
            case DRIZZLE:
            case RAIN: {
                if (isDaytime) {
                    frogImage = "frog_rainy_day_";
                } else {
                    frogImage = "frog_rainy_night_";
                }
                break;
            }
            case STORM:
                frogImage = "frog_storm_";
                break;
            case SNOW:
                if (isDaytime) {
                    frogImage = "frog_snow_day_";
                } else {
                    frogImage = "frog_snow_night_";
                }
                break;
            case ATMOSPHERE:
                if (isDaytime) {
                    frogImage = "frog_foggy_day_";
                } else {
                    frogImage = "frog_foggy_night_";
                }
                break;
            default:
                break;
        }
        Log.d(TAG, "getFrogImageName: " + frogImage + "(Condition: " + weatherCondition + " day " + dayOfWeek + ")");
        return frogImage;
    }

    /**
     * Widget character images use the offline lookup (checkOnline false), so only bundled
     * drawables are considered.
     */
    public static int getFrogCharacterImageId(Weather w, Context context) {
        return getFrogImageId(w, FrogImageType.WIDGET_CHAR, context);
    }

    /**
     * Background images are the only path here that also asks the remote repository.
     */
    public static FrogImage getFrogBackgroundImage(Weather w, Context context) {
        return getFrogImage(w, FrogImageType.BACKGROUND, true, context);
    }

    /**
     * Suffix appended after the day number when candidate names are built: WIDGET_CHAR turns
     * "frog_sunny_3" into "frog_sunny_3_char", while BACKGROUND adds nothing.
     */
    public enum FrogImageType {
        WIDGET_CHAR("_char"),
        BACKGROUND("");

        private String fileNameSuffix;

        FrogImageType(String suffix) {
            this.fileNameSuffix = TextUtils.isEmpty(suffix) ? "" : suffix;
        }

        public String getFileNameSuffix() {
            return fileNameSuffix;
        }
    }

    /**
     * Always goes through the bundled-only lookup and keeps just the resource id of the chosen
     * image.
     */
    public static int getFrogBackgroundImageId(Weather w, Context context) {
        return getFrogImageId(w, FrogImageType.BACKGROUND, context);
    }

    /**
     * The background frog for the current city's last cached weather, or defaultResId when no
     * cached weather parses.
     */
    public static int getFrogBackgroundImageIdFromLastCachedWeather(int defaultResId, Context context) {
        City city = VisibleSettingsUtils.getCurrentCity(context);
        String json = HiddenSettingsUtils.getCachedLastToday(city, null, true, context);
        if (json == null) {
            return defaultResId;
        }
        ParsedTodayObjects parsed = new ParsedTodayObjects(json, true, context);
        if (parsed.getResult().getStatus() != JsonParseResult.Status.OK) {
            return defaultResId;
        }
        return getFrogBackgroundImageId(parsed.getTodayWeather(), context);
    }

    public static int getFrogImageId(Weather w, FrogImageType frogImageType, Context context) {
        return getFrogImage(w, frogImageType, false, context).getResId();
    }

    /**
     * Collects two candidate pools, special-period variants and plain variants, for all seven day
     * numbers. It then picks one with a seed that stays stable within an hour. If neither pool has
     * anything, a bundled default is used instead.
     */
    private static FrogImage getFrogImage(Weather w, FrogImageType frogImageType, boolean checkOnline, Context context) {
        String frogImageBaseName = getFrogImageBaseName(w);

        // Special periods are tested against the current time, not the weather's date. With no
        // period active this list stays empty, and so does sharedImages below.
        final List<String> activeSpecialPeriodsSuffixes = new ArrayList<>();
        for (SpecialPeriodType specialPeriodType : SpecialPeriodType.values()) {
            if (TimeUtils.isSpecialPeriod(specialPeriodType, ZonedDateTime.now(), context)) {
                activeSpecialPeriodsSuffixes.add(specialPeriodType.getFileNameSuffix());
            }
        }

        // Season comes from today's date and the weather's latitude, then is adjusted by whether
        // the weather counts as cold.
        Season s = WeatherUtils.getFrogImageSeason(Season.fromDate(ZonedDateTime.now().toLocalDate(), w.getLat()), WeatherUtils.isCold(w));

        // A repository exists only when online lookup is requested. The version ceiling is never
        // below 8 and rises when the repository reports a higher maximum.
        final RemoteFrogRepository repository = checkOnline
                ? RemoteFrogRepository.get(context) : null;
        final int maxVersion = repository != null ? Math.max(8,
                repository.getMaxVersion()) : 8;
        final List<FrogImage> sharedImages = getFrogImagesOfAllDays(frogImageBaseName, frogImageType,
                s, activeSpecialPeriodsSuffixes, maxVersion, repository, context);
        // A single empty suffix yields the plain variants, with no special period attached.
        final List<FrogImage> seasonImages = getFrogImagesOfAllDays(frogImageBaseName, frogImageType,
                s, Collections.singletonList(""), maxVersion, repository, context);
        // The seed joins city, base name plus type suffix, the weather's date (today when it has
        // none) and the current hour. The same city and condition get the same image for the whole
        // hour and may get a new one when the hour changes.
        LocalDate targetDate = w.getDate() != null ? w.getDate().toLocalDate() : LocalDate.now();
        int targetHour = ZonedDateTime.now().getHour();
        String seed = w.getCity() + "|" + frogImageBaseName + frogImageType.getFileNameSuffix()
                + "|" + targetDate + "|" + targetHour;
        FrogImage selected = selectFrogImage(
                sharedImages,
                seasonImages,
                seed
        );
        // Null comes back only when both pools are empty. The default's resource entry name is
        // used as the image name.
        if (selected != null) {
            return selected;
        }
        int defaultId = getDefaultFrogImageId(frogImageType);
        return FrogImage.ofResource(context.getResources().getResourceEntryName(defaultId), defaultId);
    }

    /**
     * Percentage of picks drawn from the special-period pool when both pools have images.
     */
    static final int SPECIAL_PERIOD_FROG_PERCENT = 70;

    /**
     * The mixed hash chooses the pool and the raw hash chooses the index. floorMod keeps both
     * non-negative: a mixed value of 1234 gives 34, below 70, so the special pool is used, while
     * 1275 gives 75 and picks the season pool. A raw hash of -7 over 5 images gives index 3. An
     * empty special pool forces the season pool, and an empty season pool leaves the special one.
     */
    static FrogImage selectFrogImage(List<FrogImage> sharedImages, List<FrogImage> seasonImages, String seed) {
        final int hash = seed.hashCode();
        final List<FrogImage> source;
        if (sharedImages.isEmpty()
                || (!seasonImages.isEmpty() && Math.floorMod(CalcUtils.mixHash(hash), 100) >= SPECIAL_PERIOD_FROG_PERCENT)) {
            source = seasonImages;
        } else {
            source = sharedImages;
        }
        if (source.isEmpty()) {
            return null;
        }

        return source.get(Math.floorMod(hash, source.size()));
    }

    /**
     * The order is day 1 to 7, then each suffix in list order, then versions from highest to
     * lowest. Images from all seven days go into one pool whatever the weather's day. An empty
     * suffix list gives an empty result.
     */
    static List<FrogImage> getFrogImagesOfAllDays(String frogImageBaseName, FrogImageType frogImageType,
                                                  Season season, List<String> activeSpecialPeriodsSuffixes,
                                                  int maxVersion, RemoteFrogRepository repository, Context context) {
        final List<FrogImage> images = new ArrayList<>();
        for(int n = 1; n <= 7; n++) {
            String basePlusDay = frogImageBaseName + n + frogImageType.getFileNameSuffix();
            for(String suffix : activeSpecialPeriodsSuffixes) {
                images.addAll(getFrogVariantImages(basePlusDay, season, suffix, maxVersion, repository, context));
            }
        }
        return images;
    }

    /**
     * For each version from maxVersion down to 1, the seasonal name is tried first, for example
     * "frog_sunny_1_v6" plus the season suffix plus the period suffix. Only if that is missing, or
     * the season is null, is the name without season tried. At most one image is added per
     * version.
     */
    private static List<FrogImage> getFrogVariantImages(String basePlusDay, Season season, String suffix, int maxVersion,
                                                        RemoteFrogRepository repository, Context context) {
        final List<FrogImage> variants = new ArrayList<>();
        for (int version = maxVersion; version >= 1; version--) {
            String frogImage = basePlusDay + "_v" + version;
            FrogImage image = season != null
                    ? findFrogImage(frogImage + season.getFileNameSuffix() + suffix, repository, context)
                    : null;
            if (image == null) {
                image = findFrogImage(frogImage + suffix, repository, context);
            }
            if (image != null) {
                Log.d(TAG, "getFrogImage found image:" + image);
                variants.add(image);
            }
        }
        return variants;
    }

    /**
     * The remote repository wins when it has the name. Otherwise the bundled drawable is used, and
     * getIdentifier's 0 for an unknown name becomes null.
     */
    private static FrogImage findFrogImage(String frogImage, RemoteFrogRepository repository, Context context) {
        if (repository != null) {
            FrogImage remoteImage = repository.find(frogImage);
            if (remoteImage != null) {
                return remoteImage;
            }
        }
        int id = getBundledFrogDrawableId(frogImage, context);
        return id > 0 ? FrogImage.ofResource(frogImage, id) : null;
    }

    /**
     * Name-to-id cache that also keeps misses as 0, so a missing name is looked up with
     * getIdentifier only once. It is a ConcurrentHashMap, so computeIfAbsent can be called from
     * several threads.
     */
    private static final Map<String, Integer> bundledFrogDrawableIds = new ConcurrentHashMap<>();

    static int getBundledFrogDrawableId(String frogImage, Context context) {
        // Ids are resolved with the first context that asks for a name and are reused for every
        // later context.
        return bundledFrogDrawableIds.computeIfAbsent(frogImage,
                name -> context.getResources().getIdentifier(name, "drawable", context.getPackageName()));
    }

    /**
     * Decides day or night from the current time through TimeUtils.isDayTime(), not from any
     * weather.
     */
    private static int getDefaultFrogImageId(FrogImageType frogImageType) {
        if(frogImageType.equals(FrogImageType.WIDGET_CHAR)) {
            return TimeUtils.isDayTime() ?
                    R.drawable.frog_sunny_1_char_v6 : R.drawable.frog_clear_night_1_char_v4;
        } else {
            return TimeUtils.isDayTime() ?
                    R.drawable.frog_sunny_1_v6 : R.drawable.frog_clear_night_1_v4;
        }
    }


    /**
     * Maps conditions the same way as the gradient version, but to the full background drawables.
     */
    public static Drawable getWeatherBackground(Weather w, Context context) {
        boolean isDaytime = TimeUtils.isWeatherForDayTime(w);
        WeatherUtils.WeatherCondition weatherCondition = WeatherUtils.getWeatherCondition(w);

        int backgroundId = R.drawable.background_sunny_day;

        switch (weatherCondition) {
            case CLEAR: {
                if (isDaytime) {
                    backgroundId = R.drawable.background_sunny_day;
                } else {
                    backgroundId = R.drawable.background_clear_night;
                }
                break;
            }
            case CLOUDY: {
                if (isDaytime) {
                    backgroundId = R.drawable.background_cloudy_day;
                } else {
                    backgroundId = R.drawable.background_cloudy_night;
                }
                break;
            }
            case FEW_CLOUDS:
            case SCATTERED_CLOUDS:
            case BROKEN_CLOUDS:
                if (isDaytime) {
                    backgroundId = R.drawable.background_sunny_day;
                } else {
                    backgroundId = R.drawable.background_clear_night;
                }
                break;
            case DRIZZLE:
            case RAIN: {
                if (isDaytime) {
                    backgroundId = R.drawable.background_rainy_day;
                } else {
                    backgroundId = R.drawable.background_rainy_night;
                }
                break;
            }
            case STORM:
                if (isDaytime) {
                    backgroundId = R.drawable.background_storm_day;
                } else {
                    backgroundId = R.drawable.background_storm_night;
                }
                break;
            case SNOW:
                if (isDaytime) {
                    backgroundId = R.drawable.background_snow_day;
                } else {
                    backgroundId = R.drawable.background_snow_night;
                }
                break;
            case ATMOSPHERE:
                if (isDaytime) {
                    backgroundId = R.drawable.background_foggy_day;
                } else {
                    backgroundId = R.drawable.background_foggy_night;
                }
                break;
            default:
                if (isDaytime) {
                    backgroundId = R.drawable.background_sunny_day;
                } else {
                    backgroundId = R.drawable.background_clear_night;
                }
                break;
        }
        return context.getDrawable(backgroundId);
    }

    /**
     * Takes the two weathers in the pair as the low and high ends of the range for the chosen
     * measure. Text values that cannot be parsed count as 0. A null pair, or a measure type not
     * handled here, leaves both ends at 0.
     */
    public static int calcViewHeight(double value, AppUtils.MeasureType measureType, Pair<Weather, Weather> weatherPair, double minHeight, double maxHeight) {
        Double v1 = 0d, v2 = 0d;

        if (weatherPair != null) {
            Weather w1 = weatherPair.first;
            Weather w2 = weatherPair.second;

            switch (measureType) {
                case HUMIDITY:
                    v1 = CalcUtils.parseDouble(w1.getHumidity(), 0d);
                    v2 = CalcUtils.parseDouble(w2.getHumidity(), 0d);
                    break;
                case TEMPERATURE:
                    v1 = CalcUtils.parseDouble(w1.getTemperature(), 0d);
                    v2 = CalcUtils.parseDouble(w2.getTemperature(), 0d);
                    break;
                case AIR_QUALITY:
                    // Air quality and precipitation are read as numbers directly, with no text
                    // parsing.
                    v1 = (double)w1.getAirQuality().getAirQualityIndex();
                    v2 = (double)w2.getAirQuality().getAirQualityIndex();
                    break;
                case PRECIPITATION:
                    v1 = w1.getPop();
                    v2 = w2.getPop();
                    break;
                case WIND:
                    v1 = CalcUtils.parseDouble(w1.getWind(), 0d);
                    v2 = CalcUtils.parseDouble(w2.getWind(), 0d);
                    break;
                case WIND_GUST:
                    v1 = CalcUtils.parseDouble(w1.getWindGust(), 0d);
                    v2 = CalcUtils.parseDouble(w2.getWindGust(), 0d);
                    break;
            }
        }

        return calcViewHeight(value, new Pair<>(v1, v2), minHeight, maxHeight);
    }

    /**
     * Maps value linearly from the range v1..v2 onto minHeight..maxHeight. Value 15 in 10..20 onto
     * 0..100 gives 0 + 5 * (100 / 10) = 50. Results are not clamped, so a value outside the range
     * lands outside the height bounds. A null pair returns minHeight rounded.
     */
    public static int calcViewHeight(double value, Pair<Double, Double> hlMinMax, double minHeight, double maxHeight) {
        Double v1 = 0d, v2 = 0d;

        Double oldRange;
        double newValue = minHeight;

        if (hlMinMax != null) {
            v1 = hlMinMax.first;
            v2 = hlMinMax.second;

            oldRange = v2 - v1;
            double newRange = maxHeight - minHeight;

            // When both ends are equal, the value's offset from v1 is added unscaled.
            if (oldRange == 0) {
                newValue += (value - v1) * 1;
            } else {
                newValue += (value - v1) * (newRange / oldRange);
            }
        }

        return (int) Math.round(newValue);
    }


    /**
     * Returns a raw Lottie resource. CLOUDY, STORM and SNOW use the same animation by day and
     * night, and an unrecognised condition gets the unknown animation.
     */
    public static int getWeatherAnimation(Weather w) {
        boolean isDaytime = TimeUtils.isWeatherForDayTime(w);
        WeatherUtils.WeatherCondition weatherCondition = WeatherUtils.getWeatherCondition(w);

        switch (weatherCondition) {
            case CLEAR: {
                if (isDaytime) {
                    return R.raw.clear_day;
                } else {
                    return R.raw.clear_night;
                }
            }
            case CLOUDY: {
                return R.raw.cloudy_weather;
            }
            case FEW_CLOUDS:
                if (isDaytime) {
                    return R.raw.few_clouds;
                } else {
                    return R.raw.few_clouds_night;
                }
            case SCATTERED_CLOUDS:
                if (isDaytime) {
                    return R.raw.few_clouds;
                } else {
                    return R.raw.few_clouds_night;
                }
            case BROKEN_CLOUDS:
                if (isDaytime) {
                    return R.raw.broken_clouds;
                } else {
                    return R.raw.broken_clouds_night;
                }
            case DRIZZLE: {
                if (isDaytime) {
                    return R.raw.rain_sun_weather;
                } else {
                    return R.raw.rain_moon_weather_night;
                }
            }
            case RAIN: {
                if (isDaytime) {
                    return R.raw.rain_only_weather;
                } else {
                    return R.raw.rain_only_weather_night;
                }
            }
            case STORM:
                return R.raw.storm_weather;
            case SNOW:
                return R.raw.snow_weather;
            case ATMOSPHERE:
                if (isDaytime) {
                    return R.raw.atmosphere;
                } else {
                    return R.raw.atmosphere_night;
                }
            default:
                return R.raw.unknown;
        }
    }

    /**
     * Copies the immutable weather into a Weather and asks for the notification variant.
     */
    public static int getWeatherNotificationIcon(ImmutableWeather w) {
        return getWeatherIcon(new Weather(w), true);
    }

    public static int getWeatherIcon(ImmutableWeather w) {
        return getWeatherIcon(new Weather(w));
    }

    public static int getWeatherIcon(Weather w) {
        return getWeatherIcon(w, false);
    }

    /**
     * Notification icons never depend on day or night, and an unrecognised condition gets the sun
     * notification icon. Regular icons split by day and night for most conditions; CLOUDY, STORM
     * and SNOW keep one icon.
     */
    public static int getWeatherIcon(Weather w, boolean isNotificationIcon) {
        boolean isDaytime = TimeUtils.isWeatherForDayTime(w);
        WeatherUtils.WeatherCondition weatherCondition = WeatherUtils.getWeatherCondition(w);

        switch (weatherCondition) {
            case CLEAR: {
                if (!isNotificationIcon) {
                    if (isDaytime) {
                        return R.drawable.ic_clear_day;
                    } else {
                        return R.drawable.ic_clear_night;
                    }
                } else {
                    return R.drawable.notification_icon_sun;
                }
            }
            case CLOUDY: {
                if (!isNotificationIcon) {
                    return R.drawable.ic_cloudy_weather;
                } else {
                    return R.drawable.notification_icon_cloud;
                }
            }
            case FEW_CLOUDS:
            case SCATTERED_CLOUDS: {
                if (!isNotificationIcon) {
                    if (isDaytime) {
                        return R.drawable.ic_few_clouds;
                    } else {
                        return R.drawable.ic_few_clouds_night;
                    }
                } else {
                    return R.drawable.notification_icon_cloud;
                }
            }
            case BROKEN_CLOUDS:
                if (!isNotificationIcon) {
                    if (isDaytime) {
                        return R.drawable.ic_broken_clouds;
                    } else {
                        return R.drawable.ic_broken_clouds_night;
                    }
                } else {
                    return R.drawable.notification_icon_cloud;
                }
            case DRIZZLE: {
                if (!isNotificationIcon) {
                    if (isDaytime) {
                        return R.drawable.ic_rain_sun_weather;
                    } else {
                        return R.drawable.ic_rain_moon_weather_night;
                    }
                } else {
                    return R.drawable.notification_icon_rain;
                }
            }
            case RAIN: {

                if (!isNotificationIcon) {
                    if (isDaytime) {
                        return R.drawable.ic_rain_only_weather;
                    } else {
                        return R.drawable.ic_rain_only_weather_night;
                    }
                } else {
                    return R.drawable.notification_icon_rain;
                }
            }
            case STORM:
                if (!isNotificationIcon) {
                    return R.drawable.ic_storm_weather;
                } else {
                    return R.drawable.notification_icon_storm;
                }
            case SNOW:
                if (!isNotificationIcon) {
                    return R.drawable.ic_snow_weather;
                } else {
                    return R.drawable.notification_icon_snow;
                }
            case ATMOSPHERE:
                if (!isNotificationIcon) {
                    if (isDaytime) {
                        return R.drawable.ic_atmosphere;
                    } else {
                        return R.drawable.ic_atmosphere_night;
                    }
                } else {
                    return R.drawable.notification_icon_fog;
                }
            default:
                if (!isNotificationIcon) {
                    return R.drawable.ic_unknown;
                } else {
                    return R.drawable.notification_icon_sun;
                }
        }
    }

    /**
     * Builds an otherwise empty Weather with the code as its id and lets the Weather-based lookup
     * choose the icon.
     */
    @Deprecated
    public static int getWeatherIcon(int weatherCode, boolean isDay, boolean isNotificationIcon) {
        Weather weather = new Weather();
        weather.setId(String.valueOf(weatherCode));
        return getWeatherIcon(weather, isNotificationIcon);
    }


    /**
     * Copies the weather, resolves the regular icon, and decodes it at half size through the id
     * overload.
     */
    public static Bitmap getWeatherIconAsBitmap(Weather w, Context context) {
        int iconResId = getWeatherIcon(new Weather(w));

        return getWeatherIconAsBitmap(iconResId, context);
    }

    public static Bitmap getWeatherIconAsBitmap(ImmutableWeather w, Context context) {
        int iconResId = getWeatherIcon(new Weather(w));

        ContextCompat.getColor(context, R.color.notification_icon_color);

        return getWeatherIconAsBitmap(iconResId, context);
    }

    /**
     * inSampleSize 2 halves each dimension of the decoded image; decoding goes through
     * BitmapFactory.decodeResource.
     */
    public static Bitmap getWeatherIconAsBitmap(int iconResId, Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;

        return BitmapFactory.decodeResource(context.getResources(), iconResId, options);
    }

    /**
     * Any failure while setting the icon is logged as a warning, and the view keeps its previous
     * image.
     */
    public static void setWeatherIcon(Context context, AppCompatImageView imageView, Weather w) {
        try {
            imageView.setImageResource(getWeatherIcon(w));
        } catch (Throwable t) {
            Log.w(TAG, "Cannot load weather icon", t);
        }
    }

    /**
     * Rain is parsed as a float and counts as 0 when it cannot be parsed. Upper bounds are
     * inclusive: 0.5 shows level 2, exactly 1.0 shows level 3, and anything above 1.5 shows level
     * 5.
     */
    public static void setRainIcon(Context context, AppCompatImageView imageView, Weather w) {
        try {
            double rain = CalcUtils.parseFloat(w.getRain(), 0f);

            if (rain <= 0.1) {
                imageView.setImageResource(R.drawable.ic_rain_level_0);
            } else if (rain <= 0.3) {
                imageView.setImageResource(R.drawable.ic_rain_level_1);
            } else if (rain <= 0.8) {
                imageView.setImageResource(R.drawable.ic_rain_level_2);
            } else if (rain <= 1.0) {
                imageView.setImageResource(R.drawable.ic_rain_level_3);
            } else if (rain <= 1.5) {
                imageView.setImageResource(R.drawable.ic_rain_level_4);
            } else {
                imageView.setImageResource(R.drawable.ic_rain_level_5);
            }
        } catch (Throwable t) {
            Log.w(TAG, "Cannot load rain icon", t);
        }
    }

    /**
     * Lower bounds are exclusive: a wind of exactly 20 gets colorWind15_20, exactly 30 gets
     * colorWind20_30, and only values above 30 get colorWind30. Unparseable wind counts as 0.
     */
    public static int getWindColor(Weather w) {
        double wind = CalcUtils.parseDouble(w.getWind(), 0D);

        if (wind > 30) {
            return R.color.colorWind30;
        } else if (wind > 20) {
            return R.color.colorWind20_30;
        } else if (wind > 15) {
            return R.color.colorWind15_20;
        } else if (wind > 10) {
            return R.color.colorWind10_15;
        } else if (wind > 5) {
            return R.color.colorWind5_10;
        } else if (wind > 3) {
            return R.color.colorWind3_5;
        } else {
            return R.color.colorWind0_3;
        }
    }

    /**
     * API 28 and above use the framework's Resources.getFont; older versions go through
     * ResourcesCompat.
     */
    public static Typeface getFont(Context context, int fontId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return context.getResources().getFont(fontId);
        } else {
            return ResourcesCompat.getFont(context, fontId);
        }
    }


    /**
     * Scales from the view's current scale to 0.8 over 500 ms, and REVERSE plays it back.
     * repeatCount n gives n + 1 passes, so 1 means shrink then grow back. Errors are logged rather
     * than thrown.
     */
    public static void setPulseAnimation(View targetView, int repeatCount) {
        try {
            PropertyValuesHolder pvScaleX = PropertyValuesHolder.ofFloat("scaleX", 0.8f);
            PropertyValuesHolder pvScaleY = PropertyValuesHolder.ofFloat("scaleY", 0.8f);

            ObjectAnimator scaleAnim = ObjectAnimator.ofPropertyValuesHolder(targetView, pvScaleX, pvScaleY);
            scaleAnim.setDuration(500);
            scaleAnim.setRepeatCount(repeatCount);
            scaleAnim.setRepeatMode(ObjectAnimator.REVERSE);

            scaleAnim.start();
        } catch (Throwable t) {
            Log.e(TAG, "animation error", t);
        }
    }

    /**
     * The sync runs one way only: each scroll of the main list is replayed on every other list.
     * Their scroll listeners are disabled around scrollBy so those lists do not react to the
     * replayed scroll. Each call adds another listener to the main list.
     */
    public static void syncRecyclerViews(final MyRecyclerView mainRecyclerView, final MyRecyclerView... slaveRecyclerViews) {
        mainRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                for (MyRecyclerView slaveRecyclerView : slaveRecyclerViews) {
                    slaveRecyclerView.disableOnScrollListeners();
                    slaveRecyclerView.scrollBy(dx, dy);
                    slaveRecyclerView.enableOnScrollListeners();
                }
            }
        });
    }

    /**
     * Animates the drawer arrow's progress from 0 to 1 and back. A repeatCount of zero or less
     * starts nothing, so ValueAnimator.INFINITE (-1) is not accepted here.
     */
    public static void animateHamburgerButton(ActionBarDrawerToggle actionBarDrawerToggle, int repeatCount) {
        if (repeatCount > 0) {
            ObjectAnimator hamburger = ObjectAnimator.ofFloat(actionBarDrawerToggle.getDrawerArrowDrawable(), "progress", 0, 1);
            hamburger.setDuration(500);
            hamburger.setRepeatMode(ObjectAnimator.REVERSE);
            hamburger.setRepeatCount(repeatCount);
            hamburger.start();
        }
    }

    /**
     * Reads the platform's status_bar_height dimen by name. When it is missing or resolves to 0, a
     * fixed 8 px is returned, pixels rather than dp.
     */
    public static int getStatusBarHeightPx(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        Log.d("StatusBarHeight", "Status Bar Height (Resource): " + result + "px");

        if (result == 0) {
            Log.w("StatusBarHeight", "Could not get status_bar_height resource.");
            result = 8;
        }
        return result;
    }
    public static void setStatusBarExtraspace(Toolbar toolbar, Activity activity) {
        if(toolbar != null) {
            int statusBarHeight = getStatusBarHeightPx(activity);
            // Sets the status bar height as top padding and zeroes the start, end and bottom
            // padding.
            toolbar.setPaddingRelative(0, statusBarHeight, 0, 0);
        }
    }

    /**
     * Same padding as the Toolbar overload. addHeight grows the layout height by the bar height
     * and expects a fixed pixel height, since the negative MATCH_PARENT and WRAP_CONTENT constants
     * would just be changed to another number.
     */
    public static void setStatusBarExtraspace(View view, boolean addHeight, Activity activity) {
        if(view != null) {
            int statusBarHeight = getStatusBarHeightPx(activity);
            view.setPaddingRelative(0, statusBarHeight, 0, 0);
            if(addHeight) {
                view.getLayoutParams().height = view.getLayoutParams().height+statusBarHeight;
            }
        }
    }

    /**
     * The base theme must come first so the weather overlay, here for a null weather, is applied
     * on top of it.
     */
    public static void setDefaultActivityTheme(Activity activity) {
        applyUserThemePreference(activity);
        setActivityTheme(getWeatherThemeOverlay(null, activity), activity);
    }

    /**
     * Chooses the dark base theme only when the system is in night mode.
     */
    public static int getBaseThemeResourceId(Context context) {
        return isSystemDarkMode(context)
                ? R.style.AppTheme_Dark
                : R.style.AppTheme_Light;
    }

    public static void applyUserThemePreference(Activity activity) {
        activity.setTheme(getBaseThemeResourceId(activity));
    }

    /**
     * Applies the light or dark base theme, then the overlay for the weather. As with any setTheme
     * call, this has to run before the activity inflates its views.
     */
    public static void setActivityTheme(Weather weather, Activity activity) {
        applyUserThemePreference(activity);
        int weatherColorTheme = weather != null
                ? getWeatherThemeOverlay(weather, activity)
                : getWeatherThemeOverlay(null, activity);
        setActivityTheme(weatherColorTheme, activity);
    }

    public static void setActivityTheme(int weatherColorTheme, Activity activity) {
        // Force true lets the overlay's attributes replace those already set by the base theme.
        activity.getTheme().applyStyle(weatherColorTheme, true);
        TypedValue typedValue = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.colorPrimaryDark, typedValue, true);
        int colorPrimaryDark = typedValue.data;
        Window window = activity.getWindow();
    }

    @Deprecated
    public static void setSystemBarsBehavior(Activity activity) {
    }

    /**
     * Returns null when anything throws. Every hide and show helper below treats a null controller
     * as a no-op.
     */
    private static WindowInsetsControllerCompat getWindowInsetsController(Activity activity) {
        try {
            Window window = activity.getWindow();
            View rootView = window.getDecorView();
            return WindowCompat.getInsetsController(window, rootView);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    public static boolean isSystemUIVisible(Activity activity) {
        return isSystemUIVisible(activity, WindowInsetsCompat.Type.statusBars() | WindowInsetsCompat.Type.navigationBars());
    }

    /**
     * A null activity reads as not visible. When root insets exist, the insets answer for the
     * mask.
     */
    public static boolean isSystemUIVisible(Activity activity, int typeMask) {
        if (activity == null) {
            return false;
        }
        View decorView = activity.getWindow().getDecorView();
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(decorView);

        if (insets != null) {
            if (typeMask != 0) {
                return insets.isVisible(typeMask);
            } else {
                return insets.isVisible(typeMask);
            }
        }

        // Fallback to the legacy system UI visibility flags when no insets are available
        int visibility = decorView.getSystemUiVisibility();
        // In the legacy fallback a bar counts as visible when its hide flag is clear. A mask with
        // neither bar bit set reports true.
        boolean statusBarMaskRequested = (typeMask & WindowInsetsCompat.Type.statusBars()) != 0;
        boolean navBarMaskRequested = (typeMask & WindowInsetsCompat.Type.navigationBars()) != 0;

        boolean statusBarVisible = !statusBarMaskRequested || (visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0;
        boolean navBarVisible = !navBarMaskRequested || (visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0;

        if (statusBarMaskRequested && navBarMaskRequested) {
            return statusBarVisible && navBarVisible;
        } else if (statusBarMaskRequested) {
            return statusBarVisible;
        } else if (navBarMaskRequested) {
            return navBarVisible;
        }

        return true;
    }

    /**
     * Defaults to hiding both status and navigation bars.
     */
    public static void hideSystemUI(Activity activity) {
        hideSystemUI(getWindowInsetsController(activity));
    }

    public static void hideSystemUI(Activity activity, int typeMask) {
        hideSystemUI(getWindowInsetsController(activity), typeMask);
    }

    public static void hideSystemUI(WindowInsetsControllerCompat windowInsetsController) {
        hideSystemUI(windowInsetsController, WindowInsetsCompat.Type.statusBars() | WindowInsetsCompat.Type.navigationBars());
    }

    /**
     * Failures from the controller are printed and swallowed.
     */
    public static void hideSystemUI(WindowInsetsControllerCompat windowInsetsController, int typeMask) {
        if (windowInsetsController != null) {
            try {
                windowInsetsController.hide(typeMask);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Defaults to showing both status and navigation bars.
     */
    public static void showSystemUI(Activity activity) {
        showSystemUI(getWindowInsetsController(activity));
    }

    public static void showSystemUI(Activity activity, int typeMask) {
        showSystemUI(getWindowInsetsController(activity), typeMask);
    }

    public static void showSystemUI(WindowInsetsControllerCompat windowInsetsController) {
        showSystemUI(windowInsetsController, WindowInsetsCompat.Type.statusBars() | WindowInsetsCompat.Type.navigationBars());
    }

    /**
     * Failures from the controller are printed and swallowed.
     */
    public static void showSystemUI(WindowInsetsControllerCompat windowInsetsController, int typeMask) {
        if (windowInsetsController != null) {
            try {
                windowInsetsController.show(typeMask);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Hides the masked bars when they currently read as visible, otherwise shows them. A null
     * activity reads as not visible, and the show then finds no controller, so nothing changes.
     */
    public static void toggleSystemUI(Activity activity, int typeMask) {
        try {
            if (isSystemUIVisible(activity, typeMask)) {
                hideSystemUI(activity, typeMask);
            } else {
                showSystemUI(activity, typeMask);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Cancels any running set on the same leaf and resets rotation and translation, so each call
     * starts from a clean pose. It then runs three endless reversing animators together and
     * records the set for stopFallingLeafAnimation.
     */
    public static void startFallingLeafAnimation(ImageView leaf, Context context) {
        Log.d(TAG, "Started animation fallingLeafAnimation");
        if (leaf == null || context == null) {
            return;
        }
        stopFallingLeafAnimation(leaf);

        leaf.setRotation(0f);
        leaf.setTranslationX(0f);
        leaf.setTranslationY(0f);

        // Durations of 3, 4 and 5 s give back-and-forth cycles of 6, 8 and 10 s, so the combined
        // motion repeats only every 120 s.
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(leaf, "rotation", -15f, 15f);
        rotationAnimator.setDuration(3000);
        rotationAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.setRepeatMode(ValueAnimator.REVERSE);

        // Distances are in dp scaled by density: at density 2 the sway is ±60 px and the vertical
        // motion runs from -60 px up to 400 px down.
        float horizontalSway = 30f * context.getResources().getDisplayMetrics().density;
        ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(leaf, "translationX", -horizontalSway, horizontalSway);
        translationXAnimator.setDuration(4000);
        translationXAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        translationXAnimator.setRepeatCount(ValueAnimator.INFINITE);
        translationXAnimator.setRepeatMode(ValueAnimator.REVERSE);

        float verticalDrop = 200f * context.getResources().getDisplayMetrics().density;
        float verticalRise = -30f * context.getResources().getDisplayMetrics().density;
        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(leaf, "translationY", verticalRise, verticalDrop);
        translationYAnimator.setDuration(5000);
        translationYAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        translationYAnimator.setRepeatCount(ValueAnimator.INFINITE);
        translationYAnimator.setRepeatMode(ValueAnimator.REVERSE);

        android.animation.AnimatorSet animatorSet = new android.animation.AnimatorSet();
        animatorSet.playTogether(rotationAnimator, translationXAnimator, translationYAnimator);
        animatorSet.start();

        fallingLeafAnimations.put(leaf, animatorSet);
    }

    /**
     * Total length is the beat phase plus the fade, 1500 + 350 = 1850 ms. Smooth frames must be at
     * most 34 ms apart, and the start is never delayed more than 3 s.
     */
    static final long INTRO_TOTAL_MS = 1850L;
    private static final float INTRO_BEATS_MS = 1500f;
    private static final float INTRO_FADE_MS = 350f;
    private static final float INTRO_PULSE = 0.08f;
    private static final int INTRO_BEATS = 3;
    private static final int INTRO_SMOOTH_FRAMES = 3;
    private static final long INTRO_SMOOTH_FRAME_NANOS = TimeUnit.MILLISECONDS.toNanos(34);
    private static final long INTRO_MAX_WAIT_MS = 3_000L;

    /**
     * A linear clock from 0 to 1850 drives every frame through applyIntroFrame. At its end the
     * overlay is removed from its parent and onFinished runs. The clock starts only after the
     * overlay's first draw and a run of on-time frames.
     */
    public static void playIntroSplash(final View overlay, final View logo, final Runnable onFinished) {
        final ValueAnimator clock = ValueAnimator.ofFloat(0f, (float) INTRO_TOTAL_MS);
        clock.setDuration(INTRO_TOTAL_MS);
        clock.setInterpolator(new LinearInterpolator());
        clock.addUpdateListener(a -> applyIntroFrame((float) a.getAnimatedValue(), overlay, logo));
        clock.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Animator end callbacks also follow cancel, so the overlay is removed and
                // onFinished runs on either path.
                if (overlay.getParent() instanceof ViewGroup) {
                    ((ViewGroup) overlay.getParent()).removeView(overlay);
                }
                onFinished.run();
            }
        });

        // The listener cannot be removed while onDraw is being dispatched, so removal is posted.
        // The drawn flag ignores any draws that happen before the removal runs.
        overlay.getViewTreeObserver().addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
            private boolean drawn = false;

            @Override
            public void onDraw() {
                if (drawn) return;
                drawn = true;
                overlay.post(() -> overlay.getViewTreeObserver().removeOnDrawListener(this));
                runWhenFramesOnTime(clock::start);
            }
        });
    }

    /**
     * sin over 0 to 3π, squared, gives three beats in the first 1500 ms. The logo scale runs from
     * 1 to 1.08. At 250 ms the phase is 1/6, the angle π/2, and the scale 1.08; at 500 ms the
     * angle is π and the scale is back to 1. The overlay alpha stays 1 until 1500 ms, is 0.5 at
     * 1675 ms, and reaches 0 at 1850 ms.
     */
    static void applyIntroFrame(float elapsedMs, View overlay, View logo) {
        float pulse = (float) Math.sin(introPhase(elapsedMs, 0f, INTRO_BEATS_MS)
                * (INTRO_BEATS * Math.PI));
        float scale = 1f + INTRO_PULSE * pulse * pulse;
        logo.setScaleX(scale);
        logo.setScaleY(scale);
        overlay.setAlpha(1f - introPhase(elapsedMs, INTRO_BEATS_MS, INTRO_FADE_MS));
    }

    /**
     * Fraction of the way through a phase, clamped to 0..1 before the start and after the end.
     */
    private static float introPhase(float elapsedMs, float start, float duration) {
        return Math.max(0f, Math.min(1f, (elapsedMs - start) / duration));
    }

    /**
     * Counts consecutive frame gaps of at most 34 ms. The first frame only records a time, and any
     * late gap resets the count. Three on-time gaps in a row are needed, so at 60 Hz the start
     * runs on the fourth frame. After 3 s it runs regardless.
     */
    private static void runWhenFramesOnTime(Runnable start) {
        final long deadline = SystemClock.uptimeMillis() + INTRO_MAX_WAIT_MS;
        Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback() {
            private long last = 0;
            private int smooth = 0;

            @Override
            public void doFrame(long frameTimeNanos) {
                boolean onTime = last > 0 && frameTimeNanos - last <= INTRO_SMOOTH_FRAME_NANOS;
                smooth = onTime ? smooth + 1 : 0;
                last = frameTimeNanos;
                if (smooth >= INTRO_SMOOTH_FRAMES || SystemClock.uptimeMillis() >= deadline) {
                    start.run();
                } else {
                    Choreographer.getInstance().postFrameCallback(this);
                }
            }
        });
    }

    /**
     * Cancels and forgets the set only while it is running. A set that is not running stays in the
     * map until startFallingLeafAnimation replaces it for the same view.
     */
    public static void stopFallingLeafAnimation(ImageView leaf) {
        if (leaf == null) {
            return;
        }
        AnimatorSet animation = fallingLeafAnimations.get(leaf);
        if (animation != null && animation.isRunning()) {
            Log.d(TAG, "Stopped animation fallingLeafAnimation for ImageView");
            animation.cancel();
            fallingLeafAnimations.remove(leaf);
        }
    }

    /**
     * Shows or hides every non-null content view together and flips the indicator between the
     * expand-less and expand-more icons. Null items and a null indicator are skipped.
     */
    public static void setExpandablePanelState(boolean expanded, ImageView indicator, View... content) {
        int visibility = expanded ? View.VISIBLE : View.GONE;
        for (View item : content) {
            if (item != null) {
                item.setVisibility(visibility);
            }
        }
        if (indicator != null) {
            indicator.setImageResource(expanded ? R.drawable.ic_action_expand_less : R.drawable.ic_action_expand_more);
        }
    }

}

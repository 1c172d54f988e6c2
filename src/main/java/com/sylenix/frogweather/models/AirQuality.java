/*
 * Holds one reading as plain fields, set by the full constructor or left at zero by the empty one.
 * Each pollutant's concentration becomes a level by counting how many of its four ascending
 * breakpoints the value reaches. The level then picks a colour from a five-entry table, and the
 * overall index uses the same table. Serializable lets a reading be written with Java
 * serialization.
 */
package com.sylenix.frogweather.models;

import android.content.Context;

import com.sylenix.frogweather.R;

import java.io.Serializable;

/**
 * Air pollution at one time: the overall index from 1 (good) to 5 (very poor) and the
 * concentrations in μg/m3 of each component. Each component also gets its own level 1 to 5 from
 * the breakpoints below and a colour for that level.
 */
public class AirQuality implements Serializable {

    /**
     * One opaque ARGB colour per level, with index 0 for level 1 through index 4 for level 5.
     */
    private static final int[] LEVEL_COLORS = {0xFF4CAF50, 0xFF8BC34A, 0xFFFFC107, 0xFFFF5722, 0xFFB71C1C};

    /** 0 until an index is read: the reading is not valid. */
    private int airQualityIndex;
    private double co;
    private double no;
    private double no2;
    private double o3;
    private double so2;
    private double pm2_5;
    private double pm10;
    private double nh3;

    /**
     * Leaves every field at zero. The index of 0 makes isValid false until real values are set.
     */
    public AirQuality() {
    }

    public AirQuality(int airQualityIndex, double co, double no, double no2, double o3, double so2, double pm2_5, double pm10, double nh3) {
        this.airQualityIndex = airQualityIndex;
        this.co = co;
        this.no = no;
        this.no2 = no2;
        this.o3 = o3;
        this.so2 = so2;
        this.pm2_5 = pm2_5;
        this.pm10 = pm10;
        this.nh3 = nh3;
    }

    /**
     * Any value outside 1 to 5, such as 0, 6 or -1, counts as invalid.
     */
    public boolean isValid() {
        return airQualityIndex >= 1 && airQualityIndex <= 5;
    }

    public int getAirQualityIndex() {
        return airQualityIndex;
    }

    /**
     * The index is clamped before lookup. An invalid 0 gets the level 1 colour, and 7 gets the
     * level 5 colour.
     */
    public int getAirQualityIndexColor(Context context) {
        return getLevelColor(airQualityIndex);
    }

    /** "Good" to "Very poor" for a level 1 to 5; "" for anything else. */
    public String getAirQualityIndexDescription(int level, Context context) {
        String[] descriptions = context.getResources().getStringArray(R.array.airQualityLevels);
        // The level is checked against the array's real length. If the resource held fewer than
        // five entries, the higher levels would give "".
        return level >= 1 && level <= descriptions.length ? descriptions[level - 1] : "";
    }

    /** Level 1 below the first breakpoint, up to 5 at or above the last. */
    private static int getLevel(double value, double... breakpoints) {
        // Counts breakpoints reached, with equality counting. For example, getLevel(55, 10, 25,
        // 50, 75) passes 10, 25 and 50, giving 4, while a value of exactly 25 gives 3.
        int level = 1;
        for (double breakpoint : breakpoints) {
            if (value >= breakpoint) {
                level++;
            }
        }
        return level;
    }

    private static int getLevelColor(int level) {
        // Clamping keeps the index inside the table for any level.
        return LEVEL_COLORS[Math.max(1, Math.min(5, level)) - 1];
    }

    public double getCo() {
        return co;
    }

    public int getCoLevel() {
        // CO uses much higher breakpoints than the other gases. For example, 5000 passes only 4400
        // and gives level 2.
        return getLevel(co, 4400, 9400, 12400, 15400);
    }

    public int getCoColor() {
        return getLevelColor(getCoLevel());
    }

    public double getNo() {
        return no;
    }

    public int getNoLevel() {
        // NO uses the same breakpoints as NO2.
        return getLevel(no, 40, 70, 150, 200);
    }

    public int getNoColor() {
        return getLevelColor(getNoLevel());
    }

    public double getNo2() {
        return no2;
    }

    public int getNo2Level() {
        return getLevel(no2, 40, 70, 150, 200);
    }

    public int getNo2Color() {
        return getLevelColor(getNo2Level());
    }

    public double getO3() {
        return o3;
    }

    public int getO3Level() {
        return getLevel(o3, 60, 100, 140, 180);
    }

    public int getO3Color() {
        return getLevelColor(getO3Level());
    }

    public double getSo2() {
        return so2;
    }

    public int getSo2Level() {
        return getLevel(so2, 20, 80, 250, 350);
    }

    public int getSo2Color() {
        return getLevelColor(getSo2Level());
    }

    public double getPm2_5() {
        return pm2_5;
    }

    public int getPm2_5Level() {
        return getLevel(pm2_5, 10, 25, 50, 75);
    }

    public int getPm2_5Color() {
        return getLevelColor(getPm2_5Level());
    }

    public double getPm10() {
        return pm10;
    }

    public int getPm10Level() {
        return getLevel(pm10, 20, 50, 100, 200);
    }

    public int getPm10Color() {
        return getLevelColor(getPm10Level());
    }

    public double getNh3() {
        return nh3;
    }

    public int getNh3Level() {
        return getLevel(nh3, 200, 400, 800, 1600);
    }

    public int getNh3Color() {
        return getLevelColor(getNh3Level());
    }
}

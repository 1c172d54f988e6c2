package com.sylenix.frogweather.activities;
public class MainActivity extends BaseActivity {
}

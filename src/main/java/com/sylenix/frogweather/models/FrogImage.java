package com.sylenix.frogweather.models;
public class FrogImage {
}

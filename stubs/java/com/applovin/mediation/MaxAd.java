// Stand-in for AppLovin MAX's MaxAd: the locally made placeholder ad passed to listeners.
package com.applovin.mediation;

public class MaxAd {
}

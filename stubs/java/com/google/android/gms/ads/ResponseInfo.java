// Stand-in for Google Mobile Ads' ResponseInfo: describes the locally made placeholder ad.
package com.google.android.gms.ads;

public final class ResponseInfo {

    public ResponseInfo() {
    }

    public String getMediationAdapterClassName() {
        return getClass().getName();
    }
}

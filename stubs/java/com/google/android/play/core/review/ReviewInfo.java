// Stand-in for Play Core's ReviewInfo: the token of one review flow of the stand-in ReviewManager.
package com.google.android.play.core.review;

public final class ReviewInfo {

    ReviewInfo() {
    }
}

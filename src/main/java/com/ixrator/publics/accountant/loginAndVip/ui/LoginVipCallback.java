/*
 * Receives the paywall's outcome: either the user chose to watch an ad, or no ad is needed.
 */
package com.ixrator.publics.accountant.loginAndVip.ui;

public interface LoginVipCallback {
    void onWatchAd();

    void onSkipAd();
}

// Stand-in for the Google Mobile Ads SDK, which is not served here: the reward a rewarded ad grants.
package com.google.android.gms.ads.rewarded;

public class RewardItem {
}

// Stand-in for the ad SDK's loaded ad (MaxAd); the app reads nothing from it.
package com.applovin.mediation;

/**
 * Has no getters, whereas the SDK's declares getAdUnitId and others.
 */
public interface MaxAd {
}

// Stand-in for the ad SDK's error (MaxError); the app reads nothing from it.
package com.applovin.mediation;

/**
 * Has no getters, whereas the SDK's declares getCode and getMessage.
 */
public interface MaxError {
}

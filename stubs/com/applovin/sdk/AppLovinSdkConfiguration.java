// Stand-in for the ad SDK's configuration handed to its start listener; the app reads nothing from it.
package com.applovin.sdk;

/**
 * Empty, whereas the SDK's offers getters such as getCountryCode.
 */
public class AppLovinSdkConfiguration {
}

// Stand-in for the Baidu location SDK's LocationClientOption (the stand-in always reports BD-09
// with an address).
package com.baidu.location;

/**
 * This stub has no settings, unlike the SDK's option class with its setters.
 */
public class LocationClientOption {
}

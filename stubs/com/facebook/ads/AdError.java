/*
 * Plain stand-in for the Facebook Audience Network SDK: ad services are not rebuilt.
 */
package com.facebook.ads;

public class AdError {
}

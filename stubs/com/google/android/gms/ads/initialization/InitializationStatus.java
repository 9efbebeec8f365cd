/*
 * Stand-in for Google Mobile Ads (not the SDK), written from the project's callers: only the members
 * they touch.
 * The callers never read it.
 */
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}

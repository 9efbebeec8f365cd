// Stand-in for the Audience Network SDK (not the SDK), written from the project's callers: the
// ad object every listener method is given; the project only compares it with its own ads.
package com.facebook.ads;

public interface Ad {
}

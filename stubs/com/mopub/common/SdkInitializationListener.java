// Stand-in for the MoPub SDK (not the SDK), written from the project's callers: told when
// initialisation has finished.
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}

// Stand-in for the AppLovin SDK's ad listener: told when a shown ad of a zone closes.
package com.applovin.sdk;

public interface AppLovinAdListener {
    void adHidden(String zone, boolean fullyWatched);
}

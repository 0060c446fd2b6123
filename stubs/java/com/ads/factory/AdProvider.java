// Stand-in for the third-party ad service SDK (com.ads.factory), which is not available and is
// not rebuilt: the ad provider type AdFactory hands out. No ads are fetched or shown.
package com.ads.factory;

public interface AdProvider {
}

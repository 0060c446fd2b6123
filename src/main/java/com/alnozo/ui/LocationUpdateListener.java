/*
 * Receives location fixes for a SwSystemPage and keeps the page's lastLocation current. The first
 * fix is always taken, later ones only when isBetterLocation prefers them, and each accepted fix
 * is passed to updateLocation. After any fix from the network provider, updates stop.
 */
package com.alnozo.ui;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class LocationUpdateListener
  implements LocationListener
{
  final SwSystemPage page;

  private LocationUpdateListener(SwSystemPage paramSwSystemPage)
  {
    this.page = paramSwSystemPage;
  }

  /**
   * The byte parameter is not read; this constructor only delegates to the private one.
   */
  LocationUpdateListener(SwSystemPage paramSwSystemPage, byte paramByte)
  {
    this(paramSwSystemPage);
  }

  public final void onLocationChanged(Location paramLocation)
  {
    String str = "Got New Location of provider:" + paramLocation.getProvider();
    if (this.page.lastLocation != null)
    {
      if (SwSystemPage.isBetterLocation(paramLocation, this.page.lastLocation))
      {
        this.page.lastLocation = paramLocation;
        SwSystemPage.updateLocation(this.page, paramLocation);
      }
    }
    else
    {
      this.page.lastLocation = paramLocation;
      SwSystemPage.updateLocation(this.page, paramLocation);
    }
    // stop listening once a network fix has arrived
    if ("network".equals(paramLocation.getProvider()))
      this.page.locationManager.removeUpdates(this);
  }

  public final void onProviderDisabled(String paramString)
  {
  }

  public final void onProviderEnabled(String paramString)
  {
  }

  public final void onStatusChanged(String paramString, int paramInt, Bundle paramBundle)
  {
  }
}

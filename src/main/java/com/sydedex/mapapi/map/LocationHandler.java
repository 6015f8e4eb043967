/*
 * Handler bound to a MyLocationOverlay: a message with what == 1 animates the map to the overlay's
 * current location, while other messages, or a null location, are ignored.
 */
package com.sydedex.mapapi.map;

import android.os.Handler;
import android.os.Message;

class LocationHandler extends Handler
{
  final MyLocationOverlay overlay;
  
  LocationHandler(MyLocationOverlay myLocationOverlay)
  {
    this.overlay = myLocationOverlay;
  }
  
  @Override
  public void handleMessage(Message msg)
  {
    if ((msg.what == 1) && (this.overlay.location != null)) {
      this.overlay.mapHost.mapView.getMapCore().getController().animateTo(this.overlay.toMapPoint(this.overlay.location));
    }
  }
}

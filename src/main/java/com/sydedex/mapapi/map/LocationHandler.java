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
  public void handleMessage(Message paramMessage)
  {
    // Message 1 pans the map to the overlay's location. Any other message, or a null location, is
    // ignored.
    if ((paramMessage.what == 1) && (this.overlay.location != null)) {
      this.overlay.mapHost.mapView.getMapController().getController().animateTo(this.overlay.toMapPoint(this.overlay.location));
    }
  }
}

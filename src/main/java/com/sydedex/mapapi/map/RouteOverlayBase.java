/*
 * Base for route overlay elements: it keeps the owning RouteOverlay, offers attach, detach and
 * draw hooks that do nothing and a touch hook that returns false, and converts between geographic
 * points and screen pixels through the map view's projection.
 */
package com.sydedex.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;

import com.sydedex.mapapi.core.GeoPoint;

class RouteOverlayBase
{
  protected RouteOverlay routeOverlay;
  
  public RouteOverlayBase(RouteOverlay routeOverlay)
  {
    this.routeOverlay = routeOverlay;
  }
  
  public void onAttached(MapView mapView) {}
  
  public void onDetached(MapView mapView) {}
  
  public void draw(Canvas canvas, MapView mapView, boolean shadow) {}
  
  public boolean onTouch(MotionEvent event, MapView mapView)
  {
    return false;
  }
  
  protected Point toScreenPoint(MapView mapView, GeoPoint geoPoint)
  {
    return mapView.getProjection().toPixels(geoPoint, null);
  }
  
  protected GeoPoint toGeoPoint(MapView mapView, Point point)
  {
    return mapView.getProjection().fromPixels(point.x, point.y);
  }
}

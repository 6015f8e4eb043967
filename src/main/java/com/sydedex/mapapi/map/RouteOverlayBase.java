package com.sydedex.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;

import com.sydedex.mapapi.core.GeoPoint;

/**
 * Default no-op hooks for parts of a RouteOverlay. onTouch returning false leaves the event for
 * others.
 */
class RouteOverlayBase
{
  protected RouteOverlay routeOverlay;
  
  public RouteOverlayBase(RouteOverlay paramRouteOverlay)
  {
    this.routeOverlay = paramRouteOverlay;
  }
  
  public void onAttached(MapView paramMapView) {}
  
  public void onDetached(MapView paramMapView) {}
  
  public void draw(Canvas paramCanvas, MapView paramMapView, boolean paramBoolean) {}
  
  public boolean onTouch(MotionEvent paramMotionEvent, MapView paramMapView)
  {
    return false;
  }
  
  /**
   * These go through the map's current projection, so the results change as the map pans or zooms.
   */
  protected Point toScreenPoint(MapView paramMapView, GeoPoint paramGeoPoint)
  {
    return paramMapView.getProjection().toPixels(paramGeoPoint, null);
  }
  
  protected GeoPoint toGeoPoint(MapView paramMapView, Point paramPoint)
  {
    return paramMapView.getProjection().fromPixels(paramPoint.x, paramPoint.y);
  }
}

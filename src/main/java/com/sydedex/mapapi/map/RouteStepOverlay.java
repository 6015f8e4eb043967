package com.sydedex.mapapi.map;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.sydedex.mapapi.core.GeoPoint;

/**
 * Map item for one route step. It drives the route controls and forwards their events to the
 * route's listener with this step's index.
 */
public class RouteStepOverlay
  extends MapViewItem
  implements MapView.RouteEventListener
{
  private RouteOverlay routeOverlay;
  private int stepIndex;
  
  public RouteStepOverlay(MapView paramMapView, View paramView, GeoPoint paramGeoPoint, RouteOverlay paramRouteOverlay, int paramInt)
  {
    this(paramMapView, paramView, paramGeoPoint, null, null, paramRouteOverlay, paramInt);
  }
  
  public RouteStepOverlay(MapView paramMapView, View paramView, GeoPoint paramGeoPoint, Drawable paramDrawable, MapView.LayoutParams paramLayoutParams, RouteOverlay paramRouteOverlay, int paramInt)
  {
    super(paramMapView, paramView, paramGeoPoint, paramDrawable, paramLayoutParams);
    this.routeOverlay = paramRouteOverlay;
    this.stepIndex = paramInt;
  }
  
  /**
   * Next is enabled for every stepIndex below getStepCount(), and Previous only when stepIndex is
   * not 0. Zoom buttons disable at the map's max or min level.
   */
  public void updateRouteControls(boolean paramBoolean)
  {
    // onShow runs even when paramBoolean is false.
    super.onShow();
    this.mapView.mRouteCtrl.setVisible(paramBoolean, this);
    this.mapView.mRouteCtrl.setNextEnabled(this.stepIndex < this.routeOverlay.getRoute().getStepCount());
    this.mapView.mRouteCtrl.setPreviousEnabled(this.stepIndex != 0);
    this.mapView.mRouteCtrl.setZoomInEnabled(this.mapView.getMaxZoomLevel() != this.mapView.getZoomLevel());
    this.mapView.mRouteCtrl.setZoomOutEnabled(this.mapView.getMinZoomLevel() != this.mapView.getZoomLevel());
  }
  
  @Override
  public void onHide()
  {
    super.onHide();
    this.mapView.mRouteCtrl.setVisible(false, this);
  }
  
  /**
   * paramInt is the control event and is passed through unchanged.
   */
  @Override
  public void onStepEvent(int paramInt)
  {
    RouteOverlay localRouteOverlay = this.routeOverlay;
    MapView localMapView = this.mapView;
    int i = this.stepIndex;
    localRouteOverlay.eventListener.onRouteEvent(localMapView, localRouteOverlay, i, paramInt);
  }
}

package com.sydedex.mapapi.map;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.sydedex.mapapi.core.GeoPoint;

/**
 * Map item for one route step that drives the map view's shared route controls and forwards their
 * button events to the route's listener tagged with this step's index. updateRouteControls shows
 * the item and sets each button's state from the step position and the zoom limits, while onHide
 * hides both.
 */
public class RouteStepOverlay
  extends MapViewItem
  implements MapView.RouteEventListener
{
  private RouteOverlay routeOverlay;
  private int stepIndex;
  
  public RouteStepOverlay(MapView mapView, View view, GeoPoint point, RouteOverlay routeOverlay, int stepIndex)
  {
    this(mapView, view, point, null, null, routeOverlay, stepIndex);
  }
  
  public RouteStepOverlay(MapView mapView, View view, GeoPoint point, Drawable drawable, MapView.LayoutParams layoutParams, RouteOverlay routeOverlay, int stepIndex)
  {
    super(mapView, view, point, drawable, layoutParams);
    this.routeOverlay = routeOverlay;
    this.stepIndex = stepIndex;
  }
  
  public void updateRouteControls(boolean visible)
  {
    // onShow runs even when visible is false.
    super.onShow();
    this.mapView.mRouteCtrl.setVisible(visible, this);
    // Next stays enabled while stepIndex is below getStepCount(); Previous is disabled only at
    // step 0.
    this.mapView.mRouteCtrl.setNextEnabled(this.stepIndex < this.routeOverlay.getRoute().getStepCount());
    this.mapView.mRouteCtrl.setPreviousEnabled(this.stepIndex != 0);
    // Each zoom button is disabled once the current zoom equals that limit.
    this.mapView.mRouteCtrl.setZoomInEnabled(this.mapView.getMaxZoomLevel() != this.mapView.getZoomLevel());
    this.mapView.mRouteCtrl.setZoomOutEnabled(this.mapView.getMinZoomLevel() != this.mapView.getZoomLevel());
  }
  
  @Override
  public void onHide()
  {
    super.onHide();
    // The item passes itself, matching the setVisible call in updateRouteControls.
    this.mapView.mRouteCtrl.setVisible(false, this);
  }
  
  /**
   * event is the control event and is passed through unchanged.
   */
  @Override
  public void onStepEvent(int event)
  {
    // The listener receives the map view, the owning route overlay and this step's index alongside
    // the event.
    this.routeOverlay.eventListener.onRouteEvent(this.mapView, this.routeOverlay, this.stepIndex, event);
  }
}

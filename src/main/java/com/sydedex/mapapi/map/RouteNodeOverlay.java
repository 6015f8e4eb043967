/*
 * Route overlay element for one route node, holding the node's index and its geographic point.
 */
package com.sydedex.mapapi.map;

import com.sydedex.mapapi.core.GeoPoint;

class RouteNodeOverlay extends RouteOverlayBase
{
  protected int index;
  protected GeoPoint point;
  
  public RouteNodeOverlay(RouteOverlay routeOverlay, int index, GeoPoint geoPoint)
  {
    super(routeOverlay);
    this.index = index;
    this.point = geoPoint;
  }
}

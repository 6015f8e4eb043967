/*
 * Stand-in for the map library's RouteOverlay: a route on the map and the listener its step
 * controls report to. It draws nothing.
 */
package com.sydedex.mapapi.map;

import com.sydedex.mapapi.route.Route;

public class RouteOverlay extends Overlay {
	private final Route route;
	public OnRouteEventListener eventListener;

	public RouteOverlay(Route route) {
		this.route = route;
	}

	public Route getRoute() {
		return route;
	}

	public interface OnRouteEventListener {
		void onRouteEvent(MapView mapView, RouteOverlay routeOverlay, int stepIndex, int event);
	}
}

/*
 * Stand-in for the map library's route: its steps in order.
 */
package com.sydedex.mapapi.route;

import java.util.List;

public class Route {
	private final List<Segment> steps;

	public Route(List<Segment> steps) {
		this.steps = steps;
	}

	public int getStepCount() {
		return steps.size();
	}
}

package com.sydedex.mapapi.route;

import java.util.List;

/**
 * Stand-in for the map library's route: its steps in order.
 */
public class Route {
	private final List<Segment> steps;

	public Route(List<Segment> steps) {
		this.steps = steps;
	}

	public int getStepCount() {
		return steps.size();
	}
}

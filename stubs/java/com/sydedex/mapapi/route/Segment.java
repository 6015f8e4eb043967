package com.sydedex.mapapi.route;

/**
 * Stand-in for the map library's route Segment: one step of a route (its kinds add their data).
 */
public class Segment {
}

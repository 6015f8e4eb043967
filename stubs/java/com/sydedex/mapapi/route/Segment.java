/*
 * Stand-in for the map library's route Segment: one step of a route (its kinds add their data).
 */
package com.sydedex.mapapi.route;

public class Segment {
}

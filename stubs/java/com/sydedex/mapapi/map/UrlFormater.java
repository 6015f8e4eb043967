/*
 * Stand-in for the map library's UrlFormater, the tile server address of a layer: no member of it
 * is called, as this stand-in fetches no tiles.
 */
package com.sydedex.mapapi.map;

public class UrlFormater {
}

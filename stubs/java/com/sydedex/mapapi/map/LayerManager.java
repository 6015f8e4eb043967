/*
 * Stand-in for the map library's layer manager: the map's layers, drawn in list order, base
 * layers before cover layers. Names are unique.
 */
package com.sydedex.mapapi.map;

import android.content.Context;

import com.sydedex.mapapi.core.SyncList;

import java.util.ArrayList;

public class LayerManager {
	private final MapView mapView;
	public final ArrayList<LayerPropertys> layers = new ArrayList<LayerPropertys>();

	LayerManager(MapView mapView) {
		this.mapView = mapView;
	}

	private LayerPropertys find(String name) {
		for (LayerPropertys layer : layers) {
			if (layer.strLayerName.equals(name)) {
				return layer;
			}
		}
		return null;
	}

	private int firstCover() {
		int i = 0;
		while (i < layers.size() && layers.get(i).boBaseMapOrCoverMap) {
			i++;
		}
		return i;
	}

	/** A base layer goes on top of the base layers, a cover layer in front of all. */
	public boolean addLayer(LayerPropertys layer, Context context) {
		if (layer == null || find(layer.strLayerName) != null) {
			return false;
		}
		layer.bitmapCache = new BitmapCache();
		layer.cacheListener = new CacheController();
		layer.cacheListener.setBitmapCache(layer.bitmapCache);
		layer.tiles = new SyncList<GridTileStyle.TileKey>();
		layers.add(layer.boBaseMapOrCoverMap ? firstCover() : layers.size(), layer);
		refresh();
		return true;
	}

	public boolean removeLayer(String name) {
		LayerPropertys layer = find(name);
		if (layer == null) {
			return false;
		}
		layers.remove(layer);
		layer.closeLayer();
		refresh();
		return true;
	}

	public boolean setLayerActive(String name, boolean active) {
		LayerPropertys layer = find(name);
		if (layer == null) {
			return false;
		}
		layer.boIsActive = active;
		refresh();
		return true;
	}

	/** Moves a cover layer to the front of the cover layers, or to their back. */
	public boolean moveCoverLayer(String name, boolean front) {
		LayerPropertys layer = find(name);
		if (layer == null || layer.boBaseMapOrCoverMap) {
			return false;
		}
		layers.remove(layer);
		layers.add(front ? layers.size() : firstCover(), layer);
		refresh();
		return true;
	}

	public void refresh() {
		mapView.postInvalidate();
	}
}

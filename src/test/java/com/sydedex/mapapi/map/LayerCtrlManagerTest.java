/*
 * Drives a MapView's LayerCtrlManager and reads the layer order straight from the map core's layer
 * list. It checks several rules: a base layer sorts first whatever order it was added in, and a
 * second layer with a name already in use is refused. Activating an unknown layer or moving a base
 * layer fails. Equality between LayerPropertys ignores the index.
 */
package com.sydedex.mapapi.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LayerCtrlManagerTest {

	/**
	 * A layer with only its name and kind set: true marks a base map, false a cover map.
	 */
	private static LayerPropertys layer(String name, boolean base) {
		LayerPropertys l = new LayerPropertys();
		l.strLayerName = name;
		l.boBaseMapOrCoverMap = base;
		return l;
	}

	@Test
	public void addsActivatesMovesAndRemovesTheMapsLayers() {
		MapView map = new MapView(RuntimeEnvironment.getApplication(), null);
		LayerCtrlManager layers = map.getLayerCtrlManager();

		assertTrue(layers.addLayer(layer("路网", false)));
		assertTrue(layers.addLayer(layer("商家", false)));
		// Added last but listed first below.
		assertTrue(layers.addLayer(layer("底图", true)));
		// Refused by name alone, so the count stays at 3.
		assertFalse(layers.addLayer(layer("商家", false)));
		assertEquals(3, layers.getLayerCount());
		assertEquals("[底图, 路网, 商家]", map.getMapCore().layerManager.layers.toString());

		assertTrue(layers.setLayerActive("路网", true));
		assertTrue(layers.getLayerPropertys("路网").boIsActive);
		assertFalse(layers.setLayerActive("卫星", true));

		// Moves 商家 behind 路网 while 底图 stays first. bringCoverLayerFront then puts it back, and it
		// refuses the base layer.
		assertTrue(layers.bringCoverLayerBack("商家"));
		assertEquals("[底图, 商家, 路网]", map.getMapCore().layerManager.layers.toString());
		assertTrue(layers.bringCoverLayerFront("商家"));
		assertFalse(layers.bringCoverLayerFront("底图"));
		assertEquals("[底图, 路网, 商家]", map.getMapCore().layerManager.layers.toString());

		assertTrue(layers.removeLayer("路网"));
		// A second removal of the same layer fails, and its properties are gone.
		assertFalse(layers.removeLayer("路网"));
		assertNull(layers.getLayerPropertys("路网"));
		assertEquals(2, layers.getLayerCount());
	}

	@Test
	public void aLayerOfTheSameNameIsOneLayerInAHashSet() {
		LayerPropertys added = layer("路网", false);
		// Different indexes still give one element, so the set compares layers by name, not by
		// index.
		added.iLayerIndex = 2;
		assertEquals(1, new HashSet<LayerPropertys>(Arrays.asList(added, layer("路网", false))).size());
	}
}

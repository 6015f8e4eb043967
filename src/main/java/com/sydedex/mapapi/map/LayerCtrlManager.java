/*
 * Gives the public API access to the layer list of the MapView core's layerManager: counting,
 * activating, adding, reordering cover layers, removing and reading layer properties. setMapView
 * must be called first; getLayerCount and getLayerPropertys return 0 or null without a view, while
 * the other methods dereference mapView directly and throw.
 */
package com.sydedex.mapapi.map;

/**
 * 图层管理类,可移除和增加图层,得到图层信息 及激活或反激活指定图层等。
 */
public class LayerCtrlManager {
    /**
     * Set only from within the package; null until setMapView is called.
     */
    private MapView mapView = null;

    void setMapView(MapView _mapView) {
        mapView = _mapView;
    }

    /**
     * 得到图层个数
     *
     * @return 返回图层个数
     */
    public int getLayerCount() {
        if (mapView == null) {
            return 0;
        }
        return mapView.getMapCore().layerManager.layers.size();
    }

    /**
     * @param LayerName 指定图层名称
     * @param bIsActive 是否激活
     * @return 操作是否成功 如果指定图层不存在为失败
     */
    public boolean setLayerActive(String LayerName, boolean bIsActive) {
        return mapView.getMapCore().layerManager.setLayerActive(LayerName, bIsActive);
    }

    /**
     * @param pLayerPic 图层信息
     * @return 操作是否成功
     */
    public boolean addLayer(LayerPropertys pLayerPic) {
        return mapView.getMapCore().layerManager.addLayer(pLayerPic, mapView.getContext());
    }

    /**
     * @param LayerName 指定图层名称
     * @return true 操作成功，false 操作失败
     */
    public boolean bringCoverLayerFront(String LayerName) {
        // An empty name returns false without asking the layer manager; a null name throws from
        // equals.
        if (LayerName.equals("")) {
            return false;
        }
        // true moves the layer to the front, false (below) to the back.
        return mapView.getMapCore().layerManager.moveCoverLayer(LayerName, true);
    }

    /**
     * @param LayerName 指定图层名称
     * @return true 操作成功，false 操作失败
     */
    public boolean bringCoverLayerBack(String LayerName) {
        if (LayerName.equals("")) {
            return false;
        }
        return mapView.getMapCore().layerManager.moveCoverLayer(LayerName, false);
    }

    /**
     * 移除图层
     *
     * @param LayerName 指定图层名称
     * @return true 成功，false 失败，如果指定图层不存在为失败
     */
    public boolean removeLayer(String LayerName) {
        return mapView.getMapCore().layerManager.removeLayer(LayerName);
    }

    /**
     * 返回指定图层的信息
     *
     * @param LayerName 指定图层名称
     * @return 如果指定图层不存在，返回null
     */
    public LayerPropertys getLayerPropertys(String LayerName) {
        LayerPropertys res = null;
        if (mapView == null || mapView.getMapCore().layerManager.layers == null) {
            return res;
        }
        int size = mapView.getMapCore().layerManager.layers.size();
        if (size == 0) {
            return res;
        }
        LayerPropertys rest = null;
        // Takes the first non-null layer whose name equals LayerName; rest is reset to null on
        // each mismatch, so it stays null when nothing matches.
        for (int i = 0; i < size; i++) {
            rest = mapView.getMapCore().layerManager.layers.get(i);
            if (rest != null) {
                if (rest.strLayerName.equals(LayerName)) {
                    break;
                }
                rest = null;
            }
        }
        if (rest != null) {
            // Returns a copy, so changing it does not alter the live layer; boObsolete,
            // lObsoleteTime, serverUrl and the cache and tile fields are not copied.
            res = new LayerPropertys();
            res.strLayerName = rest.strLayerName;
            res.boBaseMapOrCoverMap = rest.boBaseMapOrCoverMap;
            res.boGridOrVector = rest.boGridOrVector;
            res.boIsActive = rest.boIsActive;
            res.boSaveCach = rest.boSaveCach;
            res.iLayerIndex = rest.iLayerIndex;
            res.iMaxZoomLevel = rest.iMaxZoomLevel;
            res.iMinZoomLevel = rest.iMinZoomLevel;
            res.strCachPath = rest.strCachPath;
        }
        return res;
    }
}

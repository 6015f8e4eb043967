/*
 * Describes one map layer and paints its tiles. Equality and hash use only strLayerName, so layers
 * are identified by name in collections and lookups. drawLayer draws each tile in tiles at its
 * offset, taking bitmaps from bitmapCache, and closeLayer detaches and empties that cache and the
 * tile list.
 */
package com.sydedex.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;

import com.sydedex.mapapi.core.SyncList;

public class LayerPropertys extends Layer {
    public String strLayerName = "";

    public int iMaxZoomLevel = 18;

    public int iMinZoomLevel = 4;

    public boolean boGridOrVector = true;

    public boolean boBaseMapOrCoverMap = true;

    public boolean boIsActive = false;

    public boolean boSaveCach = false;

    public boolean boObsolete = false;

    public long lObsoleteTime = 0;

    public UrlFormater serverUrl = null;

    public int iLayerIndex = -1;

    public String strCachPath = "";

    BitmapCache bitmapCache = null;//Cache data
    
    CacheController cacheListener = null;

    SyncList<GridTileStyle.TileKey> tiles = null;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof LayerPropertys)) {
            return false;
        }

        LayerPropertys tmp = (LayerPropertys) o;

        return (strLayerName.equals(tmp.strLayerName));
    }

    @Override
    public int hashCode() {
        return this.strLayerName.hashCode();
    }

    @Override
    public String toString() {
        return this.strLayerName;
    }

    @Override
    protected void drawLayer(Canvas canvas) {
        if (tiles == null) {
            return;
        }

        Bitmap img;
        for (GridTileStyle.TileKey tile : tiles) {
            // A negative lastUsed has no cached bitmap: with boBaseMapOrCoverMap false the tile is
            // skipped, otherwise the grid bitmap is drawn in its place.
            if (tile.lastUsed < 0) {
                if (!this.boBaseMapOrCoverMap) {
                    continue;
                }

                img = GridTileStyle.getGridBitmap();
            } else {
                img = bitmapCache.getBitmap(tile.lastUsed);
            }

            PointF offset = tile.offset;
            // Tiles with no bitmap or no offset are skipped.
            if (img != null && offset != null) {
                canvas.drawBitmap(img, offset.x, offset.y, null);
            }
        }
    }

    @Override
    protected void closeLayer() {
        // Needs cacheListener, bitmapCache and tiles all set, or it throws.
        cacheListener.setBitmapCache((BitmapCache) null);
        this.bitmapCache.clear();
        this.tiles.clear();
    }

}

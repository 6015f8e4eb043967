package com.sydedex.mapapi.map;

import android.graphics.Point;

import com.sydedex.minimap.map.vmap.NativeMap;
import com.sydedex.minimap.map.vmap.NativeMapEngine;
import com.sydedex.minimap.map.vmap.VMapProjection;

import java.nio.ByteBuffer;

/**
 * Renders the tile named by quadKey into a 256×256 image buffer. If the engine already holds
 * bitmap data for the key, that data is copied into the buffer; otherwise a NativeMap paints the
 * tile and the result is stored in the engine under the key. On success rendered becomes true and
 * true is returned; any exception is printed and false is returned.
 */
class TileRenderTask
{
  boolean rendered = false;
  public String quadKey;
  
  public boolean render(NativeMapEngine mapEngine)
  {
    try
    {
      // 131072 bytes is 256 × 256 × 2.
      ByteBuffer imageBuffer = ByteBuffer.allocate(131072);
      if (mapEngine.hasBitMapData(this.quadKey))
      {
        mapEngine.fillBitmapBufferData(this.quadKey, imageBuffer.array());
      }
      else
      {
        NativeMap nativeMap = new NativeMap();
        nativeMap.initMap(imageBuffer.array(), 256, 256);
        Point point = VMapProjection.QuadKeyToTile(this.quadKey);
        int qdlength = this.quadKey.length();
        // Tile centre pixel, shifted by the quad key's level
        nativeMap.setMapParameter((point.x * 256 + 128) << 20 - qdlength, (point.y * 256 + 128) << 20 - qdlength, qdlength, 0);
        nativeMap.paintMap(mapEngine, 1);
        mapEngine.putBitmapData(this.quadKey, imageBuffer.array(), 256, 256);
      }
      this.rendered = true;
      return true;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return false;
  }
}

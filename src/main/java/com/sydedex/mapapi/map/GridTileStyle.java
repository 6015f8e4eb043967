/*
 * Supplies the look of background map tiles: a shared dashed gray paint and a 256×256 bitmap
 * filled with the background colour and overlaid with a dashed grid, each built on first request
 * and then reused. It also holds TileKey, the value that identifies a tile by x, y, zoom and level
 * and carries scheduling data (offset, priority, lastUsed) that does not affect identity.
 */
package com.sydedex.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;

class GridTileStyle
{
  /**
   * Stays null until the first getGridPaint call; every later caller, including the grid drawer
   * below, shares this one Paint.
   */
  private static Paint gridPaint = null;
  private static Bitmap gridBitmap = null;
  private static int backgroundColor = Color.rgb(222, 215, 214);
  
  public static int getBackgroundColor()
  {
    return backgroundColor;
  }
  
  public static Paint getGridPaint()
  {
    if (gridPaint == null)
    {
      gridPaint = new Paint();
      gridPaint.setColor(Color.GRAY);
      gridPaint.setAlpha(90);
      // Dashes are 2 px drawn and 2.5 px skipped, starting 1 px into the pattern.
      gridPaint.setPathEffect(new DashPathEffect(new float[] { 2.0F, 2.5F }, 1.0F));
    }
    return gridPaint;
  }
  
  public static Bitmap getGridBitmap()
  {
    if (gridBitmap == null)
    {
      CanvasDrawer gridDrawer = new CanvasDrawer()
      {
        @Override
        public void drawTo(Canvas canvas)
        {
          Paint paint = GridTileStyle.getGridPaint();
          canvas.drawColor(GridTileStyle.getBackgroundColor());
          // Lines fall at 0, 21, …, 231 in each direction, so 12 vertical and 12 horizontal lines;
          // the next step, 252, fails i < 235.
          for (int i = 0; i < 235; i += 21)
          {
            canvas.drawLine(i, 0.0F, i, 256.0F, paint);
            canvas.drawLine(0.0F, i, 256.0F, i, paint);
          }
        }
      };
      BitmapCanvas bitmapCanvas = new BitmapCanvas(Bitmap.Config.ARGB_4444);
      bitmapCanvas.setSize(256, 256);
      bitmapCanvas.draw(gridDrawer);
      // The bitmap is cached, so all later calls return this same instance.
      gridBitmap = bitmapCanvas.getBitmap();
    }
    return gridBitmap;
  }
  
  static class TileKey
  {
    public final int x;
    public final int y;
    public final int zoom;
    public final int level;
    public PointF offset;
    public int priority = 0;
    public int lastUsed = -1;
    
    public TileKey(int x, int y, int zoom, int level)
    {
      this.x = x;
      this.y = y;
      this.zoom = zoom;
      this.level = level;
    }
    
    /**
     * offset is copied as a reference, so both keys share one PointF; lastUsed is not copied and
     * starts at -1.
     */
    public TileKey(TileKey tilekey)
    {
      this.x = tilekey.x;
      this.y = tilekey.y;
      this.zoom = tilekey.zoom;
      this.level = tilekey.level;
      this.offset = tilekey.offset;
      this.priority = tilekey.priority;
    }
    
    @Override
    public TileKey clone()
    {
      return new TileKey(this);
    }
    
    @Override
    public boolean equals(Object obj)
    {
      if (this == obj) {
        return true;
      }
      if (!(obj instanceof TileKey)) {
        return false;
      }
      TileKey tilekey = (TileKey)obj;
      // Only position, zoom and level count, so keys that differ only in offset, priority or
      // lastUsed are equal.
      return (this.x == tilekey.x) && (this.y == tilekey.y) && (this.zoom == tilekey.zoom) && (this.level == tilekey.level);
    }
    
    @Override
    public int hashCode()
    {
      // Example: x=1, y=2, zoom=3, level=4 gives 7 + 22 + 39 + 4 = 72; toString gives "1-2-3-4".
      return this.x * 7 + this.y * 11 + this.zoom * 13 + this.level;
    }
    
    @Override
    public String toString()
    {
      return this.x + "-" + this.y + "-" + this.zoom + "-" + this.level;
    }
  }
}

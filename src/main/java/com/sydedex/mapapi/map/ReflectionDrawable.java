package com.sydedex.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

class ReflectionDrawable
  implements CanvasDrawer
{
  private BitmapCanvas bitmapCanvas = new BitmapCanvas(Bitmap.Config.ARGB_4444);
  private Drawable source = null;
  
  /**
   * Draws drawable into a bitmap of its intrinsic size. source is held only for the duration
   * of the draw.
   */
  public Drawable reflect(Drawable drawable)
  {
    this.source = drawable;
    this.bitmapCanvas.setSize(this.source.getIntrinsicWidth(), this.source.getIntrinsicHeight());
    this.bitmapCanvas.draw(this);
    this.source = null;
    return new BitmapDrawable(this.bitmapCanvas.getBitmap());
  }
  
  // Draws the source as a skewed, half-height, semi-transparent black silhouette.
  @Override
  public void drawTo(Canvas canvas)
  {
    // SRC_IN keeps the source's shape and fills it with the filter colour. The filter is cleared
    // afterwards so the caller's drawable is left unfiltered.
    this.source.setColorFilter(0x7F000000, PorterDuff.Mode.SRC_IN);
    canvas.skew(-0.9F, 0.0F);
    canvas.scale(1.0F, 0.5F);
    this.source.draw(canvas);
    this.source.clearColorFilter();
  }
  
  /**
   * Gives reflection the size of source, moved down by half its height and right by
   * 0.45 of its width. Example: 40×60 bounds at (0,0) give (18,30)-(58,90).
   */
  public static void setReflectBounds(Drawable reflection, Drawable source)
  {
    Rect bounds = source.getBounds();
    int dy = (int)(bounds.height() * 0.5F);
    int dx = (int)(bounds.width() * 0.9F * 0.5D);
    reflection.setBounds(bounds.left + dx, bounds.top + dy, bounds.right + dx, bounds.bottom + dy);
  }
}

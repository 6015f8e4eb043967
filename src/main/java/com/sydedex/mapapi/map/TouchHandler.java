package com.sydedex.mapapi.map;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Turns raw touch events into pan and pinch callbacks on a TouchListener. create always returns
 * the reflection-based subclass, which on the first event looks up the indexed getX and getY
 * methods and ignores all events unless both are found. One finger drags: each move reports the
 * step since the last move and a matrix rebuilt from the touch-down state. A second finger starts
 * a pinch that reports a signed scale ratio, the pan of the finger midpoint and a scaled matrix,
 * and lifting the last extra finger ends it with onScaleAt. State lives on the instance except
 * zoomScale, which is static and shared.
 */
abstract class TouchHandler
{
  private static boolean hasMultiTouch = false;
  private static Method xMethod;
  private static Method yMethod;
  TouchListener listener;
  /**
   * 0 means idle, 1 dragging, 2 pinching.
   */
  int touchMode = 0;
  Matrix matrix = new Matrix();
  Matrix savedMatrix = new Matrix();
  PointF startPoint = new PointF();
  PointF midPoint = new PointF();
  PointF tempPoint = new PointF();
  /**
   * Finger spacing when the pinch began; every scale during the pinch is measured against it.
   */
  float startDistance = 1.0F;
  /**
   * Signed pinch ratio, always at least 1 in size and negative when the fingers close; a move
   * under the threshold leaves it 0.
   */
  float scaleRatio = 1.0F;
  boolean zooming = false;
  boolean scaled = false;
  boolean multiTouch = false;
  /**
   * Counts pointers beyond the first: it rises on each pointer-down, falls on each pointer-up and
   * is reset to 0 by ACTION_DOWN.
   */
  public int pointerCount = 0;
  private static boolean reflectionInitialized = false;
  /**
   * Plain ratio of the current spacing to startDistance from the last pinch move, reset to 1 when
   * a pinch starts.
   */
  static float zoomScale = 1.0F;
  
  public static TouchHandler create(Context context, TouchListener listener)
  {
    TouchHandler handler = new ReflectTouchHandler();
    handler.listener = listener;
    return handler;
  }
  
  // Looks up MotionEvent.getX(int)/getY(int) once; multi-touch is only handled when both exist.
  private static void initReflection(MotionEvent event)
  {
    if (!reflectionInitialized)
    {
      // The flag is set before the lookup, so a failed lookup is never retried and hasMultiTouch
      // stays false.
      reflectionInitialized = true;
      try
      {
        xMethod = event.getClass().getMethod("getX", new Class[] { Integer.TYPE });
        yMethod = event.getClass().getMethod("getY", new Class[] { Integer.TYPE });
        if ((xMethod != null) && (yMethod != null)) {
          hasMultiTouch = true;
        }
      }
      catch (Exception e) {}
    }
  }
  
  public abstract boolean onTouchEvent(MotionEvent event);
  
  public static interface TouchListener
  {
    public abstract boolean onTranslate(float dx, float dy);
    
    public abstract boolean onScale(float scaleRatio);
    
    public abstract boolean onScaleAt(float scaleRatio, PointF midPoint);
    
    public abstract boolean onMatrixChanged(Matrix matrix);
    
    public abstract boolean onMatrixUpdate(Matrix matrix);
    
    public abstract boolean onPointChanged(PointF startPoint);
  }
  
  private static class ReflectTouchHandler extends TouchHandler
  {
    float lastX;
    float lastY;
    float lastMidX;
    float lastMidY;
    
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
      boolean handled = false;
      TouchHandler.initReflection(event);
      // Without the indexed getters no case runs and false is returned for every event.
      if (TouchHandler.hasMultiTouch) {
        // ACTION_MASK strips the pointer-index bits, so pointer-down and pointer-up match
        // whichever finger caused them.
        switch (event.getAction() & MotionEvent.ACTION_MASK)
        {
        default: 
          break;
        // ACTION_DOWN starts a drag, and a new gesture, so fingers of a cancelled one are no
        // longer counted. The matrix is saved so moves can rebuild it from this point.
        case MotionEvent.ACTION_DOWN: 
          this.pointerCount = 0;
          this.lastX = event.getX();
          this.lastY = event.getY();
          this.savedMatrix.set(this.matrix);
          this.startPoint.set(this.lastX, this.lastY);
          this.touchMode = 1;
          break;
        case MotionEvent.ACTION_UP: 
          // pointerCount is not reset here; the next ACTION_DOWN does that.
          this.zooming = false;
          this.touchMode = 0;
          break;
        case MotionEvent.ACTION_MOVE: 
          if (this.touchMode == 1)
          {
            float x = event.getX();
            float y = event.getY();
            this.matrix.set(this.savedMatrix);
            // The matrix holds the total offset since touch-down, while onTranslate gets only the
            // step. Example: down at (100,100), moves to (110,100) then (130,105): onTranslate
            // gets (10,0) then (20,5), and the matrix ends translated by (30,5).
            this.matrix.postTranslate(event.getX() - this.startPoint.x, event.getY() - this.startPoint.y);
            handled |= this.listener.onTranslate(x - this.lastX, y - this.lastY);
            this.lastX = x;
            this.lastY = y;
            handled |= this.listener.onMatrixChanged(this.matrix);
          }
          else if (this.touchMode == 2)
          {
            float distance = spacing(event);
            this.scaleRatio = 0.0F;
            // Moves are ignored while the fingers are 10 px apart or less, or while the spacing is
            // within 5 px of startDistance; then no callback runs.
            if ((distance > 10.0F) && (Math.abs(distance - this.startDistance) > 5.0F))
            {
              this.matrix.set(this.savedMatrix);
              if (distance > this.startDistance) {
                // Example: startDistance 100 and distance 200 give scaleRatio 2 and zoomScale 2;
                // distance 50 gives scaleRatio -2 and zoomScale 0.5.
                this.scaleRatio = (distance / this.startDistance);
              } else {
                this.scaleRatio = (this.startDistance / distance);
              }
              TouchHandler.zoomScale = (distance / this.startDistance);
              if (distance < this.startDistance) {
                this.scaleRatio = (-this.scaleRatio);
              }
              midPoint(this.tempPoint, event);
              // The midpoint's movement since the last pinch move is reported as a pan, so a pinch
              // can also drag the map.
              handled |= this.listener.onTranslate(this.tempPoint.x - this.lastMidX, this.tempPoint.y - this.lastMidY);
              this.lastMidX = this.tempPoint.x;
              this.lastMidY = this.tempPoint.y;
              // The scale is centred on the midpoint fixed when the pinch began, not on the
              // current midpoint in tempPoint.
              this.matrix.postScale(distance / this.startDistance, distance / this.startDistance, this.midPoint.x, this.midPoint.y);
              handled |= this.listener.onScale(this.scaleRatio);
              handled |= this.listener.onMatrixUpdate(this.matrix);
              this.scaled = true;
            }
          }
          break;
        case MotionEvent.ACTION_POINTER_DOWN: 
          this.pointerCount += 1;
          // Only the first extra finger can start a pinch; a third finger only raises the count.
          if (this.pointerCount == 1)
          {
            this.multiTouch = true;
            TouchHandler.zoomScale = 1.0F;
            this.startDistance = spacing(event);
            // With the fingers 10 px apart or less no pinch starts, and touchMode stays as it was.
            if (this.startDistance > 10.0F)
            {
              this.matrix.reset();
              this.savedMatrix.reset();
              // Both matrices start from identity, so the pinch matrix describes only the change
              // since the pinch began.
              this.savedMatrix.set(this.matrix);
              midPoint(this.midPoint, event);
              this.touchMode = 2;
              this.zooming = true;
              // startPoint still holds the ACTION_DOWN position.
              handled |= this.listener.onPointChanged(this.startPoint);
              this.lastMidX = this.midPoint.x;
              this.lastMidY = this.midPoint.y;
            }
          }
          break;
        case MotionEvent.ACTION_POINTER_UP: 
          this.pointerCount -= 1;
          if (this.pointerCount == 1)
          {
            this.multiTouch = true;
            // Going from two extra fingers to one keeps the gesture a pinch.
            this.touchMode = 2;
          }
          if (this.pointerCount == 0)
          {
            // On pointer-up the event still includes the lifting finger, so the final midpoint
            // uses the same two pointers as the moves.
            midPoint(this.midPoint, event);
            this.scaled = false;
            this.multiTouch = false;
            if (this.zooming)
            {
              this.zooming = false;
              // scaleRatio is the value left by the last move, which is 0 if that move was under
              // the threshold; setting touchMode to 0 stops the remaining finger from dragging.
              handled |= this.listener.onScaleAt(this.scaleRatio, this.midPoint);
              this.touchMode = 0;
            }
          }
        }
      }
      return handled;
    }
    
    // Distance between the first two pointers.
    private float spacing(MotionEvent event)
    {
      float dy = 0.0F;
      float dx;
      try
      {
        float x0 = ((Float)TouchHandler.xMethod.invoke(event, new Object[] { Integer.valueOf(0) })).floatValue();
        float x1 = ((Float)TouchHandler.xMethod.invoke(event, new Object[] { Integer.valueOf(1) })).floatValue();
        dx = x0 - x1;
      }
      catch (IllegalArgumentException e)
      {
        e.printStackTrace();
        dx = 0.0F;
      }
      catch (IllegalAccessException e)
      {
        e.printStackTrace();
        dx = 0.0F;
      }
      catch (InvocationTargetException e)
      {
        e.printStackTrace();
        dx = 0.0F;
      }
      try
      {
        float y0 = ((Float)TouchHandler.yMethod.invoke(event, new Object[] { Integer.valueOf(0) })).floatValue();
        float y1 = ((Float)TouchHandler.yMethod.invoke(event, new Object[] { Integer.valueOf(1) })).floatValue();
        dy = y0 - y1;
      }
      catch (IllegalArgumentException e)
      {
        e.printStackTrace();
      }
      catch (IllegalAccessException e)
      {
        e.printStackTrace();
      }
      catch (InvocationTargetException e)
      {
        e.printStackTrace();
      }
      // If an axis lookup fails, that axis counts as 0. Example: pointers at (0,0) and (30,40)
      // give 50.
      return (float) Math.sqrt(dx * dx + dy * dy);
    }
    
    // Midpoint between the first two pointers.
    private void midPoint(PointF point, MotionEvent event)
    {
      float sumY = 0.0F;
      float sumX;
      try
      {
        sumX = ((Float)TouchHandler.xMethod.invoke(event, new Object[] { Integer.valueOf(0) })).floatValue();
        float x1 = ((Float)TouchHandler.xMethod.invoke(event, new Object[] { Integer.valueOf(1) })).floatValue();
        sumX += x1;
      }
      catch (IllegalArgumentException e)
      {
        e.printStackTrace();
        sumX = 0.0F;
      }
      catch (IllegalAccessException e)
      {
        e.printStackTrace();
        sumX = 0.0F;
      }
      catch (InvocationTargetException e)
      {
        e.printStackTrace();
        sumX = 0.0F;
      }
      try
      {
        float y0 = ((Float)TouchHandler.yMethod.invoke(event, new Object[] { Integer.valueOf(0) })).floatValue();
        float y1 = ((Float)TouchHandler.yMethod.invoke(event, new Object[] { Integer.valueOf(1) })).floatValue();
        sumY = y0 + y1;
      }
      catch (IllegalArgumentException e)
      {
        e.printStackTrace();
      }
      catch (IllegalAccessException e)
      {
        e.printStackTrace();
      }
      catch (InvocationTargetException e)
      {
        e.printStackTrace();
      }
      // If an axis lookup fails, that coordinate ends up 0. Example: pointers at (10,20) and
      // (30,60) give (20,40).
      point.set(sumX / 2.0F, sumY / 2.0F);
    }
  }
}

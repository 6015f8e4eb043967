package com.sydedex.mapapi.map;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Turns raw MotionEvents into drag and pinch callbacks on listener. matrix holds the current
 * gesture's transform, rebuilt from savedMatrix on each move.
 */
abstract class TouchHandler
{
  /**
   * Static, so it is shared by every handler and set once by initReflection.
   */
  private static boolean hasMultiTouch = false;
  private static Method xMethod;
  private static Method yMethod;
  TouchListener listener;
  /**
   * 0 is idle, 1 is a one-finger drag and 2 is a pinch.
   */
  int touchMode = 0;
  Matrix matrix = new Matrix();
  Matrix savedMatrix = new Matrix();
  PointF startPoint = new PointF();
  PointF midPoint = new PointF();
  PointF tempPoint = new PointF();
  /**
   * Pointer spacing when the pinch began; every scale ratio divides by it.
   */
  float startDistance = 1.0F;
  float scaleRatio = 1.0F;
  boolean zooming = false;
  boolean scaled = false;
  boolean multiTouch = false;
  /**
   * Counts pointer-down minus pointer-up events, so one extra finger makes it 1 and the first
   * finger is not counted.
   */
  public int pointerCount = 0;
  private static boolean reflectionInitialized = false;
  /**
   * Static ratio of current spacing to startDistance. It is reset to 1 when a pinch starts.
   */
  static float zoomScale = 1.0F;
  
  /**
   * Always builds the reflection-based handler and wires in the listener.
   */
  public static TouchHandler create(Context paramContext, TouchListener paramTouchListener)
  {
    final TouchHandler localTouchHandler = new ReflectTouchHandler();
    localTouchHandler.listener = paramTouchListener;
    return localTouchHandler;
  }
  
  // Looks up MotionEvent.getX(int)/getY(int) once; multi-touch is only handled when both exist.
  private static void initReflection(MotionEvent paramMotionEvent)
  {
    if (!reflectionInitialized)
    {
      // The flag is set before the lookup, so a failed lookup is never retried. hasMultiTouch then
      // stays false and every event returns false.
      reflectionInitialized = true;
      try
      {
        xMethod = paramMotionEvent.getClass().getMethod("getX", new Class[] { Integer.TYPE });
        yMethod = paramMotionEvent.getClass().getMethod("getY", new Class[] { Integer.TYPE });
        if ((xMethod != null) && (yMethod != null)) {
          hasMultiTouch = true;
        }
      }
      catch (Exception localException) {}
    }
  }
  
  /**
   * Returns true when any listener callback returned true.
   */
  public abstract boolean onTouchEvent(MotionEvent paramMotionEvent);
  
  public static abstract interface TouchListener
  {
    public abstract boolean onTranslate(float paramFloat1, float paramFloat2);
    
    public abstract boolean onScale(float scaleRatio);
    
    public abstract boolean onScaleAt(float scaleRatio, PointF midPoint);
    
    public abstract boolean onMatrixChanged(Matrix mtrix);
    
    public abstract boolean onMatrixUpdate(Matrix mtrix);
    
    public abstract boolean onPointChanged(PointF startPoint);
  }
  
  private static class ReflectTouchHandler extends TouchHandler
  {
    float lastX;
    float lastY;
    float lastMidX;
    float lastMidY;
    
    @Override
    public boolean onTouchEvent(MotionEvent paramMotionEvent)
    {
      boolean bool = false;
      TouchHandler.initReflection(paramMotionEvent);
      if (TouchHandler.hasMultiTouch) {
        // Masking with 0xFF drops the pointer-index bits and leaves only the action code.
        switch (paramMotionEvent.getAction() & 0xFF)
        {
        default: 
          break;
        // ACTION_DOWN starts a drag, and a new gesture, so fingers of a cancelled one are no
        // longer counted. The matrix is saved so moves can rebuild it from this point.
        case 0: 
          this.pointerCount = 0;
          this.lastX = paramMotionEvent.getX();
          this.lastY = paramMotionEvent.getY();
          this.savedMatrix.set(this.matrix);
          this.startPoint.set(this.lastX, this.lastY);
          this.touchMode = 1;
          break;
        // ACTION_UP ends any gesture.
        case 1: 
          this.zooming = false;
          this.touchMode = 0;
          break;
        case 2: 
          float f1;
          // matrix gets the total offset from startPoint, while onTranslate gets only the step
          // since the last move. Example: down at (100,100), then moves to (110,105) and
          // (120,108). The matrix ends translated by (20,8), and onTranslate receives (10,5) and
          // then (10,3).
          if (this.touchMode == 1)
          {
            f1 = paramMotionEvent.getX();
            float f4 = paramMotionEvent.getY();
            this.matrix.set(this.savedMatrix);
            this.matrix.postTranslate(paramMotionEvent.getX() - this.startPoint.x, paramMotionEvent.getY() - this.startPoint.y);
            bool |= this.listener.onTranslate(f1 - this.lastX, f4 - this.lastY);
            this.lastX = f1;
            this.lastY = f4;
            bool |= this.listener.onMatrixChanged(this.matrix);
          }
          else if (this.touchMode == 2)
          {
            float f2 = spacing(paramMotionEvent);
            // A move filtered out below leaves 0 here. onScaleAt receives that 0 if the fingers
            // lift next.
            this.scaleRatio = 0.0F;
            // Spacing of 10 px or less, or a change of 5 px or less from the start, gives no
            // callbacks, so small finger jitter is ignored.
            if ((f2 > 10.0F) && (Math.abs(f2 - this.startDistance) > 5.0F))
            {
              this.matrix.set(this.savedMatrix);
              // scaleRatio is at least 1 in size and negative when shrinking. zoomScale keeps the
              // plain ratio. Example: with a start of 200, a spacing of 100 gives -2.0 and 0.5,
              // and a spacing of 300 gives 1.5 and 1.5.
              if (f2 > this.startDistance) {
                this.scaleRatio = (f2 / this.startDistance);
              } else {
                this.scaleRatio = (this.startDistance / f2);
              }
              TouchHandler.zoomScale = (f2 / this.startDistance);
              if (f2 < this.startDistance) {
                this.scaleRatio = (-this.scaleRatio);
              }
              midPoint(this.tempPoint, paramMotionEvent);
              // The pan is the movement of the current midpoint. The scale pivot stays at
              // midPoint, fixed when the pinch began.
              bool |= this.listener.onTranslate(this.tempPoint.x - this.lastMidX, this.tempPoint.y - this.lastMidY);
              this.lastMidX = this.tempPoint.x;
              this.lastMidY = this.tempPoint.y;
              this.matrix.postScale(f2 / this.startDistance, f2 / this.startDistance, this.midPoint.x, this.midPoint.y);
              bool |= this.listener.onScale(this.scaleRatio);
              bool |= this.listener.onMatrixUpdate(this.matrix);
              this.scaled = true;
            }
          }
          break;
        // ACTION_POINTER_DOWN. Only the first extra finger can start a pinch; further fingers just
        // raise the count.
        case 5: 
          this.pointerCount += 1;
          if (this.pointerCount == 1)
          {
            this.multiTouch = true;
            TouchHandler.zoomScale = 1.0F;
            this.startDistance = spacing(paramMotionEvent);
            // Fingers 10 px apart or closer start no pinch and the drag mode stays. The matrices
            // are reset so the pinch transform is relative to this moment.
            if (this.startDistance > 10.0F)
            {
              this.matrix.reset();
              this.savedMatrix.reset();
              this.savedMatrix.set(this.matrix);
              midPoint(this.midPoint, paramMotionEvent);
              this.touchMode = 2;
              this.zooming = true;
              // Receives the ACTION_DOWN position, not the midpoint.
              bool |= this.listener.onPointChanged(this.startPoint);
              this.lastMidX = this.midPoint.x;
              this.lastMidY = this.midPoint.y;
            }
          }
          break;
        // ACTION_POINTER_UP.
        case 6: 
          this.pointerCount -= 1;
          // Going from two extra fingers back to one keeps pinching.
          if (this.pointerCount == 1)
          {
            this.multiTouch = true;
            this.touchMode = 2;
          }
          // When the last extra finger lifts, the final ratio is reported once at the midpoint of
          // pointers 0 and 1 of this event. touchMode 0 stops the remaining finger from dragging.
          if (this.pointerCount == 0)
          {
            midPoint(this.midPoint, paramMotionEvent);
            this.scaled = false;
            this.multiTouch = false;
            if (this.zooming)
            {
              this.zooming = false;
              bool |= this.listener.onScaleAt(this.scaleRatio, this.midPoint);
              this.touchMode = 0;
            }
          }
        }
      }
      return bool;
    }
    
    // Distance between the first two pointers.
    private float spacing(MotionEvent paramMotionEvent)
    {
      float f2 = 0.0F;
      float f1;
      try
      {
        float f3 = ((Float)TouchHandler.xMethod.invoke(paramMotionEvent, new Object[] { Integer.valueOf(0) })).floatValue();
        float f4 = ((Float)TouchHandler.xMethod.invoke(paramMotionEvent, new Object[] { Integer.valueOf(1) })).floatValue();
        f1 = f3 - f4;
      }
      catch (IllegalArgumentException localIllegalArgumentException1)
      {
        localIllegalArgumentException1.printStackTrace();
        f1 = 0.0F;
      }
      catch (IllegalAccessException localIllegalAccessException1)
      {
        localIllegalAccessException1.printStackTrace();
        f1 = 0.0F;
      }
      catch (InvocationTargetException localInvocationTargetException1)
      {
        localInvocationTargetException1.printStackTrace();
        f1 = 0.0F;
      }
      try
      {
        float f3 = ((Float)TouchHandler.yMethod.invoke(paramMotionEvent, new Object[] { Integer.valueOf(0) })).floatValue();
        float f4 = ((Float)TouchHandler.yMethod.invoke(paramMotionEvent, new Object[] { Integer.valueOf(1) })).floatValue();
        f2 = f3 - f4;
      }
      catch (IllegalArgumentException localIllegalArgumentException2)
      {
        localIllegalArgumentException2.printStackTrace();
      }
      catch (IllegalAccessException localIllegalAccessException2)
      {
        localIllegalAccessException2.printStackTrace();
      }
      catch (InvocationTargetException localInvocationTargetException2)
      {
        localInvocationTargetException2.printStackTrace();
      }
      return (float) Math.sqrt(f1 * f1 + f2 * f2);
    }
    
    // Midpoint between the first two pointers.
    private void midPoint(PointF paramPointF, MotionEvent paramMotionEvent)
    {
      float f3 = 0.0F;
      float f2;
      float f1;
      try
      {
        f2 = ((Float)TouchHandler.xMethod.invoke(paramMotionEvent, new Object[] { Integer.valueOf(0) })).floatValue();
        f1 = ((Float)TouchHandler.xMethod.invoke(paramMotionEvent, new Object[] { Integer.valueOf(1) })).floatValue();
        f2 += f1;
      }
      catch (IllegalArgumentException localIllegalArgumentException1)
      {
        localIllegalArgumentException1.printStackTrace();
        f2 = 0.0F;
      }
      catch (IllegalAccessException localIllegalAccessException1)
      {
        localIllegalAccessException1.printStackTrace();
        f2 = 0.0F;
      }
      catch (InvocationTargetException localInvocationTargetException1)
      {
        localInvocationTargetException1.printStackTrace();
        f2 = 0.0F;
      }
      try
      {
        float f5 = ((Float)TouchHandler.yMethod.invoke(paramMotionEvent, new Object[] { Integer.valueOf(0) })).floatValue();
        float f4 = ((Float)TouchHandler.yMethod.invoke(paramMotionEvent, new Object[] { Integer.valueOf(1) })).floatValue();
        f3 = f5 + f4;
      }
      catch (IllegalArgumentException localIllegalArgumentException2)
      {
        localIllegalArgumentException2.printStackTrace();
      }
      catch (IllegalAccessException localIllegalAccessException2)
      {
        localIllegalAccessException2.printStackTrace();
      }
      catch (InvocationTargetException localInvocationTargetException2)
      {
        localInvocationTargetException2.printStackTrace();
      }
      paramPointF.set(f2 / 2.0F, f3 / 2.0F);
    }
  }
}

/*
 * Stand-in for the map library's MapView: a ViewGroup that draws the library's grid tile as the
 * map background, then its active layers, then its overlays in order. Centre and zoom are kept by
 * its MapController; touches go through the library's TouchHandler (a drag pans, a pinch zooms)
 * and a tap asks the overlays, last drawn first, until one takes it. No map tiles are rendered.
 */
package com.sydedex.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ZoomControls;

import com.sydedex.mapapi.core.GeoPoint;
import com.sydedex.minimap.map.vmap.NativeMapEngine;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {
	private static final int TAP_SLOP = 10;

	private final MapController controller = new MapController(this);
	private final MapCore mapCore = new MapCore(this);
	private final LayerCtrlManager layerCtrlManager = new LayerCtrlManager();
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private ZoomControls zoomControls;
	private float downX, downY;
	private boolean tapping;
	NativeMapEngine mapEngine = new NativeMapEngine();
	RouteControls mRouteCtrl = new RouteControls();

	private final TouchHandler touchHandler;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		layerCtrlManager.setMapView(this);
		touchHandler = TouchHandler.create(context, new TouchHandler.TouchListener() {
			public boolean onTranslate(float dx, float dy) {
				controller.setCenter(getProjection().fromPixels(getWidth() / 2.0 - dx, getHeight() / 2.0 - dy));
				return true;
			}

			public boolean onScale(float scaleRatio) {
				return false;
			}

			/** scaleRatio is the spread ratio, negative when the fingers closed. */
			public boolean onScaleAt(float scaleRatio, PointF midPoint) {
				int steps = (int) Math.round(Math.log(Math.abs(scaleRatio)) / Math.log(2));
				if (scaleRatio == 0 || steps == 0) {
					return false;
				}
				controller.setZoom(getZoomLevel() + (scaleRatio > 0 ? steps : -steps));
				return true;
			}

			public boolean onMatrixChanged(Matrix matrix) {
				return false;
			}

			public boolean onMatrixUpdate(Matrix matrix) {
				return false;
			}

			public boolean onPointChanged(PointF startPoint) {
				return false;
			}
		});
	}

	public MapController getController() {
		return controller;
	}

	public MapCore getMapCore() {
		return mapCore;
	}

	public LayerCtrlManager getLayerCtrlManager() {
		return layerCtrlManager;
	}

	public Projection getProjection() {
		return new Projection(this);
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public int getZoomLevel() {
		return controller.zoom;
	}

	public int getMinZoomLevel() {
		return 4;
	}

	public int getMaxZoomLevel() {
		return 18;
	}

	int getCurrentLevel() {
		return getZoomLevel();
	}

	/** No vector tile data are loaded by this stand-in. */
	boolean isTileReady(String quadKey) {
		return false;
	}

	void loadBitmapTiles(int level, boolean refresh) {
		postInvalidate();
	}

	public void setBuiltInZoomControls(boolean on) {
		if (on && zoomControls == null) {
			zoomControls = new ZoomControls(getContext());
			zoomControls.setOnZoomInClickListener(v -> controller.setZoom(getZoomLevel() + 1));
			zoomControls.setOnZoomOutClickListener(v -> controller.setZoom(getZoomLevel() - 1));
			addView(zoomControls);
			onMapMoved();
		} else if (!on && zoomControls != null) {
			removeView(zoomControls);
			zoomControls = null;
		}
	}

	void onMapMoved() {
		if (zoomControls != null) {
			zoomControls.setIsZoomInEnabled(getZoomLevel() < getMaxZoomLevel());
			zoomControls.setIsZoomOutEnabled(getZoomLevel() > getMinZoomLevel());
		}
		requestLayout();
		postInvalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measureChildren(widthMeasureSpec, heightMeasureSpec);
	}

	/** Items stand with their bottom centre on their point; the zoom controls sit bottom right. */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			int x = getWidth() - w, y = getHeight() - h;
			if (child.getLayoutParams() instanceof LayoutParams) {
				Point p = getProjection().toPixels(((LayoutParams) child.getLayoutParams()).point, null);
				x = p.x - w / 2;
				y = p.y - h;
			}
			child.layout(x, y, x + w, y + h);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap grid = GridTileStyle.getGridBitmap();
		double[] origin = getProjection().toWorld(0, 0);
		for (int x = (int) -Math.floorMod(Math.round(origin[0]), 256L); x < getWidth(); x += 256) {
			for (int y = (int) -Math.floorMod(Math.round(origin[1]), 256L); y < getHeight(); y += 256) {
				canvas.drawBitmap(grid, x, y, null);
			}
		}
		for (LayerPropertys layer : mapCore.layerManager.layers) {
			if (layer.boIsActive) {
				layer.drawLayer(canvas);
			}
		}
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			overlay.draw(canvas, this, true);
			overlay.draw(canvas, this, false);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touchHandler.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			tapping = true;
			break;
		case MotionEvent.ACTION_MOVE:
			tapping &= Math.hypot(event.getX() - downX, event.getY() - downY) <= TAP_SLOP;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			tapping = false;
			break;
		case MotionEvent.ACTION_UP:
			if (tapping) {
				GeoPoint p = getProjection().fromPixels((int) event.getX(), (int) event.getY());
				for (int i = overlays.size() - 1; i >= 0 && !overlays.get(i).onTap(p, this); i--) {
				}
			}
			break;
		}
		return true;
	}

	/** Where a child view stands on the map. */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public GeoPoint point;

		public LayoutParams(int width, int height, GeoPoint point) {
			super(width, height);
			this.point = point;
		}
	}

	/** Gets the route controls' events for the step shown. */
	public interface RouteEventListener {
		void onStepEvent(int event);
	}

	/** The map's core: its view and its layer manager. */
	public static class MapCore {
		public final MapView mapView;
		public final LayerManager layerManager;

		MapCore(MapView mapView) {
			this.mapView = mapView;
			layerManager = new LayerManager(mapView);
		}

		public MapController getController() {
			return mapView.getController();
		}
	}

	/** The route step controls; this stand-in draws no buttons for them, so it keeps nothing. */
	static class RouteControls {
		void setVisible(boolean visible, RouteEventListener listener) {
		}

		void setNextEnabled(boolean enabled) {
		}

		void setPreviousEnabled(boolean enabled) {
		}

		void setZoomInEnabled(boolean enabled) {
		}

		void setZoomOutEnabled(boolean enabled) {
		}
	}
}

/*
 * Holds a list of map items built by a subclass, and draws, hit-tests and focuses them. populate()
 * asks the subclass for size() and createItem(i) and stores the results in an ItemList, which also
 * keeps a draw order sorted north to south; every method that reads items needs populate() to have
 * run first. draw() walks that order and paints the focused item last. A tap is projected to
 * pixels, matched against each item's anchored marker bounds, and routed through onTap(int) to
 * setFocus, which notifies the OnFocusChangeListener. The static anchorMode is shared by all
 * instances, so the last boundCenter or boundCenterBottom call decides how later constructors
 * anchor their default marker.
 */
package com.sydedex.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.sydedex.mapapi.core.GeoPoint;
import com.sydedex.mapapi.core.OverlayItem;
import com.sydedex.mapapi.core.ResourceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * ItemizedOverlay类可以用来帮助通用覆盖物的创建和使用
 */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay implements Overlay.Snappable {
    /**
     * Fallback marker for items whose getMarker returns null; after the constructor its bounds are
     * anchored around the item point, which hit-testing and drawing both rely on.
     */
    private Drawable defaultMarker;
    /**
     * Built from the default marker by ReflectionDrawable while that marker still has bounds
     * (0,0,w,h); drawItem uses it for the shadow pass of default-marker items.
     */
    private Drawable focusedMarker;
    /**
     * -1 until the first anchor call, then 1 for center-bottom or 2 for center; being static, one
     * overlay's choice carries over to overlays constructed later.
     */
    private static int anchorMode = -1;

    /**
     * Normal makes applyAnchor return null without touching the drawable.
     */
    enum Anchor {
        Normal,
        Center,
        CenterBottom
    }

    /**
     * Mutates and returns the same drawable, and records the mode so later constructors anchor
     * their default marker the same way.
     */
    public static Drawable boundCenterBottom(Drawable drawable) {
        anchorMode = 1;
        return applyAnchor(drawable, Anchor.CenterBottom);
    }

    public static Drawable boundCenter(Drawable drawable) {
        anchorMode = 2;
        return applyAnchor(drawable, Anchor.Center);
    }

    /**
     * Moves the bounds so that (0,0) is the anchor point. A 20x30 marker gets (-10,-30,10,0) for
     * CenterBottom, so it sits above the point, and (-10,-15,10,15) for Center. Integer halving
     * drops a pixel on odd sizes: width 21 gives -10..10. A null marker returns null.
     */
    private static Drawable applyAnchor(Drawable marker, Anchor mode) {
        if (marker == null || mode == Anchor.Normal) {
            return null;
        }
        int h2 = marker.getIntrinsicHeight();
        int w2 = marker.getIntrinsicWidth();
        marker.setBounds(0, 0, w2, h2);
        Rect r = marker.getBounds();
        int halfWidth = r.width() / 2;
        int height = -r.height();
        int bottom = 0;
        if (mode == Anchor.Center) {
            height /= 2;
            bottom = -height;
        }
        marker.setBounds(-halfWidth, height, halfWidth, bottom);

        return marker;
    }

    /**
     * When false, draw() leaves out the final on-top pass for the focused item.
     */
    private boolean drawFocusedItem = true;
    /**
     * Null until populate() runs.
     */
    private ItemList items = null;
    private OnFocusChangeListener focusChangeListener = null;
    /**
     * Kept when the focus is cleared, so nextFocus can still step from where the focus last was.
     */
    private int lastFocusedIndex = -1;
    /**
     * Index into the item list (creation order, not draw order), or -1 when nothing is focused.
     */
    private int focusedIndex = -1;

    /**
     * 创建一个ItemizedOverlay
     *
     * @param aDefaultMarker - 绘制整个图标的默认drawable资源
     */
    public ItemizedOverlay(Drawable aDefaultMarker) {
        super();
        defaultMarker = aDefaultMarker;

        // A null marker is replaced by the packaged emarker bitmap.
        if (defaultMarker == null) {
            defaultMarker = new BitmapDrawable(ResourceManager.instance.getBitmap(ResourceManager.ImageName.emarker.ordinal()));
        }
        defaultMarker.setBounds(0, 0, this.defaultMarker.getIntrinsicWidth(), this.defaultMarker.getIntrinsicHeight());
        // The reflection is taken before anchoring, from the zero-based bounds.
        focusedMarker = new ReflectionDrawable().reflect(defaultMarker);
        //set original bounds
        if (1 == anchorMode) {
            ItemizedOverlay.boundCenterBottom(defaultMarker);
        } else if (2 == anchorMode) {
            ItemizedOverlay.boundCenter(defaultMarker);
        } else {
            // anchorMode is still -1 when no anchor call has happened yet; center-bottom is the
            // default, and this call sets anchorMode to 1.
            ItemizedOverlay.boundCenterBottom(defaultMarker);
        }
    }

    /**
     * 创建完成后，子类必须调用此函数来初始化对象
     */
    protected final void populate() {
        // Calls size() and createItem(i) for every index right away, so subclass data must be
        // ready; the old focus is dropped because its indices may no longer match.
        items = new ItemList();
        lastFocusedIndex = -1;
        focusedIndex = -1;
    }

    /**
     * Squared pixel distance from the tap to the item point when the marker is hit, otherwise -1,
     * which ItemList.onTap treats as a miss. An item at (100,100) and a tap at (103,96) give
     * 9+16=25.
     */
    private double hitDistance(final Item item, final Projection projection, final Point hitPoint, int hitListIndex) {
        if (isHit(item, projection, hitPoint, hitListIndex)) {
            GeoPoint.Offset offset = this.offsetFromPoint(item, projection, hitPoint);
            return (offset.x*offset.x)+(offset.y*offset.y);
        }
        else {
            return -1;
        }
    }
    private GeoPoint.Offset offsetFromPoint(final Item item, final Projection projection, final Point hitPoint) {
        Point p = projection.toPixels(item.getPoint(), null);
        return new GeoPoint.Offset(hitPoint.x - p.x, hitPoint.y - p.y);
    }

    /**
     * The offset is the tap minus the item's pixel position, the same frame the anchored bounds
     * use; getMarker() is called without an argument, and defaultMarker is the fallback.
     */
    private boolean isHit(final Item item, final Projection projection, final Point hitPoint, int hitListIndex) {
        GeoPoint.Offset hitOffset = offsetFromPoint(item, projection, hitPoint);
        Drawable marker = item.getMarker();
        if (marker == null) {
            marker = this.defaultMarker;
        }
        return hitTest(item, marker, hitOffset.x, hitOffset.y);
    }

    /**
     * 返回排序后第一个Item的坐标
     *
     * @return
     */
    public GeoPoint getCenter() {
        // Draw position 0 is the item with the highest latitude (smallest longitude on ties); on
        // an empty list ArrayList.get(0) throws.
        return getItem(getIndexToDraw(0)).getPoint();
    }

    /**
     * 返回绘制顺序中第position个Item的位置
     *
     * @param position 绘制顺序，范围从0到全部Item个数
     * @return
     */
    protected int getIndexToDraw(int position) {
        // Maps a draw position to an index usable with getItem.
        return items.getIndex(position);
    }

    /**
     * 在子类中创建第i个Item，由populate()调用
     *
     * @param i
     * @return
     */
    protected abstract Item createItem(int i);

    /**
     * 返回Item个数，其数量将在populate（）期间决定
     *
     * @return
     */
    public abstract int size();

    /**
     * 从Item的集中返回第i个Item
     *
     * @param i
     * @return
     */
    public final Item getItem(int i) {
        return items.getItem(i);
    }

    /**
     * 纬度E6的范围大小
     *
     * @return
     */
    public int getLatSpanE6() {
        // Maximum minus minimum latitude over all items, 0 when there are none; latitudes 10, 30
        // and 20 give 20.
        return items.getSpanE6(true);
    }

    /**
     * 经度E6的范围大小
     *
     * @return
     */
    public int getLonSpanE6() {
        return items.getSpanE6(false);
    }


    /**
     * 设置一个OnFocusChangeListener事件
     *
     * @param aListener - 由ItemizedOverlay管理接收通知当焦点改变
     */
    public void setOnFocusChangeListener(OnFocusChangeListener aListener) {
        focusChangeListener = aListener;
    }

    /**
     * 设置聚焦的Item是否应该绘制在叠加层的其余部分上
     *
     * @param aValue true 则在其他Item之上绘制,false则保持原始位置
     */
    public void setDrawFocusedItem(boolean aValue) {
        drawFocusedItem = aValue;
    }

    /**
     * @return 最后被聚焦处理的Item的游标
     */
    public final int getLastFocusedIndex() {
        return lastFocusedIndex;
    }

    /**
     * 设置焦点游标位置
     *
     * @param aIndex
     */
    protected void setLastFocusedIndex(int aIndex) {
        lastFocusedIndex = aIndex;
    }

    /**
     * 返回当前关注的OverlayItem,如果不存在则为null
     *
     * @return
     */
    public Item getFocus() {
        return (focusedIndex != -1) ? items.getItem(focusedIndex) : null;
    }

    /**
     * 改变当前的关注的OverlayItem.使用null清除焦点
     *
     * @param aItem
     */
    public void setFocus(Item aItem) {
        // Refocusing the item that is already focused does nothing and sends no event.
        if (aItem != null && focusedIndex == items.indexOfItem(aItem))
            return;

        // The listener gets null while focusedIndex still holds the old index, so getFocus()
        // inside the callback still returns the old item.
        if (aItem == null && focusedIndex != -1) {
            if (focusChangeListener != null) {
                focusChangeListener.onFocusChanged(this, aItem);
            }
            focusedIndex = -1;
            return;
        }

        // indexOfItem matches by equals and returns the first equal item; an item not in the list,
        // or null with no focus, leaves focusedIndex at -1 and sends no event.
        focusedIndex = items.indexOfItem(aItem);
        if (focusedIndex != -1) {
            setLastFocusedIndex(focusedIndex);
            if (focusChangeListener != null) {
                focusChangeListener.onFocusChanged(this, aItem);
            }
        }
    }

    /**
     * 返回当前焦点之后（forward为true）或之前的Item，不存在则为null
     */
    public Item nextFocus(boolean forward) {
        // Only returns a candidate; the focus is unchanged until the caller passes the result to
        // setFocus.
        if (items.itemCount() == 0) return null;

        int lastFocused = lastFocusedIndex;
        Item newFocus;

        // With no earlier focus at all, the first item is offered only if something is focused
        // now.
        if (lastFocused == -1) {
            if (focusedIndex != -1) {
                newFocus = items.getItem(0);
            } else {
                newFocus = null;
            }
        } else {
            int focused = focusedIndex;
            // When the focus was cleared, steps from the last focused index instead. With three
            // items and last focus 2, forward gives null and backward gives item 1.
            if (focused == -1) {
                focused = lastFocused;
            }
            if (forward) {
                newFocus = nextItem(focused);
            } else {
                newFocus = previousItem(focused);
            }
        }
        return newFocus;
    }

    private Item previousItem(int focused) {
        return (focused == 0) ? null : items.getItem(focused -1);
    }

    private Item nextItem(int focused) {
        return (focused == items.itemCount() - 1) ? null : items.getItem(focused + 1);
    }

    @Override
    public boolean onTap(GeoPoint p, MapView mapView) {
        return items.onTap(p, mapView);
    }

    /**
     * Item的受击测试
     *
     * @param item The OverlayItem.
     * @param aDrawable Item的绘图tile或节点
     * @param hitX 相对于项目的中心
     * @param hitY 相对于项目的中心
     * @return 若hit则true, 否则false。
     */
    protected boolean hitTest(final Item item, final Drawable aDrawable, final int hitX, final int hitY) {
        // The bounds are anchored around the item point and hitX/hitY are offsets from it, so
        // Rect.contains decides: with bounds (-10,-30,10,0) the offset (5,-10) hits, while y=0
        // misses because the bottom edge is exclusive.
        return aDrawable.getBounds().contains(hitX, hitY);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event, MapView mapView) {
        // Returning false leaves key, trackball and touch events unconsumed.
        return false;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event, MapView mapView) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event, MapView mapView) {
        return false;
    }

    /**
     * 当Item被点击时调用，将焦点设到该Item
     *
     * @param aIndex 被点击Item的位置
     * @return boolean 是否已处理
     */
    protected boolean onTap(int aIndex) {
        // Always returns false, so ItemList.onTap reports the tap as unhandled unless a subclass
        // overrides this.
        if (aIndex != focusedIndex) { setFocus(this.getItem(aIndex)); }
        return false;
    }

    /**
     * 若(x, y)靠近某个Item，则将该Item的屏幕坐标写入snapPoint
     */
    @Override
    public boolean onSnapToItem(int x, int y, Point snapPoint, MapView mapView) {
        // Tests items in list order and stops at the first one within 8 pixels.
        boolean touchedItem = false;
        for (int i = 0; i < items.itemCount(); i++) {
            OverlayItem item = items.getItem(i);
            Projection pj = mapView.getProjection();
            Point mapCoords = pj.toPixels(item.getPoint(), null);
            // snapPoint is written before the test, so on a false result it holds the last item's
            // position; an empty list leaves it untouched.
            snapPoint.x = mapCoords.x;
            snapPoint.y = mapCoords.y;

            double xDiff = x - mapCoords.x;
            double yDiff = y - mapCoords.y;

            // Strictly under 64 squared pixels: with an item at (100,100), the point (105,104)
            // gives 25+16=41 and snaps, while (108,100) gives 64 and does not.
            touchedItem = (Math.pow(xDiff, 2) + Math.pow(yDiff, 2)) < 64;

            if (touchedItem)
                break;
        }
        return touchedItem;
    }

    /**
     * 保存Item及其按坐标排序后的绘制顺序
     */
    class ItemList implements Comparator<Integer> {
        /**
         * Items in createItem order; every index passed to getItem or indexOfItem refers to this
         * list.
         */
        private ArrayList<Item> items;
        /**
         * Item indices in draw order; indices.get(0) is the item drawn first.
         */
        private ArrayList<Integer> indices;
        public ItemList() {
            int itemSize = size();
            items = new ArrayList<Item>(itemSize);
            indices = new ArrayList<Integer>(itemSize);
            for (int i = 0; i < itemSize; i++) {
                indices.add(i);
                items.add(createItem(i));
            }
            // Sorting indices rather than items keeps getItem(i) equal to what createItem(i)
            // returned.
            Collections.sort(indices, this);
        }
        public int itemCount() {
            return items.size();
        }

        /**
         * Higher latitude sorts first, then lower longitude; equal points return 0 and keep
         * creation order because Collections.sort is stable. Latitudes 40000000 and 39000000 are
         * drawn in that order, so southern items are painted over northern ones.
         */
        public int compare(Integer object1, Integer object2) {
            GeoPoint a = items.get(object1).getPoint();
            GeoPoint b = items.get(object2).getPoint();
            if (       a.getLatitudeE6()  > b.getLatitudeE6()) {
                return -1;
            } else if (a.getLatitudeE6()  < b.getLatitudeE6()) {
                return 1;
            }
            if (       a.getLongitudeE6() < b.getLongitudeE6()) {
                return -1;
            } else if (a.getLongitudeE6() > b.getLongitudeE6()) {
                return 1;
            } else {
                return 0;
            }
        }

        public int indexOfItem(Item item) {
            if (item != null) {
                for (int i = 0; i < this.itemCount(); i++) {
                    if (item.equals(items.get(i))) return i;
                }
            }
            return -1;
        }

        public Item getItem(int index) {
            return items.get(index);
        }

        public int getIndex(int index) {
            return indices.get(index);
        }

        public int getSpanE6(boolean latitude) {
            if (items.size() == 0) {
                return 0;
            }
            int max = Integer.MIN_VALUE;
            int min = Integer.MAX_VALUE;
            for (OverlayItem item : items) {
                GeoPoint p = item.getPoint();
                int value = latitude ? p.getLatitudeE6() : p.getLongitudeE6();
                if (value > max) {
                    max = value;
                }
                if (value < min) {
                    min = value;
                }
            }
            return max - min;
        }

        /**
         * Picks the hit item whose point is nearest the tap; when every item misses, the focus is
         * cleared.
         */
        public boolean onTap(GeoPoint p, MapView mapView) {
            boolean touchedItem = false;
            Projection pj = mapView.getProjection();
            Point hitPoint = pj.toPixels(p, null);
            int takenIndex = -1;
            double distance = Double.MAX_VALUE;
            int hitIndex = Integer.MAX_VALUE;
            for(int i = 0; i < itemCount(); i++) {
                Item item = this.getItem(i);
                double hitDistance = hitDistance(item, pj, hitPoint, i);
                // A miss gives -1 and is never taken; distance is only ever set from hits, so the
                // tie branch below cannot match a miss.
                if (hitDistance >= 0 && hitDistance < distance) {
                    hitIndex = indices.indexOf(i);
                    distance = hitDistance;
                    takenIndex = i;
                } else if (hitDistance == distance) {
                    if (indices.indexOf(i) > hitIndex) {
                        hitIndex = indices.indexOf(i);
                        takenIndex = i;
                    }
                }
            }
            if (-1 != takenIndex) {
                touchedItem = ItemizedOverlay.this.onTap(takenIndex);
            }
            else {
                setFocus(null);
                touchedItem = false;
            }
            // The layer manager is refreshed after every tap, hit or miss.
            mapView.getMapCore().layerManager.refresh();
            return touchedItem;
        }

    }

    /**
     * Item上发生的变化时的处理函数
     */
    public interface OnFocusChangeListener {
        /**
         * 当你的Itemized类中的item上有关注者出现时，你可以处理的事件
         *
         * @param overlay
         * @param newFocus
         */
        void onFocusChanged(ItemizedOverlay<?> overlay, OverlayItem newFocus);
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        // Follows draw order so later, more southern items cover earlier ones; the focused index
        // is skipped here.
        for (int i = 0; i < items.itemCount(); i++) {
            int indexToDraw = getIndexToDraw(i);
            if (indexToDraw == focusedIndex) {
                continue;
            }
            Item item = getItem(indexToDraw);
            drawItem(canvas, mapView, shadow, item, 0);
        }

        // draw the focus item last, so it will be on top
        Item item = getFocus();
        // The focused item is drawn in both passes on every call, whatever shadow is, with yOffset
        // 4 passed to getMarker.
        if (drawFocusedItem && item != null) {
            drawItem(canvas, mapView, true, item, 4);
            drawItem(canvas, mapView, false, item, 4);
        }
    }

    private void drawItem(Canvas canvas, MapView mapView, boolean shadow, Item item, int yOffset) {
        // The default path is taken when getMarker returns null or a marker equal to
        // defaultMarker.
        Drawable marker = item.getMarker(yOffset);
        boolean isDefaultMarker = false;
        if (marker == null) {
            marker = this.defaultMarker;
            isDefaultMarker = true;
        }
        if (marker != null && marker.equals(defaultMarker)) {
            isDefaultMarker = true;
        }
        if (isDefaultMarker) {
            // In the shadow pass default markers are replaced by focusedMarker, with bounds copied
            // from the anchored default and then set by ReflectionDrawable.setReflectBounds.
            if (shadow) {
                marker = focusedMarker;
                focusedMarker.setBounds(defaultMarker.copyBounds());
                ReflectionDrawable.setReflectBounds(focusedMarker, defaultMarker);
            } else {
                marker = defaultMarker;
            }
        }

        Projection pj = mapView.getProjection();
        Point mapCoords = pj.toPixels(item.getPoint(), null);
        // Default markers go through drawMarker, custom ones through drawAt with the shadow flag.
        if (isDefaultMarker) {
            drawMarker(canvas, marker, mapCoords.x, mapCoords.y);
        } else {
            drawAt(canvas, marker, mapCoords.x, mapCoords.y, shadow);
        }
    }

    /**
     * Builds a fresh drawable on each call with bounds (0,0,w,h); it is neither anchored nor the
     * instance held in defaultMarker.
     */
    protected Drawable getDefaultMarker() {
        Drawable defaultMarker = new BitmapDrawable(ResourceManager.instance.getBitmap(ResourceManager.ImageName.emarker.ordinal()));
        defaultMarker.setBounds(0, 0, defaultMarker.getIntrinsicWidth(), defaultMarker.getIntrinsicHeight());
        return defaultMarker;
    }
}

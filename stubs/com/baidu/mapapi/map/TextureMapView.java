// Stand-in for Baidu map SDK 5.x (com.baidu.mapapi.map.TextureMapView): no map tiles can be had, so the view
// draws a plain background with the overlays (circles, marker icons) and the own position of its BaiduMap,
// placed around the map centre at the status zoom (Web-Mercator scale). Children as in the SDK: 0 the map
// surface, 1 the logo (ImageView), 2 the zoom controls.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ZoomControls;

import com.baidu.mapapi.model.LatLng;

public class TextureMapView extends ViewGroup {
    private final BaiduMap map;
    private final MapSurface surface;
    private final ImageView logo;
    private final ZoomControls zoomControls;
    private boolean resumed;
    private boolean destroyed;

    public TextureMapView(Context context) {
        this(context, null);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surface = new MapSurface(context);
        map = new BaiduMap(surface::invalidate);
        // Left empty here; in the SDK this child shows the map logo.
        logo = new ImageView(context);
        zoomControls = new ZoomControls(context);
        zoomControls.setOnZoomInClickListener(v -> zoomBy(1));
        zoomControls.setOnZoomOutClickListener(v -> zoomBy(-1));
        addView(surface);
        addView(logo);
        addView(zoomControls);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        zoomControls.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Only a flag here: drawing goes on while paused, unlike the SDK, whose onPause pauses map
     * rendering.
     */
    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestroy() {
        resumed = false;
        destroyed = true;
        map.release();
        surface.invalidate();
    }

    public boolean isResumed() {
        return resumed;
    }

    /**
     * The zoom buttons are the only way the view itself changes the status; with no touch handling
     * there is no dragging or pinching as in the SDK.
     */
    private void zoomBy(float step) {
        map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().zoom(map.getMapStatus().zoom + step).build()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        surface.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        int atMostW = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
        int atMostH = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        logo.measure(atMostW, atMostH);
        zoomControls.measure(atMostW, atMostH);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        int h = b - t;
        surface.layout(0, 0, w, h);
        logo.layout(0, h - logo.getMeasuredHeight(), logo.getMeasuredWidth(), h);
        zoomControls.layout(w - zoomControls.getMeasuredWidth(), h - zoomControls.getMeasuredHeight(), w, h);
    }

    private class MapSurface extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final SparseArray<Bitmap> icons = new SparseArray<>();

        MapSurface(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(0xFFF2EFE9);
            if (destroyed || getWidth() == 0 || getHeight() == 0) {
                return;
            }
            MapStatus status = map.getMapStatus();
            double metresPerPixel = 156543.03392 * Math.cos(Math.toRadians(status.target.latitude))
                    / Math.pow(2, status.zoom) / getResources().getDisplayMetrics().density;
            for (Overlay overlay : map.getOverlays()) {
                if (overlay instanceof Circle) {
                    Circle circle = (Circle) overlay;
                    float[] p = toScreen(circle.getCenter(), status, metresPerPixel);
                    float radius = (float) (circle.getRadius() / metresPerPixel);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(circle.getFillColor());
                    canvas.drawCircle(p[0], p[1], radius, paint);
                    if (circle.getStroke() != null) {
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(circle.getStroke().strokeWidth);
                        paint.setColor(circle.getStroke().color);
                        canvas.drawCircle(p[0], p[1], radius, paint);
                    }
                } else if (overlay instanceof Marker) {
                    Marker marker = (Marker) overlay;
                    float[] p = toScreen(marker.getPosition(), status, metresPerPixel);
                    drawIcon(canvas, marker.icon, p[0], p[1], true);
                }
            }
            MyLocationData data = map.getLocationData();
            if (map.isMyLocationEnabled() && data != null) {
                float[] p = toScreen(new LatLng(data.latitude, data.longitude), status, metresPerPixel);
                MyLocationConfiguration config = map.getLocationConfiguration();
                drawIcon(canvas, config != null ? config.customMarker : null, p[0], p[1], false);
            }
        }

        private float[] toScreen(LatLng point, MapStatus status, double metresPerPixel) {
            double dx = (point.longitude - status.target.longitude) * 111320.0 * Math.cos(Math.toRadians(status.target.latitude));
            double dy = (point.latitude - status.target.latitude) * 110574.0;
            return new float[]{(float) (getWidth() / 2f + dx / metresPerPixel), (float) (getHeight() / 2f - dy / metresPerPixel)};
        }

        /** Draws the icon anchored at its bottom centre (markers) or centre; without one, a dot. */
        private void drawIcon(Canvas canvas, BitmapDescriptor descriptor, float x, float y, boolean bottomAnchor) {
            Bitmap icon = null;
            if (descriptor != null) {
                icon = icons.get(descriptor.resId);
                if (icon == null) {
                    try {
                        icon = BitmapFactory.decodeResource(getResources(), descriptor.resId);
                    } catch (RuntimeException ignored) {
                        icon = null;
                    }
                    if (icon != null) {
                        icons.put(descriptor.resId, icon);
                    }
                }
            }
            if (icon != null) {
                float top = bottomAnchor ? y - icon.getHeight() : y - icon.getHeight() / 2f;
                canvas.drawBitmap(icon, x - icon.getWidth() / 2f, top, paint);
                return;
            }
            float density = getResources().getDisplayMetrics().density;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFFFFFFF);
            canvas.drawCircle(x, y, 8 * density, paint);
            paint.setColor(bottomAnchor ? 0xFFE53935 : 0xFF1E88E5);
            canvas.drawCircle(x, y, 6 * density, paint);
        }
    }
}

// Stand-in for Baidu map SDK 5.x (com.baidu.mapapi.map.Stroke): outline of a shape overlay.
package com.baidu.mapapi.map;

public final class Stroke {
    public final int strokeWidth;
    public final int color;

    public Stroke(int strokeWidth, int color) {
        this.strokeWidth = strokeWidth;
        this.color = color;
    }
}

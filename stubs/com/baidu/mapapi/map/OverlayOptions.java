// Stand-in for Baidu map SDK 5.x (com.baidu.mapapi.map.OverlayOptions): description of an overlay to add.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay createOverlay();
}

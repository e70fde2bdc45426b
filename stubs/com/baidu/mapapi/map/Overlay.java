// Stand-in for Baidu map SDK 5.x (com.baidu.mapapi.map.Overlay): something drawn on the map.
package com.baidu.mapapi.map;

public abstract class Overlay {
}

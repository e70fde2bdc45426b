/*
 * Loads an image into a view from a url, a size and a color.
 */
package com.belsatro.shareme.interfaces;

import android.widget.ImageView;

public interface ImageLoader {
	void loadImage(ImageView imageView, String url, String bigurl, int width, int height, String color);
}

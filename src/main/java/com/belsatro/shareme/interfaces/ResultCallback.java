/*
 * Single callback that delivers one result string.
 */
package com.belsatro.shareme.interfaces;

public interface ResultCallback {
	void onResult(String result);
}

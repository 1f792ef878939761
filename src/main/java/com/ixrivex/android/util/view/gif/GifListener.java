package com.ixrivex.android.util.view.gif;

/**
 * Told about a playing GIF: the number of frames, and the end of a play-through.
 */
public interface GifListener {

	void gifEnd(int num);

	void frameCount(int frame);

}

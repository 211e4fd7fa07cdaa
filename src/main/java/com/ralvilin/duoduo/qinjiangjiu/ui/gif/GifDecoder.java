package com.ralvilin.duoduo.qinjiangjiu.ui.gif;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.InputStream;
import java.nio.BufferUnderflowException;

/**
 * Decodes a GIF into a chain of GifFrames, each a full picture with its delay in milliseconds; the
 * frames come from Glide's StandardGifDecoder. After each frame it reports parseOk(true, n) with n
 * counted from 1; at the end it reports parseOk(status, -1), status false when the data was not a
 * readable GIF.
 */
class GifDecoder {
	/** Every frame gets bitmaps and arrays of its own; nothing is reused. */
	private static final com.bumptech.glide.gifdecoder.GifDecoder.BitmapProvider BITMAPS =
			new com.bumptech.glide.gifdecoder.GifDecoder.BitmapProvider() {
		@Override
		public Bitmap obtain(int width, int height, Bitmap.Config config) {
			return Bitmap.createBitmap(width, height, config);
		}

		@Override
		public void release(Bitmap bitmap) {
		}

		@Override
		public byte[] obtainByteArray(int size) {
			return new byte[size];
		}

		@Override
		public void release(byte[] bytes) {
		}

		@Override
		public int[] obtainIntArray(int size) {
			return new int[size];
		}

		@Override
		public void release(int[] array) {
		}
	};

	private final InputStream in;
	private final GifAction action;
	private GifFrame first;

	GifDecoder(InputStream in, GifAction action) {
		this.in = in;
		this.action = action;
	}

	/** The first frame of the chain; null until one is decoded. */
	GifFrame getFrames() {
		return first;
	}

	/** Reads and decodes the whole stream on the calling thread, reporting through the GifAction. */
	void decode() {
		StandardGifDecoder gif = new StandardGifDecoder(BITMAPS);
		boolean ok;
		try {
			ok = gif.read(in, 0) == StandardGifDecoder.STATUS_OK && gif.getFrameCount() > 0;
		} catch (BufferUnderflowException e) {
			// the data ends inside the header
			ok = false;
		}
		GifFrame last = null;
		for (int n = 1; ok && n <= gif.getFrameCount(); n++) {
			gif.advance();
			int delay = gif.getNextDelay();
			Bitmap image = gif.getNextFrame();
			if (image == null) {
				ok = false;
				break;
			}
			GifFrame frame = new GifFrame(image, delay);
			if (last == null) {
				first = frame;
			} else {
				last.nextFrame = frame;
			}
			last = frame;
			action.parseOk(true, n);
		}
		action.parseOk(ok, -1);
	}
}

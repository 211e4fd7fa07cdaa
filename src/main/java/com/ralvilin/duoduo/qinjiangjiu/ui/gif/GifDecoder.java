package com.ralvilin.duoduo.qinjiangjiu.ui.gif;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a GIF (87a or 89a) into a chain of GifFrames, each a full picture of the logical screen
 * with its delay in milliseconds. After each frame it reports parseOk(true, n) with n counted from
 * 1; at the end it reports parseOk(status, -1), status false when the data was not a readable GIF.
 */
class GifDecoder {
	private static final int MAX_CODES = 4096;

	private final InputStream in;
	private final GifAction action;
	private byte[] data;
	private int pos;

	private int width;
	private int height;
	private int[] globalTable;
	private int[] canvas;
	private GifFrame first;
	private GifFrame last;
	private int frameCount;

	// Graphic Control Extension of the next image
	private int dispose;
	private int delay;
	private int transIndex = -1;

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
		boolean ok;
		try {
			data = readAll(in);
			readHeader();
			readContents();
			ok = frameCount > 0;
		} catch (IOException e) {
			ok = false;
		}
		action.parseOk(ok, -1);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	private int read() throws IOException {
		if (pos >= data.length) {
			throw new EOFException("GIF data ends early");
		}
		return data[pos++] & 0xff;
	}

	private int readShort() throws IOException {
		return read() | (read() << 8);
	}

	private void readHeader() throws IOException {
		if (data.length < 6 || !new String(data, 0, 6, "US-ASCII").startsWith("GIF")) {
			throw new IOException("not a GIF");
		}
		pos = 6;
		width = readShort();
		height = readShort();
		int packed = read();
		pos += 2; // background colour index, pixel aspect ratio
		if ((packed & 0x80) != 0) {
			globalTable = readColorTable(2 << (packed & 7));
		}
		canvas = new int[width * height];
	}

	/** Colours as opaque ARGB; indices beyond the table stay 0 (transparent black). */
	private int[] readColorTable(int size) throws IOException {
		int[] table = new int[256];
		for (int i = 0; i < size; i++) {
			table[i] = 0xff000000 | (read() << 16) | (read() << 8) | read();
		}
		return table;
	}

	private void readContents() throws IOException {
		while (true) {
			int code = read();
			if (code == 0x2C) {
				readImage();
			} else if (code == 0x21) {
				if (read() == 0xF9) {
					readGraphicControl();
				} else {
					readSubBlocks(); // application, comment or plain-text extension
				}
			} else if (code == 0x3B) {
				return;
			} else {
				throw new IOException("unknown GIF block " + code);
			}
		}
	}

	private void readGraphicControl() throws IOException {
		read(); // block size, 4
		int packed = read();
		dispose = (packed >> 2) & 7;
		delay = readShort() * 10;
		int index = read();
		transIndex = (packed & 1) != 0 ? index : -1;
		read(); // block terminator
	}

	/** Concatenates data sub-blocks up to the empty one. */
	private byte[] readSubBlocks() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int n; (n = read()) > 0; ) {
			if (pos + n > data.length) {
				throw new EOFException("GIF data ends early");
			}
			out.write(data, pos, n);
			pos += n;
		}
		return out.toByteArray();
	}

	private void readImage() throws IOException {
		int ix = readShort();
		int iy = readShort();
		int iw = readShort();
		int ih = readShort();
		int packed = read();
		int[] table = (packed & 0x80) != 0 ? readColorTable(2 << (packed & 7)) : globalTable;
		if (table == null) {
			throw new IOException("GIF image without a colour table");
		}
		int minCodeSize = read();
		byte[] pixels = decodeLzw(readSubBlocks(), minCodeSize, iw * ih);

		int[] saved = dispose == 3 ? canvas.clone() : null;
		boolean interlaced = (packed & 0x40) != 0;
		for (int row = 0; row < ih; row++) {
			int y = iy + (interlaced ? interlacedRow(row, ih) : row);
			if (y >= height) {
				continue;
			}
			for (int col = 0; col < iw && ix + col < width; col++) {
				int index = pixels[row * iw + col] & 0xff;
				if (index != transIndex) {
					canvas[y * width + ix + col] = table[index];
				}
			}
		}
		addFrame(Bitmap.createBitmap(canvas, width, height, Bitmap.Config.ARGB_8888));

		// disposal, applied before the next image is drawn
		if (dispose == 2) {
			for (int y = iy; y < Math.min(iy + ih, height); y++) {
				for (int x = ix; x < Math.min(ix + iw, width); x++) {
					canvas[y * width + x] = 0;
				}
			}
		} else if (saved != null) {
			canvas = saved;
		}
		dispose = 0;
		delay = 0;
		transIndex = -1;
	}

	/** The picture row of the n-th stored row: passes every 8th from 0, every 8th from 4, every 4th from 2, every 2nd from 1. */
	private static int interlacedRow(int n, int h) {
		int[] start = {0, 4, 2, 1};
		int[] step = {8, 8, 4, 2};
		for (int pass = 0; pass < 4; pass++) {
			int rows = (h - start[pass] + step[pass] - 1) / step[pass];
			if (n < rows) {
				return start[pass] + n * step[pass];
			}
			n -= rows;
		}
		return h;
	}

	private void addFrame(Bitmap image) {
		GifFrame frame = new GifFrame(image, delay);
		if (first == null) {
			first = frame;
		} else {
			last.nextFrame = frame;
		}
		last = frame;
		frameCount++;
		action.parseOk(true, frameCount);
	}

	/** Variable-length-code LZW as GIF uses it; pixels the data does not cover stay index 0. */
	static byte[] decodeLzw(byte[] block, int minCodeSize, int count) throws IOException {
		if (minCodeSize < 1 || minCodeSize > 11) {
			throw new IOException("bad LZW code size " + minCodeSize);
		}
		byte[] pixels = new byte[count];
		short[] prefix = new short[MAX_CODES];
		byte[] suffix = new byte[MAX_CODES];
		byte[] stack = new byte[MAX_CODES + 1];
		int clear = 1 << minCodeSize;
		for (int i = 0; i < clear; i++) {
			suffix[i] = (byte) i;
		}
		int codeSize = minCodeSize + 1;
		int codeMask = (1 << codeSize) - 1;
		int available = clear + 2;
		int oldCode = -1;
		int firstChar = 0;
		int bits = 0;
		int datum = 0;
		int bp = 0;
		int pi = 0;
		while (pi < count) {
			while (bits < codeSize && bp < block.length) {
				datum |= (block[bp++] & 0xff) << bits;
				bits += 8;
			}
			if (bits < codeSize) {
				break; // data ran out
			}
			int code = datum & codeMask;
			datum >>>= codeSize;
			bits -= codeSize;
			if (code == clear) {
				codeSize = minCodeSize + 1;
				codeMask = (1 << codeSize) - 1;
				available = clear + 2;
				oldCode = -1;
				continue;
			}
			if (code == clear + 1 || code > available || (oldCode == -1 && code > clear)) {
				break; // end of information, or a code not yet defined
			}
			if (oldCode == -1) {
				pixels[pi++] = suffix[code];
				oldCode = code;
				firstChar = code;
				continue;
			}
			int inCode = code;
			int top = 0;
			if (code == available) {
				stack[top++] = (byte) firstChar;
				code = oldCode;
			}
			while (code > clear) {
				stack[top++] = suffix[code];
				code = prefix[code];
			}
			firstChar = suffix[code] & 0xff;
			stack[top++] = (byte) firstChar;
			if (available < MAX_CODES) {
				prefix[available] = (short) oldCode;
				suffix[available] = (byte) firstChar;
				available++;
				if ((available & codeMask) == 0 && available < MAX_CODES) {
					codeSize++;
					codeMask += available;
				}
			}
			oldCode = inCode;
			while (top > 0 && pi < count) {
				pixels[pi++] = stack[--top];
			}
		}
		return pixels;
	}
}

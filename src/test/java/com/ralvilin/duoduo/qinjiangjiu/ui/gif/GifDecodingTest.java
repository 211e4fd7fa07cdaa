package com.ralvilin.duoduo.qinjiangjiu.ui.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralvilin.duoduo.qinjiangjiu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The check-in GIF decoded into its frame chain, and what is reported on the way. */
@RunWith(RobolectricTestRunner.class)
public class GifDecodingTest {

	private final List<String> reports = new ArrayList<String>();
	private final GifAction record = (ok, frame) -> reports.add(ok + " " + frame);

	@Test
	public void goldCoinFrames() {
		GifDecoder decoder = new GifDecoder(
				RuntimeEnvironment.getApplication().getResources().openRawResource(R.drawable.jinbi), record);
		decoder.decode();
		assertEquals(Arrays.asList("true 1", "true 2", "true 3", "true -1"), reports);
		List<String> frames = new ArrayList<String>();
		for (GifFrame f = decoder.getFrames(); f != null; f = f.nextFrame) {
			frames.add(Integer.toHexString(f.image.getPixel(16, 16)) + " " + f.delay + "ms " + f.image.getWidth());
		}
		assertEquals(Arrays.asList("ffffd600 100ms 32", "ffff9800 100ms 32", "fffff59d 100ms 32"), frames);
	}

	@Test
	public void notAGif() {
		GifDecoder decoder = new GifDecoder(new ByteArrayInputStream("GIF89a\u0002".getBytes()), record);
		decoder.decode();
		assertEquals(Arrays.asList("false -1"), reports);
		assertNull(decoder.getFrames());
	}
}

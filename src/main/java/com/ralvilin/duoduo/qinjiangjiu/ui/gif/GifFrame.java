/*
 * Holds one decoded GIF frame's bitmap and delay, linked to the next frame through nextFrame.
 */
package com.ralvilin.duoduo.qinjiangjiu.ui.gif;

import android.graphics.Bitmap;

public class GifFrame {
	//Bitmap 解码后的每帧图像
	//int delay 每帧图像播放延时
	public Bitmap image;
	public int delay;
	public GifFrame nextFrame = null;
	public GifFrame(Bitmap image,int delay){
		this.image = image;
		this.delay = delay;
	}
}

package com.ralvilin.duoduo.qinjiangjiu.ui.gif;

/**
 * Callback for GIF parsing; frameIndex is passed alongside the parse status.
 */
public interface GifAction {
	
	/**
	 * gif信息解析完毕后的动作
	 * @param parseStatus 解析的状态
	 */
	public void parseOk(boolean parseStatus,int frameIndex);
}

package com.ralvilin.duoduo.qinjiangjiu.ui.gif;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import com.ralvilin.duoduo.qinjiangjiu.R;

public class TestAction extends Activity {
	/**
	 * Set in onCreate to the most recently created instance; null until then and once that
	 * instance is destroyed.
	 */
	public static TestAction testAction = null;
	private GifView coinGif;
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gif);
        testAction = this;
        WindowManager wm = getWindowManager();
        // Display size in pixels, passed to setShowDimension so coinGif is drawn at full-screen size.
        int width = wm.getDefaultDisplay().getWidth();
        int height =  wm.getDefaultDisplay().getHeight();
        
        //全屏显示金币gif
        coinGif = (GifView)findViewById(R.id.gif2);
        // COVER is chosen before the image is assigned.
        coinGif.setGifImageType(GifView.GifImageType.COVER);
        coinGif.setShowDimension(width, height);

        coinGif.setGifImage(R.drawable.jinbi);

    }

    @Override
    protected void onDestroy() {
        if (testAction == this) {
            testAction = null;
        }
        super.onDestroy();
    }


}

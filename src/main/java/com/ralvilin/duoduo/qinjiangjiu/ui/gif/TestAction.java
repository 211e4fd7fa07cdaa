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
    // gifView var
	private GifView gf1;
	private GifView gf2;
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gif);
        testAction = this;
        WindowManager wm = getWindowManager();
        // Display size in pixels, passed to setShowDimension so gf2 is drawn at full-screen size.
        int width = wm.getDefaultDisplay().getWidth();
        int height =  wm.getDefaultDisplay().getHeight();
        
        //全屏显示金币gif
        gf2 = (GifView)findViewById(R.id.gif2);
        // COVER is chosen before the image is assigned.
        gf2.setGifImageType(GifView.GifImageType.COVER);
        gf2.setShowDimension(width, height);

        gf2.setGifImage(R.drawable.jinbi);

    }
    private boolean f  = true;

    @Override
    protected void onDestroy() {
        if (testAction == this) {
            testAction = null;
        }
        super.onDestroy();
    }


}

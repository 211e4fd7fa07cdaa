/*
 * Activity that shows an invitation code and three share buttons. onCreate reads a serialized
 * ShowInvitationResponse from the intent and displays its code. A click on any of the three images
 * reaches thisPage, which picks the matching share item by view id and passes it to fenXiang to
 * share fixed text and an image.
 */
package com.ralvilin.duoduo.qinjiangjiu.ui.geren;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvilin.duoduo.qinjiangjiu.R;
import com.ralvilin.duoduo.qinjiangjiu.s2c.ShowInvitationResponse;
import com.ralvilin.duoduo.qinjiangjiu.ui.common.BaseActivity;
import com.ralvilin.duoduo.qinjiangjiu.ui.sharesdk.AndroidShare;

import net.tsz.afinal.annotation.view.ViewInject;

public class MyInvitor extends BaseActivity{

    @ViewInject(id = R.id.wx,click = "thisPage")
    ImageView wxImg;

    @ViewInject(id = R.id.pyq,click = "thisPage")
    ImageView pyqImg;

    @ViewInject(id = R.id.qq,click = "thisPage")
    ImageView qqImg;

    @ViewInject(id = R.id.invitor)
    TextView invitor;

    /**
     * The default instance is overwritten in onCreate before any read.
     */
    private ShowInvitationResponse showInvitationResponse = new ShowInvitationResponse();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.geren_invitor_popup);
        // Callers must put a ShowInvitationResponse under this key, because getSerializableExtra
        // returns null when the extra is absent and the next line calls getCode on the result.
        showInvitationResponse = (ShowInvitationResponse) getIntent().getSerializableExtra("showInvitationResponse");
        invitor.setText(showInvitationResponse.getCode());
    }

    public void thisPage(View v){

        AndroidShare.ShareItem qq = new AndroidShare.ShareItem("qq",R.drawable.logo_qq,"com.tencent.mobileqq.activity.JumpActivity","com.tencent.mobileqq");
        AndroidShare.ShareItem wx = new AndroidShare.ShareItem("微信",R.drawable.logo_wechat,"com.tencent.mm.ui.tools.ShareImgUI","com.tencent.mm");
        AndroidShare.ShareItem pyq = new AndroidShare.ShareItem("朋友圈",R.drawable.logo_wechatmoments,"com.tencent.mm.ui.tools.ShareToTimeLineUI","com.tencent.mm");

        switch (v.getId()){
            case R.id.wx:
                fenXiang(wx);
                break;
            case R.id.qq:
                fenXiang(qq);
                break;
            case R.id.pyq:
                fenXiang(pyq);
                break;
        }
    }

    /**
     * Each call builds a new AndroidShare with fixed arguments, so only the chosen item differs
     * between the three buttons.
     */
    private void fenXiang(AndroidShare.ShareItem shareItem){
        AndroidShare as = new AndroidShare(this, "哈哈---超方便的分享！！！来自robin" , "http://img6.cache.netease.com/cnews/news2012/img/logo_news.png");
        as.shareMsg(getApplicationContext(),"分享内容" , "分享内容" , "http://img6.cache.netease.com/cnews/news2012/img/logo_news.png", shareItem);
    }

    private void goQq(){
        showToast("qq...");
    }

    private void goWx(){
        showToast("wx...");
    }
}

package com.ralvilin.duoduo.qinjiangjiu.ui.sharesdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

/**
 * Shares a text to WeChat, WeChat Moments or QQ by handing it to that app's share screen.
 */
public class AndroidShare {

	/** One app to share to: its label, icon, share activity and package. */
	public static class ShareItem {
		private final String title;
		private final String activityName;
		private final String packageName;

		public ShareItem(String title, int logo, String activityName, String packageName) {
			this.title = title;
			this.activityName = activityName;
			this.packageName = packageName;
		}
	}

	/** The message and image given here are not used: shareMsg is told what to send. */
	public AndroidShare(Context context, String msgText, String imgUrl) {
	}

	/**
	 * Sends the title and text to the app of the share item (a new task, so an application
	 * context will do); an app that is not installed gets a toast instead. Only text is sent, so
	 * imgPath is not used.
	 */
	public void shareMsg(Context context, String title, String text, String imgPath, ShareItem share) {
		try {
			context.getPackageManager().getPackageInfo(share.packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			Toast.makeText(context, "您还没有安装" + share.title, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setComponent(new ComponentName(share.packageName, share.activityName));
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TITLE, title);
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}

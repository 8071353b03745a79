package cn.com.raldato.mobilebank.village.activity;

import android.widget.ImageView;

/**
 * CaptchaLoader posts this to put its decoded bitmap into the login screen's authCodeImage,
 * stretched with FIT_XY to fill the view.
 */
final class CaptchaDisplayTask implements Runnable {
	CaptchaDisplayTask(CaptchaLoader loader) {
		this.task = loader;
	}

	@Override
	public final void run() {
		this.task.activity.authCodeImage.setImageBitmap(this.task.bitmap);
		this.task.activity.authCodeImage
				.setScaleType(ImageView.ScaleType.FIT_XY);
	}

	final CaptchaLoader task;
}

/*
 * Opens a tapped slideshow advert's link in a web fragment that replaces the activity's main
 * content. Each page image gets its own instance, bound to the adapter and page index, and it
 * reads the adverts, page type and channel from the owning SlideShowView at click time.
 */
package cn.com.raldato.mobilebank.village.views;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Toast;

import cn.com.raldato.mobilebank.village.R;
import cn.com.raldato.mobilebank.village.fragment.LinkOutWebFragment;
import cn.com.raldato.mobilebank.village.util.StreamReader;

/**
 * @AdvertClickListener.java
 * @Description: 幻灯片单个元素点击监听
 */
final class AdvertClickListener implements View.OnClickListener {

	final AdvertPagerAdapter pagerAdapter;
	final int position;

	AdvertClickListener(AdvertPagerAdapter pagerAdapter, int position) {
		this.pagerAdapter = pagerAdapter;
		this.position = position;
	}

	@Override
	public final void onClick(View arg0) {
		// The owner's context must be a FragmentActivity or this cast throws; the transaction and
		// fragment are created even when nothing is committed later.
		FragmentTransaction transaction = ((FragmentActivity) pagerAdapter.owner.context)
				.getSupportFragmentManager().beginTransaction();
		LinkOutWebFragment fragment = new LinkOutWebFragment();
		Bundle bundle = new Bundle();

		// Only the index page type reacts to taps, and pageType must be non-null because equals is
		// called on it.
		if (pagerAdapter.owner.pageType.equals("index")) {
			if (pagerAdapter.owner.adverts != null) {
				// An empty list, or an index at or past its end, ends the tap silently.
				if (pagerAdapter.owner.adverts.size() > 0
						&& position < pagerAdapter.owner.adverts.size()) {
					String linkOutUrl = pagerAdapter.owner.adverts.get(position)
							.getLinkUrl();
					if (StreamReader.isValidUrl(linkOutUrl)) {
						if (!linkOutUrl.contains("http")) {
							linkOutUrl = "http://" + linkOutUrl;
						}
						bundle.putString("title", "详细信息");
						bundle.putString("url", linkOutUrl);
						// Channels 1, 2 and 3 map to the perindex, netindex and xwindex flags; any
						// other value sends no advflag.
						if (pagerAdapter.owner.channelType == 1) {
							bundle.putString("advflag", "perindex");
						} else if (pagerAdapter.owner.channelType == 2) {
							bundle.putString("advflag", "netindex");
						} else if (pagerAdapter.owner.channelType == 3) {
							bundle.putString("advflag", "xwindex");
						}

						fragment.setArguments(bundle);
						transaction.replace(R.id.content, fragment,
								"LinkOutWebFragment");
						// The back stack entry lets Back undo the replacement and restore the
						// previous content.
						transaction.addToBackStack(null);
						transaction.commit();
					}
				}
			} else {
				Toast.makeText(pagerAdapter.owner.context, "无法获取此资源,请检查网络连接!",
						Toast.LENGTH_LONG).show();
			}
		}
	}
}

/*
 * Feeds the slideshow ViewPager from the owner's pre-built pageImages list, using each ImageView
 * itself as the page key. A page's image is only loaded, through the shared ImageLoader, when the
 * page is instantiated.
 */
package cn.com.raldato.mobilebank.village.views;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

/**    
 *  @AdvertPagerAdapter.java    
 *  @Description: 广告页适配器
 */    
final class AdvertPagerAdapter extends PagerAdapter {    

	
	final SlideShowView owner;
			
	AdvertPagerAdapter(SlideShowView owner) {
		this.owner = owner;
	}
	@Override
	public final int getCount() {
		return owner.pageImages.size();
	}

	@Override
	public final boolean isViewFromObject(View arg0, Object arg1) {
		// Each page's key object is its ImageView, so identity comparison is enough.
		return arg0 == arg1;
	}

	/**
	 * Detaches the view but keeps it in pageImages, so the same ImageView is reused when that page
	 * comes back.
	 */
	@Override
	public final void destroyItem(View arg0, int arg1, Object arg2) {
		((ViewPager) arg0).removeView(owner.pageImages.get(arg1));
	}

	@Override
	public final Object instantiateItem(View container, int position) {
		ImageView view = owner.pageImages.get(position); 
		// The tag holds the advert's image URL, set by LoadAdvertTask when the pages were built.
		String imgPath = view.getTag() + "";
		// 显示网络上的图片
		owner.imageLoader.displayImage(imgPath, 
				view, owner.displayOptions); 
		// A fresh listener binds clicks to this page index every time the page is created.
		view.setOnClickListener(new AdvertClickListener(this, position));
		
		((ViewPager) container).addView(owner.pageImages.get(position));
		return owner.pageImages.get(position);
	}

	@Override
	public final void restoreState(Parcelable arg0, ClassLoader arg1) {

	}

	@Override
	public final Parcelable saveState() {
		// Returning null saves no adapter state, so restoreState has nothing to apply.
		return null;
	}

	@Override
	public final void startUpdate(View arg0) {

	}

	@Override
	public final void finishUpdate(View arg0) {

	}
	
}

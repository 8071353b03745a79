/*
 * Builds the slideshow's views after an asynchronous preparation step that returns success. On the
 * main thread it inflates the slideshow layout into the SlideShowView and creates one page image
 * and one indicator dot per advert. It then attaches the pager adapter and page listener that read
 * those lists.
 */
package cn.com.raldato.mobilebank.village.views;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.raldato.mobilebank.village.R;

/**    
 *  @LoadAdvertTask.java    
 *  @Description: 加载广告的异步线程任务
 */    
final class LoadAdvertTask extends AsyncTask {    
	
	
	final SlideShowView owner;
	
	LoadAdvertTask(SlideShowView owner) {
		super();
		this.owner = owner;
    }
	/**
	 * 准备广告数据，当前直接返回成功
	 */
	private static Boolean prepareAdvert() {
		try {     
			return true;
		} catch (Exception e)
		{
			e.printStackTrace();
			return false; 
		}
	}  
	
	@Override
	protected final Object doInBackground(Object[] params) {
		// Runs off the main thread; its Boolean result goes to onPostExecute.
		return prepareAdvert();
	}

	@Override
	protected final void onPostExecute(Object result) {
		Boolean isSuccess = (Boolean) result;
		super.onPostExecute(isSuccess);
		if(isSuccess) {
			// Adverts must be set through setAdverts before this runs on the main thread;
			// otherwise nothing is inflated and the view stays empty.
			if(owner.adverts == null || owner.adverts.size() == 0) {
				return;
			}
			Context context = owner.context;
			
			// With attachToRoot set to true the layout goes straight into the SlideShowView, so
			// the ids looked up next are found on the owner.
			LayoutInflater.from(context).inflate(R.layout.layout_slideshow,
					owner, true);
			
			LinearLayout dotLayout = (LinearLayout) owner.findViewById(R.id.dotLayout);
			dotLayout.removeAllViews();
			
			// 圆点个数与图片个数相等
			for (int i = 0; i < owner.adverts.size(); i++) {
				ImageView view =  new ImageView(context);
				// The image URL is kept as the tag and only loaded when the adapter instantiates
				// the page.
				view.setTag(owner.adverts.get(i).getImageUrl());
				view.setBackgroundResource(R.drawable.main_top_bg);
				view.setScaleType(ImageView.ScaleType.FIT_XY);  
				owner.pageImages.add(view);
				
				ImageView dotView =  new ImageView(context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);  
				params.leftMargin = 4;  
			    params.rightMargin = 4; 
				dotLayout.addView(dotView, params);
				owner.dotViews.add(dotView);
			} 

			owner.viewPager = (ViewPager) owner.findViewById(R.id.viewPager);   
			owner.viewPager.setFocusable(true);

			// The adapter is set after pageImages is filled because getCount reads that list.
			owner.viewPager.setAdapter(new AdvertPagerAdapter(owner));   
			owner.viewPager.setOnPageChangeListener(new PageChangeListener(owner));
		}
	} 
}

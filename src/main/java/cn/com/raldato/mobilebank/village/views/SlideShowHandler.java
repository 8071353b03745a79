/*
 * A main-thread Handler that, for any message, moves the owner's pager to its currentPosition.
 */
package cn.com.raldato.mobilebank.village.views;

import android.os.Handler;
import android.os.Message;

/**    
 * @SlideShowHandler.java    
 * @Description: SlideShowView Main线程回调Handler
 */    

final class SlideShowHandler extends Handler {    

	final SlideShowView owner; 
	
	SlideShowHandler(SlideShowView owner) {
		super();
		this.owner = owner;
    }
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Messages must only arrive after LoadAdvertTask has set viewPager.
		owner.viewPager.setCurrentItem(owner.currentPosition);
	}

}

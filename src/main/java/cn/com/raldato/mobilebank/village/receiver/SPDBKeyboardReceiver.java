/*
 * Forwards keyboard-close broadcasts to the current web page: when the "CKbdInfo" extra is
 * "CloseInfo", it calls keyBoardClosed() in the WebView of the latest SysClientJsImpl. Events are
 * dropped while no such instance exists or while ProcessService reports the app is not in the
 * foreground.
 */
package cn.com.raldato.mobilebank.village.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.raldato.mobilebank.village.plugin.SysClientJsImpl;
import cn.com.raldato.mobilebank.village.service.ProcessService;

public class SPDBKeyboardReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {		
		//页面实例不存在或应用不在前台时，忽略所有键盘开/闭事件。
		if ((SysClientJsImpl.getInstance()==null)||(!ProcessService.foreground)){			
				return;
		}
		
		// A missing extra gives null, which matches neither branch and is ignored.
		String msg_recv =intent.getStringExtra("CKbdInfo");
		if ((msg_recv!=null)&&msg_recv.equals("CloseInfo")){
			// 键盘关闭回调
			SysClientJsImpl.getInstance().webview.loadUrl("javascript:keyBoardClosed()");
		}else if((msg_recv!=null)&&msg_recv.equals("OpenInfo")){
			// 键盘打开时不做处理
		}
	}
}

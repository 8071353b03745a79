/*
 * Turns the monitor's messages into the ProcessService.foreground flag on the handler's thread.
 * Message 1 sets the flag. Message 2 clears it and shows a long toast saying the app is still
 * running, but only on the change from foreground to background, so the warning appears once per
 * switch instead of every second. Other codes are ignored.
 */
package cn.com.raldato.mobilebank.village.service;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/** 
 * @ClassName: ServiceHandler 
 * @Description: Service服务自定义的一个Handler类
 */		
final class ServiceHandler extends Handler {
    final ProcessService service;

    ServiceHandler(ProcessService service) {
            this.service = service;
    }

    @Override
    public final void handleMessage(Message msg) {
            switch (msg.what) {
                    case 1:
                    	ProcessService.foreground = true;
                            break;
                    case 2:
                            if (ProcessService.foreground) {
                                    Toast.makeText(service.getApplicationContext(), "\"示例应用\"仍在后台运行,如需退出,请进入收银宝,点击\"安全退出\"按钮并使用手机返回键退出应用. ",
                                                    Toast.LENGTH_LONG).show();
                                    ProcessService.foreground = false;
                            }

                            break;

                    default:
                            break;
            }
            super.handleMessage(msg);
    }



}

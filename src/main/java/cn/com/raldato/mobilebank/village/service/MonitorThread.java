/*
 * Polls the service roughly once a second until ProcessService.stopped is set. It sends message 1
 * when the app is in the foreground and 2 when it is not, and the service's handler turns these
 * into the shared foreground flag.
 */
package cn.com.raldato.mobilebank.village.service;

import android.os.Message;

/** 
* @ClassName: MonitorThread 
* @Description: 调用ACTIVITY MANAGER 动态获取应用程序运行状态
*/
final class MonitorThread extends Thread {
    final ProcessService service;

    MonitorThread(ProcessService service) {
            this.service = service;
    }

    @Override
    public final void run() {
            try {
                    while (!ProcessService.stopped) {
                    	 if (service.isAppInForeground()) {

                             Message msg = new Message();
                             msg.what = 1;
                             service.handler.sendMessage(msg);

                     } else {

                             Message msg = new Message();
                             msg.what = 2;
                             service.handler.sendMessage(msg);

                     }
                    	// Sleeping after every check sets the one-second period. The catch sits
                    	// outside the loop, so an interrupt or any other exception ends the thread
                    	// for good.
                    	sleep(1000);
                    }

            } catch (Exception e) {
                    e.printStackTrace();
            }
    }
}

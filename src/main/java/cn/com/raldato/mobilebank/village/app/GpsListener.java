/*
 * Receives location updates and copies the position into MBApplication's static latitude,
 * longitude and gpsFixed fields. It shows long toasts through the application context when the
 * provider is switched off or on, or when its status changes.
 */
package cn.com.raldato.mobilebank.village.app;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.widget.Toast;

final class GpsListener implements LocationListener {

	final MBApplication app;

	GpsListener(MBApplication app) {
		this.app = app;
	}

	public final void onLocationChanged(Location location) {
		// The fix is marked before the coordinates are stored, so a reader can briefly see
		// gpsFixed true together with the previous position.
		MBApplication.gpsFixed = true;
		
		MBApplication.latitude = location.getLatitude();
		MBApplication.longitude = location.getLongitude();
	}

	public final void onProviderDisabled(String s) {
		MBApplication.gpsFixed = false;
		Toast.makeText(app.getApplicationContext(), "地理位置暂不可用,请确认是否打开GPS功能.",
				Toast.LENGTH_LONG).show();
	}

	public final void onProviderEnabled(String s) {
		MBApplication.gpsFixed = true;
		Toast.makeText(app.getApplicationContext(), "地理位置获取成功",
				Toast.LENGTH_LONG).show();
	}

	public final void onStatusChanged(String s, int i, Bundle bundle) {
		Toast.makeText(app.getApplicationContext(), "The current position changes.",
				Toast.LENGTH_LONG).show();
	}

}

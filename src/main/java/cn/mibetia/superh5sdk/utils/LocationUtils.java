package cn.mibetia.superh5sdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Process;

public class LocationUtils {

    public static class LocationInfo {
        public double longitude;
        public double latitude;
    }

    /**
     * 最近一次的位置, 没有定位权限或没有位置时为0
     */
    public static LocationInfo getLocation(Activity activity) {
        LocationInfo info = new LocationInfo();
        if (!granted(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                && !granted(activity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return info;
        }
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : lm.getProviders(true)) {
            Location location = lm.getLastKnownLocation(provider);
            if (location != null) {
                info.longitude = location.getLongitude();
                info.latitude = location.getLatitude();
                break;
            }
        }
        return info;
    }

    private static boolean granted(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }
}

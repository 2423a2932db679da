/*
 * Stand-in for the phone's OAID service (see README): there is no OAID provider on this device,
 * so every fetch fails.
 */
package cn.ew.util.oaid;

import android.content.Context;

public class OaidHelper {

    public static void fetch(Context context, OaidListener listener) {
        listener.onFailure(new UnsupportedOperationException("no OAID provider on this device"));
    }
}

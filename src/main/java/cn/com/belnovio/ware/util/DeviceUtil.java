/*
 * Returns a device identifier, trying sources in turn: the telephony device id, then ANDROID_ID,
 * then a random UUID. The UUID is stored in the device shared preferences, so later calls return
 * the same value.
 */
package cn.com.belnovio.ware.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceUtil {

    // 设备标识：IMEI，系统不给时用 ANDROID_ID，再不行用本机保存的随机 UUID
    public static String getIMEI(Context context) {
        String id = null;
        try {
            // getDeviceId throws SecurityException without the phone-state permission; that case
            // falls through to the next source.
            id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            // 无权限或系统不再提供 IMEI
        }
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (TextUtils.isEmpty(id)) {
            SharedPreferences sp = context.getSharedPreferences("device", Context.MODE_PRIVATE);
            id = sp.getString("id", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                // apply saves in the background, and the new id is returned at once.
                sp.edit().putString("id", id).apply();
            }
        }
        return id;
    }
}

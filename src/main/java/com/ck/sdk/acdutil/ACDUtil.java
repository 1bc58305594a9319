/*
 * Helpers for the ad code: a date key for per-day records, and reflective creation of one adapter
 * per ad platform class.
 */
package com.ck.sdk.acdutil;

import android.app.Activity;

import com.ck.sdk.bean.ACDBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ACDUtil {
    public static String getTodayKey() {
        // The local date as eight digits, year then month then day; AdTest reads the day's show
        // record under this key.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /**
     * 按类名创建广告适配器; 本包中没有该类时返回 null.
     */
    public static Object loadObjectWithParam(String className, Activity context, ACDBean param) {
        try {
            return Class.forName(className).getConstructor(Activity.class, ACDBean.class).newInstance(context, param);
        } catch (ClassNotFoundException e) {
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(className, e);
        }
    }
}

package cn.com.belnovio.ware.util;

import android.util.Log;

public class Url {

    // 打印返回的 resultctx 并原样返回其 JSON 文本
    public static String printResonJson(String resultctx) {
        Log.i("resultctx", "" + resultctx);
        return resultctx;
    }
}

/*
 * Turns a JSON string into an object of the given class through fastjson's parseObject.
 */
package com.evsaza.wa.http;

import com.alibaba.fastjson.JSON;

public class FastJsonTools {

    public static <T> T createJsonBean(String json, Class<T> cls) {
        return JSON.parseObject(json, cls);
    }
}

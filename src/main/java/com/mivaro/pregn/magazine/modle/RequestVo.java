/*
 * Bundles the parts of an HTTP request: a parser, the target URL, a map of request data, an
 * Android Context, a request type that defaults to "post", a page number and a sort type.
 */
package com.mivaro.pregn.magazine.modle;

import android.content.Context;

import com.mivaro.pregn.magazine.c.Parser;

import java.util.HashMap;

public class RequestVo {
	public Parser<?> jsonParser;
    // http 请求地址
    public String requestUrl;
    // 请求数据的MAP
    public HashMap<String, String> requestDataMap;
    public Context context;

    public String requestType="post";
    
    public String currentPageNum;
    public String sortType;
}

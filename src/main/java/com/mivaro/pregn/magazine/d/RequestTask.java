/*
 * Runnable that performs one HTTP request off the main thread and posts the outcome to a Handler
 * as a Message: what holds a status code and obj the parsed result. ResultHandler acts only on
 * code 1, so the network-down and parse-failure codes reach no callback.
 */
package com.mivaro.pregn.magazine.d;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mivaro.pregn.magazine.util.HttpUtil;
import com.mivaro.pregn.magazine.util.NetworkUtil;
import com.mivaro.pregn.magazine.modle.RequestVo;

import org.json.JSONException;

/**
 * 异步请求类
 */
public final class RequestTask implements Runnable {
	private RequestVo request;
	private Context context;
	private Handler handler;

	public RequestTask(Context context, RequestVo request, Handler handler) {
		this.context = context;
		this.request = request;
		this.handler = handler;
	}

	public final void run() {
		Message msg = new Message();
		if (NetworkUtil.isNetworkAvailable(context)) {
			Object obj = null;
			try {
				// 发出网络请求
				obj = HttpUtil.request(request);
				msg.what = 1;// 标识成功
			} catch (JSONException e) {
				e.printStackTrace();
				msg.what = 4; // 标识数据解析失败
			}
			// 放置回调数据
			msg.obj = obj;
		} else {
			msg.what = 2; // 标识网络不可用
			msg.obj = null;
		}
		handler.sendMessage(msg);
	}
}

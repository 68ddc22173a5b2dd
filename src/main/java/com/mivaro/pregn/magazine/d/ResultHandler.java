/*
 * Runs on the thread whose Looper it was created on and passes the result object from RequestTask
 * to the ResultCallback when the message signals success.
 */
package com.mivaro.pregn.magazine.d;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mivaro.pregn.magazine.b.ResultCallback;

/**
 * httpUtil 回调类
 */
public final class ResultHandler<T> extends Handler
{
  private ResultCallback<T> callback;
  private Context context;

  public ResultHandler(Context context, ResultCallback<T> callback)
  {
    this.context = context;
    this.callback = callback;
  }

  /**
   *  用于接受子线程发送的数据，并用此数据配合主线程更新UI
   * 这里接受从子线程发送的数据,处理子线程的返回结果
   */
  public final void handleMessage(Message msg)
  {
    // Other codes and a null callback are dropped silently; obj may be null.
    if ((msg.what == 1) && (callback != null))
    {
      if (msg.obj != null)
        callback.onResult((T) msg.obj);
   
      else
        callback.onResult((T) msg.obj);
    }
  }
}

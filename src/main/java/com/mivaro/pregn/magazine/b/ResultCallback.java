package com.mivaro.pregn.magazine.b;

/**
 * 执行返回回调
 * 
 * @T 范型，任何类型
 */
public interface ResultCallback<T> {

	/**
	 * 返回需要干的事
	 * 
	 * @results 要干的事情
	 */
	public void onResult(T results);

}

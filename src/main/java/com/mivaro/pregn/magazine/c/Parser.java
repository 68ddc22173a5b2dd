package com.mivaro.pregn.magazine.c;

/**
 * 解析器抽象类
 * 
 * @T 范型，任何类型
 */
public abstract class Parser<T> {

	/**
	 * 模板方法,解析方法
	 */
	public abstract T parse(String resultStr);

}

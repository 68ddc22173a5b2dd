package com.mivaro.pregn.magazine.b;

/**
 * 标记接口
 */
public interface Marker {

}

/*
 * Declares an empty final class with no fields or methods.
 */
package com.mivaro.pregn.magazine;

public final class MagazineHolder {
}

/*
 * An immutable holder of three values of independent types; the constructor stores the references
 * it is given and copies nothing.
 */
package com.lanbelor.ads.utils;

public class ThreeTuple<A, B, C> {
    public final A first;
    public final B second;
    public final C third;

    public ThreeTuple(A first, B second, C third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}

/*
 * Single-method callback whose result is an untyped Object that the receiver must cast.
 */
package com.ixrator.publics.accountant.util.video;

public interface VideoCallback {
    void onResult(Object result);
}

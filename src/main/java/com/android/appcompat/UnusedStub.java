/*
 * Empty final class whose private constructor stops any instance being created.
 */
package com.android.appcompat;

public final class UnusedStub {
    private UnusedStub() {
    }
}

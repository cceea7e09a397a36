/*
 * Empty final class whose private constructor stops any instance being created.
 */
package com.jalsaro;

public final class UnusedStub {
    private UnusedStub() {
    }
}

package com.yc.basis.dialog;

/**
 * What a dialog's buttons do; either may be left out.
 */
public interface BaseDialogListener {
    default void ok(Object bean) {
    }

    default void cancel(Object bean) {
    }
}

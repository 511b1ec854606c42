/*
 * Callback that reports a change in checked state as a single boolean.
 */
package com.alvalix.wao.gallery.listener;

public interface CheckListener {
    void onCheck(boolean isSelected);
}

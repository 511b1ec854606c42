/*
 * Callback with one argument-free click notification for the implementer to handle.
 */
package com.alvalix.wao.gallery.listener;

public interface ClickListener {
    void onClick();
}

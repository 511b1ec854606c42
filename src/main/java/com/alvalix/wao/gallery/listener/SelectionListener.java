/*
 * Callback that delivers a selection as a list of Uris together with a list of path strings.
 */
package com.alvalix.wao.gallery.listener;

import android.net.Uri;

import java.util.List;

public interface SelectionListener {
    void onSelected(List<Uri> selected, List<String> selectedPath);
}

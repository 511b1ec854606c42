/*
 * Defines how a screen asks its host to display another fragment.
 */
package com.alvalix.wao;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public interface FragmentNavigator {
    void navigateTo(@NonNull final Fragment fragment, boolean addToBackstack);
}

package com.alvalix.wao;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * The launcher: shows the top-level screens in one container, switched by the bottom navigation.
 * A tab's fragment is created the first time its tab is chosen and kept while others are shown.
 * Results of activities that a fragment starts reach that fragment through the default
 * onActivityResult.
 */
public class MainActivity extends AppCompatActivity implements FragmentNavigator {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        BottomNavigationView navigation = findViewById(R.id.bottom_navigation);
        navigation.setOnNavigationItemSelectedListener(item -> {
            showTab(item.getItemId());
            return true;
        });
        if (savedInstanceState == null) {
            showTab(R.id.navigation_home);
        }
    }

    private Fragment newTab(int itemId) {
        return new MainFragment();
    }

    /** Shows the tab's fragment, creating it on first use, and hides the others. */
    private void showTab(int itemId) {
        String tag = "tab" + itemId;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment.getTag() != null && fragment.getTag().startsWith("tab") && !tag.equals(fragment.getTag())) {
                transaction.hide(fragment);
            }
        }
        Fragment tab = getSupportFragmentManager().findFragmentByTag(tag);
        if (tab == null) {
            transaction.add(R.id.container, newTab(itemId), tag);
        } else {
            transaction.show(tab);
        }
        transaction.commit();
    }

    @Override
    public void navigateTo(@NonNull final Fragment fragment, boolean addToBackstack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment);
        if (addToBackstack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }
}

package com.alvalix.wao;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alvalix.wao.account.MyAccountFragment;
import com.alvalix.wao.firebase.MessageLobbyFragment;
import com.alvalix.wao.image.ImageActivity;
import com.alvalix.wao.photo.PhotoViewPagerFragment;
import com.alvalix.wao.post.FollowPostFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * The launcher: shows the top-level screens (home, photo wall, feed of followed users, chats, my
 * account) in one container, switched by the bottom navigation. A tab's fragment is created the
 * first time its tab is chosen and kept while others are shown, so the account tab, which opens
 * the sign-in screen when nobody is signed in, starts only when chosen. A finished flow (sign-in,
 * a post, a profile photo) brings it back with CLEAR_TOP|SINGLE_TOP: the kept tabs are then
 * dropped and the current one is made anew, so that it shows the current state. The write button
 * starts writing a post (ImageActivity, image type 0). Results of activities that a fragment
 * starts reach that fragment through the default onActivityResult.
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
        // Only on a fresh start. After recreation the fragment manager restores the tab fragments
        // with their tags, and adding home again would put a second one into the container.
        if (savedInstanceState == null) {
            showTab(R.id.navigation_home);
        }

        findViewById(R.id.button_write).setOnClickListener(v -> startActivity(
                new Intent(this, ImageActivity.class).putExtra(ImageActivity.REQUEST_IMAGE_TYPE, 0)));
    }

    /**
     * Any id not listed here gets MainFragment, including navigation_home.
     */
    private Fragment newTab(int itemId) {
        if (itemId == R.id.navigation_photo) {
            return new PhotoViewPagerFragment();
        } else if (itemId == R.id.navigation_feed) {
            return new FollowPostFragment();
        } else if (itemId == R.id.navigation_message) {
            return new MessageLobbyFragment();
        } else if (itemId == R.id.navigation_account) {
            return new MyAccountFragment();
        }
        return new MainFragment();
    }

    /** Shows the tab's fragment, creating it on first use, and hides the others. */
    private void showTab(int itemId) {
        // The "tab" prefix marks the fragments owned by the bottom navigation. Only fragments
        // carrying it are hidden here or removed in onNewIntent.
        String tag = "tab" + itemId;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // Other tabs are hidden rather than removed, so their state survives switching.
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
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment.getTag() != null && fragment.getTag().startsWith("tab")) {
                transaction.remove(fragment);
            }
        }
        // commitNow makes the removal happen before showTab looks up the tag. With a plain commit
        // the old fragment would still be found and shown instead of being made anew.
        transaction.commitNow();
        // Rebuilds the tab that is still selected in the bottom navigation.
        showTab(((BottomNavigationView) findViewById(R.id.bottom_navigation)).getSelectedItemId());
    }

    @Override
    public void navigateTo(@NonNull final Fragment fragment, boolean addToBackstack) {
        // Replaces everything in the container. With addToBackstack, Back undoes the replace.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment);
        if (addToBackstack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }
}

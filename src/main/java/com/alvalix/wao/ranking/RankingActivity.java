/*
 * Hosts the ranking screen and switches the ranking_view_pager container between the person and
 * nation pager fragments. Each mode has an on button and an off button. Tapping a mode's off
 * button shows that mode's on button, hides its off button, and does the reverse for the other
 * mode. It then replaces the container with a new pager of that mode. onCreate loads the person
 * pager first, and the back button finishes the activity.
 */
package com.alvalix.wao.ranking;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.button.MaterialButton;
import com.alvalix.wao.R;

/**
 * [RankingActivity]
 * 최초 랭킹 화면. 개인 랭킹 <- -> 국가 랭킹 화면을 변경시켜주는 activity
 */

public final class RankingActivity extends AppCompatActivity {

    /**
     * 개인 랭킹 on off button
     */
    private MaterialButton mPersonOnButton, mPersonOffButton;

    /**
     * 국가 랭킹 on off button
     */
    private MaterialButton mNationOnButton, mNationOffButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set content view
        setContentView(R.layout.activity_ranking);

        // person on off
        mPersonOnButton = findViewById(R.id.button_person);
        mPersonOffButton = findViewById(R.id.button_person_off);
        // The listener reads the mNation buttons, which are assigned further down; it works
        // because clicks only arrive after onCreate has set them.
        mPersonOffButton.setOnClickListener(view -> {
            mNationOnButton.setVisibility(View.INVISIBLE);
            mNationOffButton.setVisibility(View.VISIBLE);
            mPersonOnButton.setVisibility(View.VISIBLE);
            mPersonOffButton.setVisibility(View.INVISIBLE);

            // fragmentMnager로 변경시키기
            PersonRankingPagerFragment personRankingPagerFragment = new PersonRankingPagerFragment();
            FragmentTransaction transaction = null;

            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager != null) {
                transaction = fragmentManager.beginTransaction();
            }
            if (transaction != null) {
                // replace removes the pager currently in the container, along with its nested
                // pages, so each tap builds the tabs again from scratch.
                transaction.replace(R.id.ranking_view_pager, personRankingPagerFragment).commit();
            }
        });

        // nation on off
        mNationOnButton = findViewById(R.id.button_nation);
        mNationOffButton = findViewById(R.id.button_nation_off);
        // This is the mirror of the person listener: nation becomes the visible on button and
        // person goes back to off.
        mNationOffButton.setOnClickListener(view -> {
            mNationOnButton.setVisibility(View.VISIBLE);
            mNationOffButton.setVisibility(View.INVISIBLE);
            mPersonOnButton.setVisibility(View.INVISIBLE);
            mPersonOffButton.setVisibility(View.VISIBLE);

            // fragmentMnager로 변경시키기
            NationRankingPagerFragment nationRankingPagerFragment = new NationRankingPagerFragment();
            FragmentTransaction transaction = null;

            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager != null) {
                transaction = fragmentManager.beginTransaction();
            }
            if (transaction != null) {
                transaction.replace(R.id.ranking_view_pager, nationRankingPagerFragment).commit();
            }
        });

        // button to back
        ImageButton buttonToBack = findViewById(R.id.button_back);
        // finish closes the activity; no result is set here.
        buttonToBack.setOnClickListener(view -> {
            finish();
        });


        // default는 개인 랭킹
        PersonRankingPagerFragment personRankingPagerFragment = new PersonRankingPagerFragment();
        FragmentTransaction transaction = null;

        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null) {
            transaction = fragmentManager.beginTransaction();
        }
        if (transaction != null) {
            // This runs on every onCreate, including recreation with a non-null
            // savedInstanceState, so a recreated activity gets a new person pager in place of any
            // restored fragment.
            transaction.replace(R.id.ranking_view_pager, personRankingPagerFragment).commit();
        }


    }
}

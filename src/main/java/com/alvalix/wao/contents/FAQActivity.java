/*
 * Builds a static FAQ screen from the activity_faq layout. A back button closes the activity, and
 * fourteen button/text pairs (one extra, four point, five activity, four function) each get a
 * click listener. Each listener toggles its answer text between VISIBLE and GONE and swaps the
 * button icon between the up and down drawables. Each listener captures only its own pair, so the
 * pairs share no state and can be opened in any combination. The only required order is that
 * setContentView runs before any findViewById lookup.
 */
package com.alvalix.wao.contents;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.button.MaterialButton;
import com.alvalix.wao.R;

/**
 * FAQ 화면 - 각 항목의 버튼을 누르면 해당 텍스트뷰를 펼치거나 접고, 버튼 아이콘을 바꾼다.
 */
public final class FAQActivity extends AppCompatActivity {

    /**
     * All wiring happens here and nothing is kept in fields, so each call rebuilds every listener
     * against the freshly inflated layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before every findViewById below; without it the lookups find no views,
        // and the casts and setOnClickListener calls would fail.
        this.setContentView(R.layout.activity_faq);

        ((ImageButton)this.findViewById(R.id.button_back)).setOnClickListener((new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                FAQActivity.this.finish();
            }
        }));

        // The text view and button are looked up once and captured by the anonymous listener,
        // which works because these locals are never reassigned. The cast requires extra_button1
        // to be a MaterialButton in the layout, since setIcon exists only there.
        TextView extraText1 = (TextView)this.findViewById(R.id.extra_text1);
        MaterialButton extraButton1 = (MaterialButton)this.findViewById(R.id.extra_button1);

        extraButton1.setOnClickListener(
                new View.OnClickListener(){
                    @Override
                    public final void onClick(View it){
                        // 0 is the value of View.VISIBLE, so this branch runs when the answer is
                        // shown; INVISIBLE and GONE both fall to the else branch and expand it.
                        if (extraText1.getVisibility() == 0) {
                            // GONE rather than INVISIBLE removes the text from layout entirely, so
                            // the items below move up instead of leaving a blank gap.
                            extraText1.setVisibility(View.GONE);
                            // The down arrow marks a collapsed item. Passing a null theme loads
                            // the drawable without resolving theme attributes, and a new Drawable
                            // is fetched on every click.
                            extraButton1.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.down, null));
                        } else {
                            // Expanding pairs VISIBLE with the up arrow, so the icon matches the
                            // state after each click, provided the layout starts each pair
                            // consistently (for example, hidden text with the down icon).
                            extraText1.setVisibility(View.VISIBLE);
                            extraButton1.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.up, null));
                        }
                    }

                }
        );

        // The four point pairs repeat the same toggle. Each listener reads the current visibility
        // on every click instead of keeping a boolean, so its idea of the state cannot drift from
        // what is on screen.
        TextView pointText1 = (TextView)this.findViewById(R.id.point_text1);
        MaterialButton pointButton1 = (MaterialButton)this.findViewById(R.id.point_button1);
        pointButton1.setOnClickListener(
                new View.OnClickListener(){
                    @Override
                    public final void onClick(View it){
                        if (pointText1.getVisibility() == 0) {
                            pointText1.setVisibility(View.GONE);
                            pointButton1.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.down, null));
                        } else {
                            pointText1.setVisibility(View.VISIBLE);
                            pointButton1.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.up, null));
                        }
                    }
                }
        );

        // Trace for point_text2 starting GONE: the first click finds visibility 8 (not 0), shows
        // the text and sets the up icon. The second click finds 0, hides it and sets the down
        // icon.
        TextView pointText2 = (TextView)this.findViewById(R.id.point_text2);
        MaterialButton pointButton2 = (MaterialButton)this.findViewById(R.id.point_button2);
        pointButton2.setOnClickListener(
                new View.OnClickListener(){
                    @Override
                    public final void onClick(View it){
                        if (pointText2.getVisibility() == 0) {
                            pointText2.setVisibility(View.GONE);
                            pointButton2.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.down, null));
                        } else {
                            pointText2.setVisibility(View.VISIBLE);
                            pointButton2.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.up, null));
                        }
                    }
                }
        );

        // Each pair is independent: opening point_text3 leaves point_text1, 2 and 4 as they were,
        // so several answers can be open at once.
        TextView pointText3 = (TextView)this.findViewById(R.id.point_text3);
        MaterialButton pointButton3 = (MaterialButton)this.findViewById(R.id.point_button3);
        pointButton3.setOnClickListener(
                new View.OnClickListener(){
                    @Override
                    public final void onClick(View it){
                        if (pointText3.getVisibility() == 0) {
                            pointText3.setVisibility(View.GONE);
                            pointButton3.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.down, null));
                        } else {
                            pointText3.setVisibility(View.VISIBLE);
                            pointButton3.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.up, null));
                        }
                    }
                }
        );

        // These ids must exist in activity_faq; if point_text4 or point_button4 were absent,
        // findViewById would return null and the setOnClickListener call or the first click would
        // throw.
        TextView pointText4 = (TextView)this.findViewById(R.id.point_text4);
        MaterialButton pointButton4 = (MaterialButton)this.findViewById(R.id.point_button4);
        pointButton4.setOnClickListener(
                new View.OnClickListener(){
                    @Override
                    public final void onClick(View it){
                        if (pointText4.getVisibility() == 0) {
                            pointText4.setVisibility(View.GONE);
                            pointButton4.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.down, null));
                        } else {
                            pointText4.setVisibility(View.VISIBLE);
                            pointButton4.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.up, null));
                        }
                    }
                }
        );

        // Five activity items follow, using the same toggle; adding an item means adding a
        // matching text and button id to the layout and another block like this one.
        TextView activityText1 = (TextView)this.findViewById(R.id.activity_text1);
        MaterialButton activityButton1 = (MaterialButton)this.findViewById(R.id.activity_button1);
        activityButton1.setOnClickListener(
                new View.OnClickListener(){
                    @Override
                    public final void onClick(View it){
                        if (activityText1.getVisibility() == 0) {
                            activityText1.setVisibility(View.GONE);
                            activityButton1.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.down, null));
                        } else {
                            activityText1.setVisibility(View.VISIBLE);
                            activityButton1.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.up, null));
                        }
                    }
                }
        );

        // getResources() inside the listener resolves to the enclosing activity's method, so the
        // icons come from the activity's resources even though this code runs in an anonymous
        // class.
        TextView activityText2 = (TextView)this.findViewById(R.id.activity_text2);
        MaterialButton activityButton2 = (MaterialButton)this.findViewById(R.id.activity_button2);
        activityButton2.setOnClickListener(
                new View.OnClickListener(){
                    @Override
                    public final void onClick(View it){
                        if (activityText2.getVisibility() == 0) {
                            activityText2.setVisibility(View.GONE);
                            activityButton2.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.down, null));
                        } else {
                            activityText2.setVisibility(View.VISIBLE);
                            activityButton2.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.up, null));
                        }
                    }
                }
        );

        // The button is updated through the captured local activityButton3 rather than the
        // listener's View argument; both refer to the same clicked view.
        TextView activityText3 = (TextView)this.findViewById(R.id.activity_text3);
        MaterialButton activityButton3 = (MaterialButton)this.findViewById(R.id.activity_button3);
        activityButton3.setOnClickListener(
                new View.OnClickListener(){
                    @Override
                    public final void onClick(View it){
                        if (activityText3.getVisibility() == 0) {
                            activityText3.setVisibility(View.GONE);
                            activityButton3.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.down, null));
                        } else {
                            activityText3.setVisibility(View.VISIBLE);
                            activityButton3.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.up, null));
                        }
                    }
                }
        );

        // Toggling changes only visibility and the icon; the answer text itself comes from the
        // layout and is never altered here.
        TextView activityText4 = (TextView)this.findViewById(R.id.activity_text4);
        MaterialButton activityButton4 = (MaterialButton)this.findViewById(R.id.activity_button4);
        activityButton4.setOnClickListener(
                new View.OnClickListener(){
                    @Override
                    public final void onClick(View it){
                        if (activityText4.getVisibility() == 0) {
                            activityText4.setVisibility(View.GONE);
                            activityButton4.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.down, null));
                        } else {
                            activityText4.setVisibility(View.VISIBLE);
                            activityButton4.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.up, null));
                        }
                    }
                }
        );

        // This is the last activity item, with its own captured text and button and the same
        // independent toggle as above.
        TextView activityText5 = (TextView)this.findViewById(R.id.activity_text5);
        MaterialButton activityButton5 = (MaterialButton)this.findViewById(R.id.activity_button5);
        activityButton5.setOnClickListener(
                new View.OnClickListener(){
                    @Override
                    public final void onClick(View it){
                        if (activityText5.getVisibility() == 0) {
                            activityText5.setVisibility(View.GONE);
                            activityButton5.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.down, null));
                        } else {
                            activityText5.setVisibility(View.VISIBLE);
                            activityButton5.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.up, null));
                        }
                    }
                }
        );

        // Four function items close the list with the same toggle, bringing the total to fourteen
        // listeners. Each listener holds references to its two views for as long as the activity
        // lives.
        TextView functionText1 = (TextView)this.findViewById(R.id.function_text1);
        MaterialButton functionButton1 = (MaterialButton)this.findViewById(R.id.function_button1);
        functionButton1.setOnClickListener(
                new View.OnClickListener(){
                    @Override
                    public final void onClick(View it){
                        if (functionText1.getVisibility() == 0) {
                            functionText1.setVisibility(View.GONE);
                            functionButton1.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.down, null));
                        } else {
                            functionText1.setVisibility(View.VISIBLE);
                            functionButton1.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.up, null));
                        }
                    }
                }
        );

        TextView functionText2 = (TextView)this.findViewById(R.id.function_text2);
        MaterialButton functionButton2 = (MaterialButton)this.findViewById(R.id.function_button2);
        functionButton2.setOnClickListener(
                new View.OnClickListener(){
                    @Override
                    public final void onClick(View it){
                        if (functionText2.getVisibility() == 0) {
                            functionText2.setVisibility(View.GONE);
                            functionButton2.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.down, null));
                        } else {
                            functionText2.setVisibility(View.VISIBLE);
                            functionButton2.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.up, null));
                        }
                    }
                }
        );

        // A repeated click is handled like any other: each press flips the state once, so pressing
        // twice returns the item to where it started.
        TextView functionText3 = (TextView)this.findViewById(R.id.function_text3);
        MaterialButton functionButton3 = (MaterialButton)this.findViewById(R.id.function_button3);
        functionButton3.setOnClickListener(
                new View.OnClickListener(){
                    @Override
                    public final void onClick(View it){
                        if (functionText3.getVisibility() == 0) {
                            functionText3.setVisibility(View.GONE);
                            functionButton3.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.down, null));
                        } else {
                            functionText3.setVisibility(View.VISIBLE);
                            functionButton3.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.up, null));
                        }
                    }
                }
        );

        // This is the last pair; once its listener is set, onCreate ends and the screen has no
        // further setup.
        TextView functionText4 = (TextView)this.findViewById(R.id.function_text4);
        MaterialButton functionButton4 = (MaterialButton)this.findViewById(R.id.function_button4);
        functionButton4.setOnClickListener(
                new View.OnClickListener(){
                    @Override
                    public final void onClick(View it){
                        if (functionText4.getVisibility() == 0) {
                            functionText4.setVisibility(View.GONE);
                            functionButton4.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.down, null));
                        } else {
                            functionText4.setVisibility(View.VISIBLE);
                            functionButton4.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.up, null));
                        }
                    }
                }
        );

    }
}

package com.alvalix.wao.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

/**
 * 지정된 가로 세로 비율에 맞춰 크기를 조절하는 TextureView
 */
public class AutoFitTextureView extends TextureView {

    /**
     * A value of 0 in either field means no ratio is set, and onMeasure keeps the measured size.
     */
    private int mRatioWidth = 0;
    private int mRatioHeight = 0;


    //////////////////// 기본 생성자들
    public AutoFitTextureView(Context context) {
        this(context, null);
    }
    public AutoFitTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public AutoFitTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    ///////////////////


    /**
     * TextureView에 사용할 사용자 지정 가로 세로 비율을 이 설정메서드를 통해 설정한다.
     * !!! 여기에서 뷰의 레이아웃을 요청하고 다시 그려야 변경사항이 반영된다.
     *
     * @param width  가로
     * @param height 세로
     */
    public void setAspectRatio(int width, int height) {
        // Zero is allowed and turns the ratio off; only negative values are rejected.
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        mRatioWidth = width;
        mRatioHeight = height;
        // The new ratio takes effect only on the next measure pass, which this triggers.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);

        // 비율이 지정되지 않았으면 측정된 크기를 그대로 사용한다.
        if (0 == mRatioWidth || 0 ==mRatioHeight) {
            setMeasuredDimension(width, height);
        } else {
            // Fits the ratio inside the available box. With a 1080x1920 box and a 3:4 ratio,
            // 1920*3/4 = 1440 > 1080, so the width stays 1080 and the height becomes 1080*4/3 =
            // 1440.
            if (width < height * mRatioWidth / mRatioHeight) {//뷰의 너비기준으로 비율조절
                setMeasuredDimension(width, width * mRatioHeight / mRatioWidth);//측정된 치수를 저장한다. onMeasure에서 필수적
            } else {
                // The box is wider than the ratio needs, so the height is kept and the width is
                // shrunk to match. Integer division rounds toward zero.
                setMeasuredDimension(height * mRatioWidth / mRatioHeight, height);
            }
        }
    }

    @Override
    public boolean performClick() {
        // Calls super so accessibility and the click listener still fire; always reports the click
        // as handled.
        super.performClick();
        return true;
    }
}

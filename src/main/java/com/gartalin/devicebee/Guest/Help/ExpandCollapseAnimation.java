/*
 * Animates a view's height between zero and its layout height: type 0 expands from zero, and any
 * other type collapses to zero. The constructor records the target height and, for an expansion,
 * sets the height to zero and shows the view at once. applyTransformation then resizes the view on
 * each frame.
 */
package com.gartalin.devicebee.Guest.Help;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ExpandCollapseAnimation extends Animation {
    private View mAnimatedView;
    private int mEndHeight;
    private int mType;

    public ExpandCollapseAnimation(View animatedView, int duration, int type) {
        setDuration(duration);
        this.mAnimatedView = animatedView;
        // Read before any change, so the view needs layout params holding a fixed pixel height.
        this.mEndHeight = this.mAnimatedView.getLayoutParams().height;
        this.mType = type;
        if (this.mType == 0) {
            this.mAnimatedView.getLayoutParams().height = 0;
            this.mAnimatedView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        super.applyTransformation(interpolatedTime, transformation);
        if (interpolatedTime < 1.0f) {
            if (this.mType == 0) {
                // With an end height of 200 at time 0.25, this gives 50 when expanding; the
                // collapse branch gives 200 - 50 = 150.
                this.mAnimatedView.getLayoutParams().height = (int) (this.mEndHeight * interpolatedTime);
            } else {
                this.mAnimatedView.getLayoutParams().height = this.mEndHeight - ((int) (this.mEndHeight * interpolatedTime));
            }
            this.mAnimatedView.requestLayout();
        } else if (this.mType == 0) {
            this.mAnimatedView.getLayoutParams().height = this.mEndHeight;
            this.mAnimatedView.requestLayout();
        } else {
            this.mAnimatedView.getLayoutParams().height = 0;
            this.mAnimatedView.setVisibility(View.GONE);
            this.mAnimatedView.requestLayout();
            // The height is restored after hiding, so a later expansion on this view reads the
            // full height again.
            this.mAnimatedView.getLayoutParams().height = this.mEndHeight;
        }
    }
}

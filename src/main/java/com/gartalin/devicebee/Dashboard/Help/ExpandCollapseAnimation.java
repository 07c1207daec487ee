package com.gartalin.devicebee.Dashboard.Help;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates a view's layout height between 0 and the height its layout params held when this was
 * built. The view must already have layout params with a fixed pixel height.
 */
public class ExpandCollapseAnimation extends Animation {

    // View to animate the "expand collapse" operation to.
    private View mAnimatedView;

    //The height of the expanded View ( Final .)
    private int mEndHeight;

    /**
     * Set if the "expandingCollapsing" will be an expand or a collapse operation.
     * 0 means expand, any other value means collapse.
     */
    private int mType;

    /**
     * Initialize the animation
     * @param view The layout we want to animate.
     * @param duration The duration of the animation, in ms.
     * @param type 0 to expand, any other value to collapse.
     */
    public ExpandCollapseAnimation(View view, int duration,int type) {
        // Set the duration of the animation
        setDuration(duration);
        // Keep the reference to the view we want to animate
        mAnimatedView = view;
        // Keep the end height of the view to animate to.
        mEndHeight = mAnimatedView.getLayoutParams().height;
        //Set the "animation type".
        mType = type;
        // For an expand, the height is zeroed and the view made visible here, in the constructor,
        // so the view starts collapsed before the first frame runs.
        if(mType == 0) {
            // Set the initial height of the view to be 0, before animate to mEndHeight
            mAnimatedView.getLayoutParams().height = 0;
            // Make the view visible.
            mAnimatedView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each frame writes a new height into the view's layout params and then requests layout.
     */
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Call to base implementation.
        super.applyTransformation(interpolatedTime, t);

        /* The interpolatedTime is a value in [0..1] where 0 means
        * that the animation hasn't yet started,
        * 1 means the animation is completed.
         */
        if (interpolatedTime < 1) {
            // With an end height of 200 at interpolatedTime 0.25, expanding gives 50 and
            // collapsing gives 150. The int cast truncates.
            if(mType == 0) {
                // Calculate the height of the view at current instant of aniamtion.
                int newHeight = (int) (mEndHeight * interpolatedTime);
                // Set the calculated height to the view.
                mAnimatedView.getLayoutParams().height = newHeight;
            }
            else {
                //Get the current height.
                int newHeight = mEndHeight - (int)(mEndHeight * interpolatedTime);
                //Set the current (animating) height to the view.
                mAnimatedView.getLayoutParams().height = newHeight;
            }
            mAnimatedView.requestLayout();

        }
        else {
            // The last frame sets the exact end height, because truncation can leave earlier
            // frames short. A collapse hides the view with GONE and then restores the full height,
            // so a later expand reads it again.
            if (mType==0){
                //If animation is ended, set the view height to be the "final"
                //calculated height (expanding height).
                mAnimatedView.getLayoutParams().height = mEndHeight;
                // Invalidate the layout (just in case).
                mAnimatedView.requestLayout();
            }
            else {
                //After the view is "collapsed", set its height to 0.
                mAnimatedView.getLayoutParams().height = 0;
                // Make the view invisible.
                mAnimatedView.setVisibility(View.GONE);
                // Invalidate the layout (just in case).
                mAnimatedView.requestLayout();
                // After the view is gone - return it to it's normal expanded state.
                mAnimatedView.getLayoutParams().height = mEndHeight;
            }
        }


    }

}

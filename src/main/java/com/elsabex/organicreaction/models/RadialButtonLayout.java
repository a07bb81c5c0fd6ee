package com.elsabex.organicreaction.models;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsabex.organicreaction.R;

/**
 * A FrameLayout that places buttons on an ellipse around a central title button. An animated arrow
 * grows toward each button.
 */
public class RadialButtonLayout extends FrameLayout {

    private final Context context;
    private final TextView titleView;
    private final int screenSize;
    private final int orientation;
    private View[] buttons;
    private int radiusX, radiusY;

    public RadialButtonLayout(Context context) {
        this(context, null);
    }

    public RadialButtonLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The context must be an Activity, or the cast for the screen size throws. The screen side and
     * orientation are captured once, here.
     */
    public RadialButtonLayout(Context context, AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating into this layout makes btn_main a child, so findViewById finds it.
        LayoutInflater.from(context).inflate(R.layout.layout_radial_buttons, this);
        this.context = context;
        screenSize = AppUtils.getSmallerScreenSide((Activity) context);
        titleView = (TextView) findViewById(R.id.btn_main);
        orientation = getResources().getConfiguration().orientation;
    }

    /**
     * Compute the semi-axes of the ellipse that supports the buttons, in proportion to the screen
     * size and the number of buttons.
     *
     * @param size             the smaller screen side, in pixels.
     */
    private void computeRadii(int size) {

        //... get device orientation
        final int orientation = context.getResources().getConfiguration().orientation;
        // a lies along the longer direction of the layout and b across it; the orientation switch
        // below assigns them.
        int a;  //... long semi-axis
        int b;  //... short semi-axis

        //... Check if the device is treated as a tablet
        if (AppUtils.isTablet(context)) {
            // Example: size 1080 with 6 buttons gives a = (0.06 + 0.46) * 1080 = 561 and b = 356.
            // More buttons widen the ellipse so they spread out.
            a = (int) ((buttons.length * 0.01 + 0.46) * size);  //... arbitrary length
            b = (int) (size * 0.33);  //... arbitrary length
        } else {

            //... Case of a small device
            if (size <= 600) {
                // The thresholds compare the smaller screen side in pixels. Example: size 480 with
                // 8 buttons gives a = 0.526 * 480 = 252, and b = 172 in portrait.
                a = (int) (size * (buttons.length * 0.012 + 0.43));  //... arbitrary length
                b = (orientation == Configuration.ORIENTATION_LANDSCAPE ?
                        (int) (size * 0.32) : (int) (size * 0.36));  //... arbitrary length

            } else if (size <= 1000) {   //... case of a medium device

                a = (int) (size * (buttons.length * 0.012 + 0.4));  //... arbitrary length
                b = (orientation == Configuration.ORIENTATION_LANDSCAPE ?
                        (int) (size * 0.32) : (int) (size * 0.36));  //... arbitrary length

            } else if (size <= 1600) {   //... case of a large device

                a = (int) (size * (buttons.length * 0.012 + 0.43));  //... arbitrary length
                b = (orientation == Configuration.ORIENTATION_LANDSCAPE ?
                        (int) (size * 0.32) : (int) (size * 0.36));  //... arbitrary length

            } else {  //... case of a xlarge device

                a = (int) (size * (buttons.length * 0.012 + 0.47));  //... arbitrary length
                b = (orientation == Configuration.ORIENTATION_LANDSCAPE ?
                        (int) (size * 0.32) : (int) (size * 0.36));  //... arbitrary length
            }
        }

        // The long semi-axis follows the long side of the screen: vertical in portrait, horizontal
        // in landscape. An undefined orientation is treated as portrait.
        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                radiusX = b;
                radiusY = a;
                break;

            case Configuration.ORIENTATION_LANDSCAPE:
                radiusX = a;
                radiusY = b;
                break;

            default:
                radiusX = b;
                radiusY = a;
                break;
        }

    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Receive the array of buttons to include, and store them in instance variable {@code buttons}
     * so that they can be used in {@code arrangeButtons()}.
     *
     * @param buttons an array containing the view of all buttons.
     */
    public void setViews(View[] buttons) {
        this.buttons = buttons;
        // The radii depend on the number of buttons, so this must be called before arrangeButtons.
        // A null array throws here.
        computeRadii(screenSize);
    }

    /**
     * Arrange the buttons around the central button and append all views to the parent. Each
     * button is inserted at index 0 so that the central button stays on top of its peers. The
     * arrow and its head are added after each reaction button and animated together with it.
     */
    public void arrangeButtons() {

        // All children are centered; their positions are then set by translation
        FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

        // Adding buttons dynamically. The helper method computes each position
        for (int i = 0; i < buttons.length; i++) {
            // Index 0 places each button beneath every existing child, so the central title stays
            // drawn on top.
            addView(buttons[i], 0, flParams);   //... added beneath the other children

            // Before setting the button's position, create two arrows and place them underneath
            // the selected button. The animation of both arrows will follow the same line as the
            // buttons'.
            ImageView arrow = new ImageView(context);
            arrow.setImageResource(R.drawable.arrow);
            addView(arrow, flParams);
            ImageView arrowHead = new ImageView(context);
            arrowHead.setImageResource(R.drawable.head);
            addView(arrowHead, flParams);
            animateButton(buttons[i], i, arrowHead, arrow);
        }
    }

    /**
     * Display an array of buttons in circular pattern, computing the position of each of them by
     * drawing them on an imaginary ellipse centered at (0, 0).
     *
     * @param index       the index in the array where the current button is.
     * @param mArrowHead  the view for the arrowhead.
     * @param mArrow the view for tail of the arrow.
     */
    private void animateButton(final View button, int index, View mArrowHead, View mArrow) {
        //... get the scale factor
        final TypedValue outValue = new TypedValue();
        getResources().getValue(R.dimen.arrow_scale, outValue, true);

        //... set the angle of the imaginary line linking the central button to each button
        final double angle = index * 2 * Math.PI / buttons.length;

        //... position of every peer button computed on an imaginary ellipse
        final double x = radiusX * Math.sin(angle);  //... trigo picks the sine for the x-axis
        // The y value is negated because screen y grows downward, so angle 0 points up.
        final double y = -radiusY * Math.cos(angle);  //... trigo picks the cosine for the y-axis (up is north)
        Log.e("MORGAN", "x = " + x);
        Log.e("MORGAN", "y = " + y);
        Log.e("MORGAN", "angle = " + angle);

        // If the orientation is neither landscape nor portrait, the scale stays 1 and the arrows
        // are not rotated.
        float scale = 1;
        //... Compute the factor used to scale up the length of the arrow as a function of the angle
        // and height of the layout (which depends on device orientation)
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The 0.5·sin·cos term is zero on the axes and largest at 45°. There, sin·cos = 0.5
            // adds 0.25 rad, so the rotation becomes about 59° instead of 45°. Portrait subtracts
            // the same amount.
            mArrowHead.setRotation((float) Math.toDegrees(angle + 0.5 * Math.sin(angle) * Math.cos(angle)));
            mArrow.setRotation((float) Math.toDegrees(angle + 0.5 * Math.sin(angle) * Math.cos(angle)));
            // Arrows are longest toward the ends of the long axis. Those ends are left and right
            // in landscape (|sin|) and top and bottom in portrait (0.8·|cos|).
            scale = (float) (outValue.getFloat() + Math.abs(Math.sin(angle)));
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            mArrowHead.setRotation((float) Math.toDegrees(angle - 0.5 * Math.sin(angle) * Math.cos(angle)));
            mArrow.setRotation((float) Math.toDegrees(angle - 0.5 * Math.sin(angle) * Math.cos(angle)));
            scale = (float) (outValue.getFloat() + 0.8 * Math.abs(Math.cos(angle)));
        }
        Log.e("MORGAN", "scale = " + scale);
        // The arrowhead is hidden and gets no animation here.
        mArrowHead.setVisibility(View.GONE);

        //... Animate the arrow along the line toward the button's target location.
        final ObjectAnimator animatorPeers = ObjectAnimator.ofPropertyValuesHolder(mArrow,
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 0, (float) (0.8 * scale)),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0, (float) (0.5 * x)),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0, (float) (0.5 * y)));

        //... set the standard animation duration
        animatorPeers.setDuration(1000);
        animatorPeers.start();

        //... translate the button to the computed position on the ellipse
        button.animate()
                .setDuration(1000)
                .translationX((float) x).translationY((float) y).scaleX(1).scaleY(1)
                .alpha(1f)
                .start();

    }

}

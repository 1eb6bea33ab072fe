/*
 * Shows trip text in which vertical swipes on tvText hide or reveal tvText1. setScroll sends every
 * touch on tvText into a GestureDetector that uses this activity as its listener. onFling checks
 * the swipe against the two 100 thresholds and, tracked by isVisible, slides tvText1 out on an
 * upward swipe and back in on a downward one. The other gesture callbacks only log or return
 * false.
 */
package com.garrilia.telematics;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garrilia.telematics.Utility.AppUtility;
import com.xemplar.drive.R;

public class TripDetails extends AppCompatActivity implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
    TextView tvText;
    TextView tvText1;
    /**
     * Starts true, meaning tvText1 is shown; onFling reads it so that a second swipe in the same
     * direction does nothing.
     */
    boolean isVisible = true;

    public void getViewId()
    {
        tvText = findViewById(R.id.tvText);
        tvText1 = findViewById(R.id.tvText1);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_details);
        ApplicationClass.getFirebaseAnalytics().setCurrentScreen(this, "TripDetails", "on TripDetails screen");

        // Views must be bound before setScroll attaches the touch listener to tvText.
        getViewId();

        setScroll();


    }
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean result = true;

        try {
            float diffY = e2.getY() - e1.getY();
            float diffX = e2.getX() - e1.getX();
            if (Math.abs(diffX) > Math.abs(diffY)) {
                if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                    // Horizontal swipes are ignored
                }
            } else {
                if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                    if (diffY > 0) {
                        if (!isVisible) {
                            tvText1.setVisibility(View.VISIBLE);

                            Animation slide_in_top = AnimationUtils.loadAnimation(this, R.anim.slide_in_top);
                            tvText1.startAnimation(slide_in_top);
                            isVisible = true;
                            tvText.startAnimation(slide_in_top);


                        }
                    } else {
                        if (isVisible) {
                            // tvText1 is set GONE before the slide-out starts, and the same
                            // animation instance is started on both views.
                            tvText1.setVisibility(View.GONE);

                            Animation slide_out_top = AnimationUtils.loadAnimation(this, R.anim.slide_out_top);
                            tvText1.startAnimation(slide_out_top);
                            tvText.startAnimation(slide_out_top);
                            slide_out_top.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) { }
                                @Override
                                public void onAnimationEnd(Animation animation) { }
                                @Override
                                public void onAnimationRepeat(Animation animation) { }
                            });

                            isVisible = false;
                        }
                    }
                }
            }
        } catch (Exception exception){
            exception.printStackTrace();
            result = false;
        }

        return result;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Only logs distances, coordinates and direction; returning false leaves the scroll
        // unhandled.
        AppUtility.logChunked("scroll","distanceX " + distanceX);
        AppUtility.logChunked("scroll","distanceY " + distanceY);
        AppUtility.logChunked("scroll","e1.Y " + e1.getY());
        AppUtility.logChunked("scroll","e2.Y " + e2.getY());
        if (e1.getX() < e2.getX()) {
            AppUtility.logChunked("scroll","Left to Right swipe performed");
        }

        if (e1.getX() > e2.getX()) {
            AppUtility.logChunked("scroll","Right to Left swipe performed");
        }

        if (e1.getY() < e2.getY()) {
            AppUtility.logChunked("scroll","Up to Down swipe performed");
        }
        if (e1.getY() > e2.getY()) {
            AppUtility.logChunked("scroll","Down to Up swipe performed");
        }
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }
    /**
     * The thresholds are in pixels and in pixels per second, and onFling compares them against
     * absolute values.
     */
    private GestureDetector mGestureDetector;
    private static final int SWIPE_THRESHOLD = 100;
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;


    public void setScroll(){

        // Because this activity also implements OnDoubleTapListener, the GestureDetector
        // constructor registers it for double-tap events as well.
        mGestureDetector = new GestureDetector(this, this);

        //attaching onTouchListener to tvText
        tvText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                //passing touch event to the gesture detector
                mGestureDetector.onTouchEvent(motionEvent);
                // Returning true consumes every touch on tvText, so the view's own touch handling
                // never runs.
                return true;
            }
        });


    }

    public void hidebox1() {
    }


}

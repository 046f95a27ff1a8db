/*
 * Runs a 3D flip for swapping views: setOriental must set a direction before the first frame, and
 * each frame moves and turns a Camera about the Y axis around the view's centre. initialize fixes
 * that centre, a 700 ms duration, accelerate-decelerate easing and fill-after, so the end pose
 * stays. In-directions start turned and offset and reach the plain view at time 1; out-directions
 * start at rest and end turned 90 degrees.
 */
package com.valvador.englishlearnerCET4;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class MyAnimation extends Animation {
	public static enum ANIM_STATUS {
		LEFT_IN,
		LEFT_OUT,
		RIGHT_IN,
		RIGHT_OUT
	}
	
    int mCenterX;
    int mCenterY;
    Camera camera = new Camera();
    private int mMaxRotationAngle = 30;
    private int mMaxZoom = -120;
    ANIM_STATUS mStatus;
    
    @Override
    public void initialize(int width, int height, int _parentWidth, int _parentHeight) {
        super.initialize(width, height, _parentWidth, _parentHeight);
        mCenterX = width / 2;
        mCenterY = height / 2;
        setDuration(700);
        setFillAfter(true);
        setInterpolator(new AccelerateDecelerateInterpolator());
    }
    
    public void setOriental(ANIM_STATUS status) {
    	mStatus = status;
    }
    
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final Matrix matrix = t.getMatrix();
        camera.save();
        switch (mStatus) {
        case LEFT_IN:
        	// Example: width 200 gives mCenterX 100; at time 0 the view is 150 right, 100 deep and
        	// turned -90 degrees, and at time 1 every term is 0.
        	camera.translate(1.5f * mCenterX * (1 - interpolatedTime), 0, 100.0f - (100.0f * interpolatedTime));
        	camera.rotateY((1 - interpolatedTime) * -90.f);
        	break;
        case LEFT_OUT:
        	camera.translate(-2.0f * mCenterX * interpolatedTime, 0, -100.0f * interpolatedTime);
        	camera.rotateY(-90.0f * interpolatedTime);
        	break;
        case RIGHT_IN:
        	camera.translate(-1.5f * mCenterX * (1 - interpolatedTime), 0, -100.0f + (100.0f * interpolatedTime));
        	camera.rotateY((1 - interpolatedTime) * -90.f);
        	break;
        case RIGHT_OUT:
        	camera.translate(2.0f * mCenterX * interpolatedTime, 0, 100.0f * interpolatedTime);
        	camera.rotateY(-90.0f * interpolatedTime);
        	break;
        }
        camera.getMatrix(matrix);
        // Moving the centre to the origin first and back afterwards makes the turn pivot on the
        // view's centre.
        matrix.preTranslate(-mCenterX, -mCenterY);
        matrix.postTranslate(mCenterX, mCenterY);
        camera.restore();
        super.applyTransformation(interpolatedTime, t);
    }
}

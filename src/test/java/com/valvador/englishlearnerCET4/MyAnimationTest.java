/*
 * Checks MyAnimation's start and end transforms for each direction. It maps a 200 by 100 view's
 * corners through the matrix the animation builds, using a shadow Camera with a simple flat
 * projection.
 */
package com.valvador.englishlearnerCET4;

import static org.junit.Assert.*;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Transformation;

import java.util.ArrayDeque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MyAnimationTest.FlatCamera.class)
public class MyAnimationTest {
	/**
	 * Robolectric has no natives for Camera: this one projects flat, so a turn about Y narrows x.
	 */
	@Implements(Camera.class)
	public static class FlatCamera {
		/**
		 * Stack of saved states, since Camera save and restore calls nest.
		 */
		private final ArrayDeque<float[]> saved = new ArrayDeque<float[]>();
		/**
		 * x and y translation and Y rotation in degrees; z is ignored.
		 */
		private float[] state = new float[3];

		@Implementation
		protected void save() {
			saved.push(state.clone());
		}

		@Implementation
		protected void restore() {
			state = saved.pop();
		}

		@Implementation
		protected void translate(float x, float y, float z) {
			state[0] += x;
			state[1] += y;
		}

		@Implementation
		protected void rotateY(float degrees) {
			state[2] += degrees;
		}

		@Implementation
		protected void getMatrix(Matrix matrix) {
			// Scales x by the cosine of the angle, then translates, so at 90 degrees x collapses
			// to 0 and only the offset remains.
			matrix.setScale((float) Math.cos(Math.toRadians(state[2])), 1);
			matrix.postTranslate(state[0], state[1]);
		}
	}

	private static float[] at(MyAnimation.ANIM_STATUS status, float time) {
		MyAnimation animation = new MyAnimation();
		// A 200 by 100 view inside a 400 by 300 parent.
		animation.initialize(200, 100, 400, 300);
		animation.setOriental(status);
		Transformation t = new Transformation();
		// Called directly with the interpolated time: 0 at the start, 1 at the end.
		animation.applyTransformation(time, t);
		// Top-left and bottom-right corners.
		float[] corners = { 0, 0, 200, 100 };
		t.getMatrix().mapPoints(corners);
		return corners;
	}

	@Test
	public void eachDirectionMovesBetweenRestAndItsOffset() {
		float[] rest = { 0, 0, 200, 100 };
		// Ins rest at time 1 and outs at time 0, leaving the corners where they were.
		assertArrayEquals(rest, at(MyAnimation.ANIM_STATUS.LEFT_IN, 1), 0.01f);
		assertArrayEquals(rest, at(MyAnimation.ANIM_STATUS.RIGHT_IN, 1), 0.01f);
		assertArrayEquals(rest, at(MyAnimation.ANIM_STATUS.LEFT_OUT, 0), 0.01f);
		assertArrayEquals(rest, at(MyAnimation.ANIM_STATUS.RIGHT_OUT, 0), 0.01f);
		// Turned edge-on about the centre (x 100), then slid by 1.5 or 2 half-widths.
		float[] edgeOn = { 100, 0, 100, 100 };
		assertArrayEquals(offset(edgeOn, 150), at(MyAnimation.ANIM_STATUS.LEFT_IN, 0), 0.01f);
		assertArrayEquals(offset(edgeOn, -150), at(MyAnimation.ANIM_STATUS.RIGHT_IN, 0), 0.01f);
		assertArrayEquals(offset(edgeOn, -200), at(MyAnimation.ANIM_STATUS.LEFT_OUT, 1), 0.01f);
		assertArrayEquals(offset(edgeOn, 200), at(MyAnimation.ANIM_STATUS.RIGHT_OUT, 1), 0.01f);
	}

	private static float[] offset(float[] corners, float dx) {
		// Shifts only the x coordinates of both corners.
		return new float[] { corners[0] + dx, corners[1], corners[2] + dx, corners[3] };
	}
}

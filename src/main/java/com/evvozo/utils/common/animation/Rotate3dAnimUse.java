package com.evvozo.utils.common.animation;

import android.view.View;
import android.view.animation.AccelerateInterpolator;

public class Rotate3dAnimUse {

	/**
	 * Rotates the view from start to end degrees about the middle of its top edge, over 300 ms,
	 * and keeps the final state.
	 */
	public static void applyRotation(View mContainer, float start, float end) {
		// Find the center of the container
		final float centerX = mContainer.getWidth() / 2;
		final float centerY = 0.0f;
		// Create a new 3D rotation with the supplied parameter
		final Rotate3dAnimationX rotation = new Rotate3dAnimationX(start, end,
				centerX, centerY, 0.0f, true);
		rotation.setDuration(300);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		mContainer.startAnimation(rotation);
	}
}

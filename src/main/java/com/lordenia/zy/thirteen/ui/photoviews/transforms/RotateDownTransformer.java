/*
 * Rotates each page about the bottom centre of its view, turning it further the further the page
 * sits from the current position.
 */
package com.lordenia.zy.thirteen.ui.photoviews.transforms;

import android.view.View;

public class RotateDownTransformer extends ABaseTransformer {

	private static final float ROT_MOD = -15f;

	@Override
	protected void onTransform(View view, float position) {
		final float width = view.getWidth();
		final float height = view.getHeight();
		// The angle is 18.75 degrees per unit of position: position 1 gives -15 * 1 * -1.25 =
		// 18.75 degrees, and -1 gives -18.75.
		final float rotation = ROT_MOD * position * -1.25f;

		view.setPivotX(width * 0.5f);
		view.setPivotY(height);
		view.setRotation(rotation);
	}

	@Override
	protected boolean isPagingEnabled() {
		return true;
	}

}

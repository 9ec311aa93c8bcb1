/*
 * Rotates each page about the top centre of its view and resets its horizontal offset, so the tilt
 * is the only movement.
 */
package com.lordenia.zy.thirteen.ui.photoviews.transforms;

import android.view.View;

public class RotateUpTransformer extends ABaseTransformer {

	private static final float ROT_MOD = -15f;

	@Override
	protected void onTransform(View view, float position) {
		final float width = view.getWidth();
		// Position 1 gives -15 degrees and position -1 gives 15, turning opposite to the
		// bottom-pivot transformer.
		final float rotation = ROT_MOD * position;

		view.setPivotX(width * 0.5f);
		view.setPivotY(0f);
		view.setTranslationX(0f);
		view.setRotation(rotation);
	}

	@Override
	protected boolean isPagingEnabled() {
		return true;
	}

}

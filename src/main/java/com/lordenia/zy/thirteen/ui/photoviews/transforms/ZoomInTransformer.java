/*
 * Scales each page about its centre by its offset from the current position and fades it by that
 * scale.
 */
package com.lordenia.zy.thirteen.ui.photoviews.transforms;

import android.view.View;

public class ZoomInTransformer extends ABaseTransformer {
	@Override
	protected void onTransform(View view, float position) {
		// Position -0.5 and 0.5 both give 0.5, and position 0 keeps full size 1.
		float scale = position < 0 ? position + 1f : Math.abs(1f - position);
		view.setScaleX(scale);
		view.setScaleY(scale);
		view.setPivotX(view.getWidth() * .5f);
		view.setPivotY(view.getHeight() * .5f);
		// Pages beyond one slot are hidden. Within range, alpha is 2 minus the scale.
		view.setAlpha(position < -1f || position > 1f ? 0f : 1f - (scale - 1f));
	}
}

package app.util;

import android.animation.Animator;
import android.widget.TextView;

public class TextAnimator
{
	/**
	 * Fades out over 300 ms, swaps the text, then fades back in over 300 ms. A null view is
	 * ignored.
	 */
	public static void crossfadeText(final TextView textView, final String text)
	{
		if (textView == null)
		{
			return;
		}

		// Start fade-out animation
		textView.animate()
				.alpha(0f)
				.setDuration(300)
				.setListener(new Animator.AnimatorListener() {

					@Override
					public void onAnimationEnd(Animator animation) {
						// Animation complete, now update the text view and start fade-in animation
						if (textView != null)
						{
							textView.setText(text);
							// The animator keeps its listener: drop it, or the fade-in ends here again.
							textView.animate()
									.setListener(null)
									.alpha(1f)
									.setDuration(300)
									.start();
						}
					}

					@Override
					public void onAnimationStart(Animator animation) {
						// Not needed
					}

					@Override
					public void onAnimationCancel(Animator animation) {
						// Not needed
					}

					@Override
					public void onAnimationRepeat(Animator animation) {
						// Not needed
					}
				})
				.start();
	}
}

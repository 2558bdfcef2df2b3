/*
 * Draws a channel icon. If a logo bitmap is held, it is scaled to fit, centred over an optional
 * rounded background and optionally tinted. Otherwise a text avatar is drawn from the channel
 * name. setChannel resets the state, splits the name into grouped upper-case words and starts an
 * asynchronous load into a NonViewAware target. When the load completes, the listener stores the
 * bitmap and invalidates. onDraw chooses a layout by word count, and nothing is drawn until
 * setChannel has created the word list.
 */
package com.calrinor.lazyiptvdeluxe.widgets;

import androidx.core.content.res.ResourcesCompat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.calrinor.lazyiptvdeluxe.beta.R;

import java.util.ArrayList;

import app.iptv.prefs.StyleableAttrs;

import app.iptv.images.IconBackground;

import app.util.ImageLoader;
import app.util.DrawableBitmapConverter;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;

import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;

/**
 * Dibuja los iconos, logos o avatares del canal
 * Si tiene logo, lo dibuja. Sino, escribe el texto
 */
public class IconChannelView extends View {
	private Typeface condensedTypeface;
	private Typeface boldTypeface;

	private String initial;
	private ArrayList<String> words;

	private ImageAware imageTarget;
	/**
	 * When non-null, it takes priority over the text avatar in onDraw.
	 */
	private Bitmap logoBitmap;
	/**
	 * A square target of touch_iconchannel_size pixels per side, used for every logo load.
	 */
	private ImageSize imageSize;

	private int backgroundColor;
	private int titleColor;
	private int textColor;
	private int iconColorTint;
	/**
	 * Corner radius in pixels for both backgrounds, read from attribute index 5 with a default of
	 * 5.
	 */
	private int round;

	private IconBackground modeIconBackground;
	private ColorFilter colorFilter;
	/**
	 * Holds the icon argument of setChannel, which is used as the image URI.
	 */
	private String channelName;

	public IconChannelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	private void initAttributes(Context context, AttributeSet attrs) {
		int iconSize = context.getResources().getDimensionPixelSize(R.dimen.touch_iconchannel_size);
		imageSize = new ImageSize(iconSize, iconSize);

		TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.themeStyleAttrs);
		try {
			backgroundColor = a.getColor(1, Color.DKGRAY);
			titleColor = a.getColor(3, Color.WHITE);
			textColor = a.getColor(4, Color.WHITE);
			iconColorTint = a.getColor(2, 0);
			round = a.getDimensionPixelSize(5, 5);
		} finally {
			a.recycle();
		}

		// Transparent means renderBitmap draws no background behind the logo.
		modeIconBackground = IconBackground.transparent;
		colorFilter = null;
		boldTypeface = ResourcesCompat.getFont(getContext(), R.font.roboto_bold);
		condensedTypeface = ResourcesCompat.getFont(getContext(), R.font.robotocondensed_regular);
	}

	//region Texto

	private void splitIntoWords(String name) {
		// The caller must create words first. A word starts a new entry only when the previous
		// entry is longer than 3 characters and the two lengths add up to more than 6; otherwise
		// it is appended with a space. Example: "BBC ONE HD" gives "BBC", then ONE is joined
		// because BBC has only 3 characters, then HD starts a new entry because 7 + 2 > 6. The
		// result is ["BBC ONE", "HD"] with initial "B".
		if (!TextUtils.isEmpty(name)) {
			initial = name.substring(0, 1).toUpperCase();
			final String[] namewords = name.toUpperCase().split(" ");
			if (namewords != null) {
				for (String namew : namewords) {
					String lastword = "";
					int lastIndex = words.size() - 1;
					if (words.size() != 0) {
						lastword = words.get(lastIndex);
					}

					// Short words are joined to the previous one
					if (lastIndex < 0
							|| (lastword.length() > 3
							&& (namew.length() + lastword.length() > 6))) {
						// Add a new word
						words.add(namew);
					} else {
						// Added to the latter
						words.set(lastIndex, words.get(lastIndex).concat(" ").concat(namew));
					}
				}
			}
		}
	}

	private void drawOneWord(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// Sizes scale with the view. A 100 x 100 view gives a padding of 10 and a text size of 25.
		int padding = computePadding(width);
		int textSize = computeTextSize(height);

		// Draws the background
		drawBackground(canvas);

		if (!TextUtils.isEmpty(initial)) {
			int centerTextX = width / 2;
			{
				Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
				textPaint.setTextAlign(Paint.Align.CENTER);
				textPaint.setColor(titleColor);
				textPaint.setTypeface(boldTypeface);
				// The large initial fills what is left above the bottom word. At 100 px that is
				// 100 - 25 - 20 = 55, which is also the baseline.
				textPaint.setTextSize(height - textSize - padding * 2);
				textPaint.setShader(new LinearGradient(padding + textSize, padding + textSize,
						width - padding - textSize, width - padding - textSize,
						titleColor, backgroundColor, Shader.TileMode.CLAMP));
				canvas.drawText(initial, centerTextX, height - textSize - padding * 2, textPaint);
			}
		}

		if (words.size() > 0) {
			// Top word
			Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			textPaint.setTextSize(textSize);
			textPaint.setColor(textColor);
			textPaint.setTypeface(condensedTypeface);
			// The gradient fades the word into the background colour towards the right edge.
			textPaint.setShader(new LinearGradient(width / 4, height - padding,
					width, height - padding, textColor, backgroundColor, Shader.TileMode.CLAMP));

			// Words longer than 6 characters are left-aligned at the padding; shorter ones are
			// centred.
			if (words.get(0).length() > 6) {
				canvas.drawText(words.get(0), padding, height - padding, textPaint);
			} else {
				textPaint.setTextAlign(Paint.Align.CENTER);
				canvas.drawText(words.get(0), width / 2, height - padding, textPaint);
			}
		}
	}

	private void drawTwoWords(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		int padding = computePadding(width);
		int textSize = computeTextSize(height);

		// Draws the background
		drawBackground(canvas);

		if (!TextUtils.isEmpty(initial)) {
			// The initial is shifted left by half the text size to leave room for the rotated
			// second word. At 100 px the centre is (100 - 25) / 2 = 37.
			int centerTextX = (width - textSize) / 2;
			{
				Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
				textPaint.setTextAlign(Paint.Align.CENTER);
				textPaint.setColor(titleColor);
				textPaint.setTypeface(boldTypeface);
				textPaint.setTextSize(height - textSize - padding * 2);
				textPaint.setShader(new LinearGradient(padding + textSize, padding + textSize,
						width - textSize - padding, width - textSize - padding,
						titleColor, backgroundColor, Shader.TileMode.CLAMP));
				canvas.drawText(initial, centerTextX, height - textSize - padding * 2, textPaint);
			}
		}

		// Top word
		if (words.size() > 0) {
			Paint topTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			topTextPaint.setTextSize(textSize);
			topTextPaint.setColor(textColor);
			topTextPaint.setTypeface(condensedTypeface);
			topTextPaint.setShader(new LinearGradient(width / 4, height - padding,
					width, height - padding, textColor, backgroundColor, Shader.TileMode.CLAMP));
			canvas.drawText(words.get(0), padding, height - padding, topTextPaint);
		}

		// Second word
		if (words.size() > 1) {
			Paint secondText = new Paint(Paint.ANTI_ALIAS_FLAG);
			canvas.save();
			secondText.setTextSize(textSize);
			secondText.setColor(textColor);
			secondText.setTypeface(condensedTypeface);
			// Rotating -90 degrees about (width - textSize, 2 * padding) makes the second word run
			// bottom-to-top near the right edge. save and restore keep the rotation from affecting
			// anything drawn later.
			canvas.rotate(-90, width - textSize, padding * 2);
			secondText.setShader(new LinearGradient(textSize, 0, width, 0, textColor, backgroundColor, Shader.TileMode.CLAMP));
			canvas.drawText(words.get(1), textSize, textSize + padding, secondText);
			canvas.restore();
		}
	}

	private void drawThreeWords(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		int padding = computePadding(width);
		int textSize = computeTextSize(height);

		// Dibuja el fondo
		drawBackground(canvas);

		// One paint serves all three rows. Baselines fall at padding + n * textSize, that is 35,
		// 60 and 85 for a 100 px view. Entries past the third are not drawn.
		Paint middleTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		middleTextPaint.setShader(new LinearGradient(padding * 2, 0,
				width, 0, textColor, backgroundColor, Shader.TileMode.CLAMP));

		/* Top word */
		int firstWordBottom = (padding + textSize);
		if (words.size() > 0) {
			middleTextPaint.setTextSize(textSize);
			middleTextPaint.setColor(textColor);
			middleTextPaint.setTypeface(condensedTypeface);
			canvas.drawText(words.get(0), padding, firstWordBottom, middleTextPaint);
		}

		/* Middle word */
		int secondWordBottom = padding + 2 * textSize;
		if (words.size() > 1) {
			middleTextPaint.setTextSize(textSize);
			middleTextPaint.setColor(textColor);
			middleTextPaint.setTypeface(condensedTypeface);
			// The middle word is indented by half a padding more than the others.
			canvas.drawText(words.get(1), padding * 1.5f, secondWordBottom, middleTextPaint);
		}

		/* Bottom word */
		int thirdWordBottom = padding + 3 * textSize;
		if (words.size() > 2) {
			middleTextPaint.setTextSize(textSize);
			middleTextPaint.setColor(textColor);
			middleTextPaint.setTypeface(condensedTypeface);
			canvas.drawText(words.get(2), padding, thirdWordBottom, middleTextPaint);
		}
	}

	private void drawBackground(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		int round = getRound();

		Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		circlePaint.setColor(backgroundColor);
		// This background respects the view's padding, while renderBitmap's background fills the
		// whole bitmap.
		RectF circleRect = new RectF(this.getPaddingLeft(), this.getPaddingTop(), width - this.getPaddingRight(), height - this.getPaddingBottom());
		canvas.drawRoundRect(circleRect, round, round, circlePaint);

	}

	private int computeTextSize(int height) {
		return height / 4;
	}

	private int computePadding(int width) {
		return width / 10;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (logoBitmap != null) {
			// The logo is rendered into a new bitmap on every draw, and that copy is recycled
			// right after drawing.
			Bitmap bmp = renderBitmap(getWidth(), getHeight());
			if (bmp != null) {
				canvas.drawBitmap(bmp, 0, 0, new Paint());
				bmp.recycle();
			}
		} else if (words != null) {
			// Based on amount of words, draw text
			switch (words.size()) {
				case 1:
					drawOneWord(canvas);
					break;
				case 2:
					drawTwoWords(canvas);
					break;
				default:
					drawThreeWords(canvas);
					break;
			}
		}
	}
	//endregion

	//region Logo

	public static ColorFilter createTintFilter(int color) {
		float R = Color.red(color);
		float G = Color.green(color);
		float B = Color.blue(color);

		// After desaturation every channel holds the same grey g, and each row gives out = g * (1
		// - C / 255) + C. Black maps to the tint colour and white stays white. For example, C =
		// 200 and g = 100 give about 221.6.
		float[] matrix = new float[]{
				1, -(R / 255), 0, 0, R,
				1, -(G / 255), 0, 0, G,
				1, -(B / 255), 0, 0, B,
				0, 0, 0, 1, 0};
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0);
		cm.postConcat(new ColorMatrix(matrix));

		return new ColorMatrixColorFilter(cm);
	}

	/**
	 * Returns null if there is no usable logo, or if any exception occurs. Bitmap.createBitmap
	 * throws for a width or height of zero or less, so a view not yet laid out gets null.
	 */
	public Bitmap renderBitmap(int reqWidth, int reqHeight) {
		if (logoBitmap == null || logoBitmap.isRecycled()) {
			return null;
		}

		Bitmap bitmap = null;
		try {
			bitmap = Bitmap.createBitmap(reqWidth, reqHeight, Bitmap.Config.ARGB_8888);

			Canvas canvas = new Canvas(bitmap);
			Paint paint = new Paint();

			if (modeIconBackground != null
					&& modeIconBackground != IconBackground.transparent) {
				int round = getRound();

				RectF circleRect = new RectF(new Rect(0, 0, reqWidth + 0, reqHeight + 0));
				paint.setColor(modeIconBackground.getColor());
				paint.setAlpha(modeIconBackground.getAlpha());
				canvas.drawRoundRect(circleRect, round, round, paint);
				// Resets the alpha so the logo is not drawn with the background's transparency.
				paint.setAlpha(255);
			}

			final int maxRight = reqWidth - 0;
			final int maxBottom = reqHeight - 0;
			// The smaller ratio fits the whole logo inside. A 200 x 100 logo in 80 x 80 gives
			// scale 0.4 and a size of 80 x 40.
			float scale = Math.min(maxRight / ((float) logoBitmap.getWidth()),
					maxBottom / ((float) logoBitmap.getHeight()));

			int newWidth = (int) (logoBitmap.getWidth() * scale);
			int newHeight = (int) (logoBitmap.getHeight() * scale);

			// These are the left and top offsets that centre the scaled logo. In the example they
			// are 0 and (80 - 40) / 2 = 20.
			final int outRight = 0 + Math.abs(newWidth - maxRight) / 2;
			final int outBottom = 0 + Math.abs(newHeight - maxBottom) / 2;

			Bitmap resampledBitmap = Bitmap.createScaledBitmap(logoBitmap, newWidth, newHeight, true);

			if (colorFilter != null) {
				paint.setColorFilter(colorFilter);
			}

			canvas.drawBitmap(resampledBitmap, outRight, outBottom, paint);

			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	//endregion

	//region Getters & Setters

	private int getRound() {
		return round;
	}

	public void setTintEnabled(boolean tintEnabled) {
		// The filter is built from iconColorTint at the time of the call and affects only logo
		// rendering.
		colorFilter = tintEnabled ? createTintFilter(iconColorTint) : null;
	}

	/**
	 * Recycles the held logo bitmap, then hands the pending target back to
	 * ImageLoader.preloadImage before clearing it.
	 */
	public void releaseBitmap() {
		if (logoBitmap != null) {
			logoBitmap.recycle();
		}
		logoBitmap = null;

		if (imageTarget != null)
			ImageLoader.getInstance().preloadImage(imageTarget);

		imageTarget = null;
	}

	/**
	 * Order matters: the words and initial are reset, the old bitmap is released, the new name is
	 * split, and only then is a load started if an icon was given.
	 */
	public void setChannel(final String name, String icon) {
		this.channelName = icon;
		initial = null;

		// Reset state
		words = new ArrayList<>();
		releaseBitmap();

		// Split tex into words
		splitIntoWords(name);

		// Set image
		if (!TextUtils.isEmpty(this.channelName)) {
			// The target is not bound to this view, so the result arrives only through the
			// listener below.
			imageTarget = new NonViewAware(imageSize, ViewScaleType.CROP);
			ImageLoader.getInstance().loadImageWithListener(
					this.channelName, imageTarget, new ImageLoader.ImageLoadListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
					invalidate();
				}

				@Override
				public void onLoadingFailed(String imageUri, View view) {
					// Fallback to words
					words = new ArrayList<>();
					splitIntoWords(name);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					logoBitmap = loadedImage;
					invalidate();
				}
			});
		}
	}

	/**
	 * Does not clear the words or invalidate. The logo still wins in onDraw once the view redraws.
	 */
	public void setResource(int logoResId) {
		releaseBitmap();
		logoBitmap = DrawableBitmapConverter.loadBitmap(getContext(), logoResId);
		channelName = null;
	}

	public int getIconColorTint() {
		return iconColorTint;
	}

	/**
	 * renderBitmap treats null the same as transparent and draws no background.
	 */
	public void setModeIconBackground(IconBackground modeIconBackground) {
		this.modeIconBackground = modeIconBackground;
	}

	//endregion
}

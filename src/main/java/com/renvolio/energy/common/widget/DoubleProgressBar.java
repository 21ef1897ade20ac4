/*
 * Compares two kWh values as two horizontal bars, each with a label at the left, its value to the
 * right of the bar area, and a dashed vertical separator at the end of the top bar. Layout is
 * worked out on the first onDraw from the canvas size, and the same step starts a one-time intro:
 * both bars grow from 0, then the text fades in and the separator grows downward. The larger value
 * fills the bar area and the smaller is scaled to it. setBarData replaces values and labels at any
 * time.
 */
package com.renvolio.energy.common.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.core.content.res.ResourcesCompat;

import app.bills.ids.core.res.ArticleAdapter;

import com.grppl.android.shell.CMBeon2.R;

public class DoubleProgressBar extends View {

		private Paint topBarPaint;
		private Paint bottomBarPaint;
		private Paint valuePaint;
		private Paint topLabelPaint;
		private Paint bottomLabelPaint;

		private int topBarColor = Color.DKGRAY;
		private int bottomBarColor = Color.DKGRAY;

		private int topBarWidth;
		private int topBarY;
		private int bottomBarY;
		private int bottomBarWidth;
		private int chartWidth;
		private int chartHeight;
		private int valueX;
		private int topTextY;
		private int bottomTextY;
		private float textMargin;
		private int topValue = 100;
		private int bottomValue = 100;
		private int textAlpha = 255;
		private int separatorHeight;
		private Paint separatorPaint;
		private int separatorX;
		private float separatorWidth;
		private String topLabel = "BAR 1";
		private String bottomLabel = "BAR 2";

		public DoubleProgressBar(Context context, AttributeSet attrs) {
				super(context, attrs);
				initFromAttributes(context, attrs);
		}

		/**
		 * Alpha and separator height are zeroed first so both stay hidden while the bars grow. The
		 * property names resolve by reflection to the public setM* methods ("mTopBarWidth" calls
		 * setMTopBarWidth), so renaming those setters breaks the animation. The end widths are
		 * read at the moment this is called.
		 */
		private void startAnimations() {
				setMTextAlpha(0);
				setMSeparatorHeight(0);
				ObjectAnimator widthAnimator = ObjectAnimator.ofPropertyValuesHolder(this,
						PropertyValuesHolder.ofInt("mTopBarWidth", 0, topBarWidth),
						PropertyValuesHolder.ofInt("mBottomBarWidth", 0, bottomBarWidth)
				);
				widthAnimator.setDuration(1500);
				widthAnimator.setInterpolator(new DecelerateInterpolator());

				ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this,
						PropertyValuesHolder.ofInt("mTextAlpha", 0, 255),
						PropertyValuesHolder.ofInt("mSeparatorHeight", 0, chartHeight)
				);
				animator.setDuration(1500);
				animator.setInterpolator(new DecelerateInterpolator());

				AnimatorSet set = new AnimatorSet();
				set.playSequentially(widthAnimator, animator);
				set.start();
		}

		/**
		 * The larger value gets the full chartWidth and the other is scaled by integer division;
		 * for example, top 200, bottom 50 and width 550 give 550 and 137. Equal values, including
		 * both 0, give two full bars.
		 */
		private void updateBarWidths() {
				if (topValue == bottomValue) {
						topBarWidth = chartWidth;
						bottomBarWidth = chartWidth;
				} else if (topValue > bottomValue) {
						topBarWidth = chartWidth;
						bottomBarWidth = (topBarWidth * bottomValue)/topValue;
				} else {
						bottomBarWidth = chartWidth;
						topBarWidth = (bottomBarWidth * topValue)/bottomValue;
				}
				// Puts the separator just past the top bar's end, offset by half its own stroke.
				separatorX = (int) (topBarWidth + separatorWidth/2);
		}

		private void initFromAttributes(Context context, AttributeSet attrs) {
				TypedArray a = context.getTheme()
						.obtainStyledAttributes(attrs, ArticleAdapter.DoubleProgressBar, 0, 0);
				try {
						topBarColor = a.getInt(3, topBarColor);
						topValue = a.getInt(5, topValue);
						bottomBarColor = a.getInt(0, bottomBarColor);
						bottomValue = a.getInt(2, bottomValue);
						// Labels keep their "BAR 1" and "BAR 2" defaults unless the attribute is
						// set.
						String topLabel = a.getString(4);
						if (topLabel != null) {
								this.topLabel = topLabel;
						}
						String bottomLabel = a.getString(1);
						if (bottomLabel != null) {
								this.bottomLabel = bottomLabel;
						}
				} finally {
						a.recycle();
				}
				float textSize = getResources().getDimension(R.dimen.double_progress_bar_text_size);
				textMargin = getResources().getDimension(R.dimen.double_progress_bar_text_margin);

				Typeface light = ResourcesCompat.getFont(context, R.font.brix_sans_family);
				Typeface semibold = Typeface.create(light, Typeface.NORMAL);
				Typeface bold = Typeface.create(light,Typeface.BOLD);

				this.setLayerType(LAYER_TYPE_SOFTWARE, null);

				topBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
				topBarPaint.setColor(topBarColor);
				topBarPaint.setStyle(Paint.Style.STROKE);

				bottomBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

				bottomBarPaint.setColor(bottomBarColor);
				bottomBarPaint.setStyle(Paint.Style.STROKE);

				valuePaint = new Paint();
				valuePaint.setTypeface(bold);
				valuePaint.setTextSize(textSize);
				valuePaint.setFakeBoldText(true);
				valuePaint.setColor(Color.WHITE);

				topLabelPaint = new Paint();
				topLabelPaint.setTypeface(semibold);
				topLabelPaint.setTextSize(textSize);
				topLabelPaint.setColor(getResources().getColor(R.color.rb_blue));

				bottomLabelPaint = new Paint();
				bottomLabelPaint.setTypeface(semibold);
				bottomLabelPaint.setTextSize(textSize);
				bottomLabelPaint.setColor(Color.WHITE);

				separatorPaint = new Paint();
				separatorPaint.setStyle(Paint.Style.STROKE);
				separatorPaint.setColor(getResources().getColor(R.color.separator));
				separatorWidth = getResources().getDimension(R.dimen.separator);
				separatorPaint.setStrokeWidth(separatorWidth);
				separatorPaint.setAntiAlias(true);
				float dash = getResources().getDimension(R.dimen.separator_gap);
				// Equal on and off lengths give an even dash pattern.
				separatorPaint.setPathEffect(new DashPathEffect(new float[] { dash, dash }, 0));
		}

		/**
		 * The chartWidth == 0 check makes this run once. If 55% of the width truncates to 0, it
		 * runs again on every draw and restarts the animations.
		 */
		private void initLayout(Canvas canvas) {
				if (chartWidth == 0) {
						chartWidth = (int) (canvas.getWidth() * 0.55 );
						chartHeight = canvas.getHeight();
						// Bars are 38% of the height with 8% gaps; at height 100, topBarY is 8 +
						// 19 = 27 and bottomBarY is 27 + 8 + 38 = 73, so the strokes span 8–46 and
						// 54–92.
						int topBarThickness = (int) (chartHeight * 0.38);
						int topMargin = (int) (chartHeight * 0.08);
						topBarPaint.setStrokeWidth(topBarThickness);
						bottomBarPaint.setStrokeWidth(topBarThickness);

						int ttvWidth = (int) valuePaint.measureText(getTopValueText());
							// Centres the top value in the space right of the bars; canvas 1000,
							// chart 550 and text 100 give 550 + 225 − 50 = 725. The bottom value
							// reuses this x, so it is left-aligned with the top value.
							valueX = chartWidth + (canvas.getWidth() - chartWidth)/2 - ttvWidth/2;
						separatorHeight = chartHeight;
						topBarY = topMargin + topBarThickness/2;
						bottomBarY = topBarY + topMargin + topBarThickness;

						Rect bounds = new Rect();
						topLabelPaint.getTextBounds(topLabel, 0, topLabel.length(), bounds);
						int textHeight = bounds.height();

						// Places each text baseline above the bar's lower edge by a fraction of
						// the top label's height.
						topTextY = (int) (topBarY + topBarThickness/2 - (textHeight/1.4));
						bottomTextY = (int) (bottomBarY + topBarThickness/2 - (textHeight/1.3));
						updateBarWidths();
						startAnimations();
				}
		}

		private String getBottomValueText() {
				return bottomValue + " kWh";
		}

		private String getTopValueText() {
				return topValue + " kWh";
		}

		/**
		 * Public so ObjectAnimator can find it by name; each frame redraws.
		 */
		public void setMBottomBarWidth(int progress) {
				bottomBarWidth = progress;
				invalidate();
		}

		public void setMSeparatorHeight(int progress) {
				separatorHeight = progress;
				invalidate();
		}


		public void setMTextAlpha(int progress) {
				textAlpha = progress;
				invalidate();
		}

		public void setMTopBarWidth(int progress) {
				topBarWidth = progress;
				invalidate();
		}

		/**
		 * Labels must be non-null: they are measured and drawn without a check. Widths and valueX
		 * update here and the view is invalidated. Before the first layout
		 * chartWidth is 0, so the widths stay 0 until initLayout recomputes them.
		 */
		public void setBarData(String topLabel, int topValue, String bottomLabel, int bottomValue) {
				this.topValue = topValue;
				this.bottomValue = bottomValue;
				this.topLabel = topLabel;
				this.bottomLabel = bottomLabel;
				updateBarWidths();
				int ttvWidth = (int) valuePaint.measureText(getTopValueText());
				// Uses the view's width, while initLayout uses the canvas width.
				valueX = chartWidth + (getWidth() - chartWidth)/2 - ttvWidth/2;
				invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
				super.onDraw(canvas);
				initLayout(canvas);
				// The animated alpha is applied to all three text paints on every frame.
				bottomLabelPaint.setAlpha(textAlpha);
				topLabelPaint.setAlpha(textAlpha);
				valuePaint.setAlpha(textAlpha);

				// Bars are lines with a thick stroke starting at x 0; the default butt cap keeps
				// their ends flat.
				canvas.drawLine(0, topBarY, topBarWidth, topBarY, topBarPaint);
				canvas.drawLine(0, bottomBarY, bottomBarWidth, bottomBarY, bottomBarPaint);
				canvas.drawText(getTopValueText(), valueX, topTextY, valuePaint);
				canvas.drawText(getBottomValueText(), valueX, bottomTextY, valuePaint);
				canvas.drawText(topLabel, textMargin, topTextY, topLabelPaint);
				canvas.drawText(bottomLabel, textMargin, bottomTextY, bottomLabelPaint);

				// The separator grows from the top down to separatorHeight.
				canvas.drawLine(separatorX, 0, separatorX, separatorHeight, separatorPaint);
		}

}

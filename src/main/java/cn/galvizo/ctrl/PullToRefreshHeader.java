/*
 * Header shown above a pull-to-refresh list: it inflates a layout holding a text line, an arrow
 * image and a progress bar, and its show methods switch between the pull, release and loading
 * looks. showPullState and showRelease turn the arrow half a turn each way with animations held at
 * their end state. showLoading hides the arrow in favour of the spinner, and resetState brings the
 * arrow back, hides the progress bar and shows the release text.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.galvizo.pad.main.R;

/**
 * 显示用于下拉更新头部区域的视图组件
 */

public final class PullToRefreshHeader extends FrameLayout {
	private final ImageView arrowView;
	private final ProgressBar progressBar;
	private final TextView textView;
	private final Animation flipUpAnim;
	private final Animation flipDownAnim;
	private String pullText;
	private String releaseText;
	private String loadingText;

	/**
	 * 为指定的上下文和方向创建一个新的下拉更新头部区域.
	 * 
	 * @param context
	 *            用于创建视图的上下文
	 * @param direction
	 *            为2时显示向上箭头，否则显示向下箭头。
	 */
	public PullToRefreshHeader(Context context, int direction,
			String pullText, String releaseText, String loadingText) {
		super(context);

		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated straight into this FrameLayout, so the child views are found under it.
		ViewGroup root = (ViewGroup) inflater.inflate(
				R.layout.pull_to_refresh_header1, this);
		textView = (TextView) root.findViewById(R.id.pull_to_refresh_text);
		arrowView = (ImageView) root.findViewById(R.id.pull_to_refresh_image);
		progressBar = (ProgressBar) root
				.findViewById(R.id.pull_to_refresh_progress);
		LinearInterpolator interpolator = new LinearInterpolator();
		// Each flip turns the arrow 180 degrees about its centre in 150 ms; setFillAfter keeps the
		// final angle, so the arrow stays flipped until the next animation.
		flipUpAnim = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnim.setInterpolator(interpolator);
		flipUpAnim.setDuration(150);
		flipUpAnim.setFillAfter(true);
		flipDownAnim = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnim.setInterpolator(interpolator);
		flipDownAnim.setDuration(150);
		flipDownAnim.setFillAfter(true);

		this.pullText = pullText;
		this.releaseText = releaseText;
		this.loadingText = loadingText;

		// Only 2 selects the up arrow; any other value gives the down arrow.
		switch (direction) {
		case 2:
			arrowView.setImageResource(R.drawable.pulltorefresh_up_arrow);
			break;
		default:
			arrowView.setImageResource(R.drawable.pulltorefresh_down_arrow);
			break;
		}
	}

	public final void resetState() {
		textView.setText(releaseText);
		arrowView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}

	public final void setTextColor(int color) {
		textView.setTextColor(color);
	}

	public final void setReleaseText(String releaseText) {
		this.releaseText = releaseText;
		if (textView != null) {
			textView.setText(releaseText);
		}
	}

	/** Shows the pull text and flips the arrow up */
	public final void showPullState() {
		textView.setText(pullText);
		// Stops any running or held rotation so the new one starts from its own start angle.
		arrowView.clearAnimation();
		arrowView.startAnimation(flipUpAnim);
	}

	/** Shows the loading text and the progress bar */
	public final void showLoading() {
		textView.setText(loadingText);
		arrowView.clearAnimation();
		arrowView.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.VISIBLE);
	}

	/** Shows the release text and flips the arrow back down */
	public final void showRelease() {
		textView.setText(releaseText);
		arrowView.clearAnimation();
		arrowView.startAnimation(flipDownAnim);
	}
}

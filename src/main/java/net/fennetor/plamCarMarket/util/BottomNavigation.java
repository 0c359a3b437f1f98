/*
 * Inflates plamcarbottom and adds it over the activity's content, anchored to the bottom, with
 * both buttons wired to this one listener. showNavigation keeps the home button, while
 * showBackNavigation hides it with GONE. Either button finishes the activity. The home button
 * first starts MainMenu with CLEAR_TOP and SINGLE_TOP, so an existing MainMenu is brought forward
 * and the screens above it are closed.
 */
package net.fennetor.plamCarMarket.util;

import net.fennetor.plamCarMarket.activity_high.MainMenu;
import net.fennetor.plamCarMarket.activity_high.R;
import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;

/**
 * 底部导航条：首页按钮回到主菜单，返回按钮关闭当前界面
 */
public class BottomNavigation implements OnClickListener {
	private Activity activity;

	public BottomNavigation(Activity activity) {
		this.activity = activity;
	}

	/** 首页与返回 */
	public void showNavigation() {
		show(true);
	}

	/** 只有返回 */
	public void showBackNavigation() {
		show(false);
	}

	private void show(boolean home) {
		View bottom = activity.getLayoutInflater().inflate(R.layout.plamcarbottom, null);
		View homeButton = bottom.findViewById(R.id.homeButton);
		homeButton.setVisibility(home ? View.VISIBLE : View.GONE);
		homeButton.setOnClickListener(this);
		bottom.findViewById(R.id.backButton).setOnClickListener(this);
		// addContentView stacks the bar on top of the existing content rather than replacing it,
		// so each call adds one more bar.
		activity.addContentView(bottom, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
	}

	public void onClick(View v) {
		if (v.getId() == R.id.homeButton) {
			Intent intent = new Intent(activity, MainMenu.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			activity.startActivity(intent);
		}
		activity.finish();
	}
}

/*
 * Holds one popup entry's title, icon and click listener. QuickAction.addActionItem copies all
 * three into that entry's row when the entry is added, so later changes to the item do not reach
 * the row.
 */
package in.syritix.app;

import android.graphics.drawable.Drawable;
import android.view.View.OnClickListener;

/**
 * One entry of a QuickAction popup: its title, its icon and the listener a tap on it runs.
 */
public class ActionItem {
	private String title;
	private Drawable icon;
	private OnClickListener listener;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public OnClickListener getOnClickListener() {
		return listener;
	}

	public void setOnClickListener(OnClickListener listener) {
		this.listener = listener;
	}
}

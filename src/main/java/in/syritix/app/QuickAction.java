/*
 * Builds a popup list for an anchor view. The constructor inflates the row container and wraps it
 * in a focusable PopupWindow sized to its content. addActionItem inflates one row per ActionItem
 * into that container, and show drops the window below the anchor.
 */
package in.syritix.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A popup under its anchor view that lists each added item's icon and title. A tap on an item
 * runs that item's listener; the popup stays open until dismiss is called.
 */
public class QuickAction {
	private final View anchor;
	private final LayoutInflater inflater;
	private final LinearLayout tracks;
	private final PopupWindow window;

	public QuickAction(View anchor) {
		this.anchor = anchor;
		inflater = LayoutInflater.from(anchor.getContext());
		tracks = (LinearLayout) inflater.inflate(R.layout.popup, null);
		window = new PopupWindow(tracks, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
	}

	public void addActionItem(ActionItem action) {
		// The row is inflated against tracks so it gets LinearLayout layout params, but attach is
		// false so it is not added yet; addView adds it.
		View item = inflater.inflate(R.layout.action_item, tracks, false);
		((ImageView) item.findViewById(R.id.icon)).setImageDrawable(action.getIcon());
		((TextView) item.findViewById(R.id.title)).setText(action.getTitle());
		// The row keeps the listener the item held at this moment.
		item.setOnClickListener(action.getOnClickListener());
		tracks.addView(item);
	}

	public void show() {
		window.showAsDropDown(anchor);
	}

	public void dismiss() {
		window.dismiss();
	}
}

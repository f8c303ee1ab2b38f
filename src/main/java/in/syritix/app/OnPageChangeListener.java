/*
 * Callback letting a Pager report page changes and page-count changes.
 */
package in.syritix.app;

public interface OnPageChangeListener {
	public void onPageChange(Pager pager);
	public void onPageCountChange(Pager pager);
}

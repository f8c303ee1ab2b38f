/*
 * Keeps a current page and a page count. Each setter stores the new value before calling the
 * listener's onPageChange or onPageCountChange, so the listener can read the new value from the
 * Pager it is passed.
 */
package in.syritix.app;

/**
 * Holds a current page and a page count, and tells its OnPageChangeListener whenever either
 * changes. Setting the value it already has raises nothing.
 */
public class Pager {
	private int currentPage;
	private int pageCount;
	private OnPageChangeListener listener;

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		this.listener = listener;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		if (this.currentPage == currentPage)
			return;
		this.currentPage = currentPage;
		// Without a listener the value still changes; it is just not reported.
		if (listener != null)
			listener.onPageChange(this);
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		if (this.pageCount == pageCount)
			return;
		this.pageCount = pageCount;
		if (listener != null)
			listener.onPageCountChange(this);
	}
}

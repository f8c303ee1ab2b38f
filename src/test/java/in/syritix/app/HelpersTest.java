/*
 * Checks small helpers: how BitmapUtils.resizeBitmap scales, the start, middle and end of
 * Cubic.easeOut, the subject list from ItemBO.getItems, and which Pager changes reach its
 * listener.
 */
package in.syritix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	/**
	 * Fits a blank bitmap of the given size within 800 by 800.
	 */
	private static Bitmap resized(int width, int height) {
		return BitmapUtils.resizeBitmap(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888), 800, 800);
	}

	@Test
	public void resizeBitmapKeepsTheRatioWithinBothLimits() {
		// 2000x1000 scales by 0.4 to 800x400; 1000x3000 scales by 800/3000 to a width of 266.67,
		// cut to 266.
		Bitmap wide = resized(2000, 1000);
		assertEquals(800, wide.getWidth());
		assertEquals(400, wide.getHeight());
		Bitmap tall = resized(1000, 3000);
		assertEquals(266, tall.getWidth());
		assertEquals(800, tall.getHeight());
		Bitmap small = Bitmap.createBitmap(800, 300, Bitmap.Config.ARGB_8888);
		// A bitmap already within both limits comes back as the same object, not a copy.
		assertSame(small, BitmapUtils.resizeBitmap(small, 800, 800));
	}

	@Test
	public void easeOutRunsFromStartToStartPlusChange() {
		assertEquals(10f, Cubic.easeOut(0, 10, 50, 2), 1e-4);
		// With start 10, change 50 and duration 2, t=1 gives 10 + 50 * (1 - 0.5^3) = 10 + 50 *
		// 0.875 = 53.75.
		assertEquals(53.75f, Cubic.easeOut(1, 10, 50, 2), 1e-4);
		assertEquals(60f, Cubic.easeOut(2, 10, 50, 2), 1e-4);
	}

	@Test
	public void getItemsListsFiveSubjectsInOrderAnewEachCall() {
		ArrayList<ItemBO> items = ItemBO.getItems();
		String[] names = { "English", "Quantitative Skills", "General Knowledge", "Analytical Reasoning",
				"Data Interpretation" };
		assertEquals(names.length, items.size());
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], items.get(i).getName());
			assertNull(items.get(i).getDescription());
		}
		// Each call builds a new list.
		assertNotSame(items, ItemBO.getItems());
	}

	@Test
	public void pagerTellsItsListenerOfEachChange() {
		final List<String> heard = new ArrayList<String>();
		Pager pager = new Pager();
		pager.setOnPageChangeListener(new OnPageChangeListener() {
			public void onPageChange(Pager source) {
				heard.add("page " + source.getCurrentPage());
			}

			public void onPageCountChange(Pager source) {
				heard.add("count " + source.getPageCount());
			}
		});
		pager.setPageCount(3);
		pager.setCurrentPage(2);
		// Repeating the value that is already set changes nothing, so these two calls add no
		// entry.
		pager.setCurrentPage(2);
		pager.setPageCount(3);
		pager.setCurrentPage(0);
		assertEquals(List.of("count 3", "page 2", "page 0"), heard);
	}
}

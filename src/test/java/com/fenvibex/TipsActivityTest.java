/*
 * Checks the first-run guide: five pager pages, four of which show tip images over solid
 * backgrounds, and a row of four dots with one lit. It also checks the hand-over to the main
 * screen, either once the fifth page is reached or at once when the guide was already seen. Pages
 * are looked up by background colour rather than by index, because the pager's children are only
 * the pages it currently holds.
 */
package com.fenvibex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenvibex.utils.SM;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TipsActivityTest {

	static int pixel(ImageView view) {
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		// The centre pixel is compared, so the check works for a bitmap of any size.
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	/** 亮着的圆点序号；其余三个必须是dot_off */
	static int litDot(Activity activity) {
		ViewGroup dots = (ViewGroup) activity.findViewById(R.id.layout_root);
		assertEquals(4, dots.getChildCount());
		int lit = -1;
		for (int i = 0; i < 4; i++) {
			int colour = pixel((ImageView) dots.getChildAt(i));
			// White marks the lit dot, and every other dot must carry the off colour or the
			// assertion fails. With no white dot the result is -1.
			if (colour == 0xFFFFFFFF) lit = i;
			else assertEquals(0xFF7F8C8D, colour);
		}
		return lit;
	}

	/** ViewPager里背景为colour的页面，colour为0时找没有背景的页面 */
	static ImageView page(ViewPager pager, int colour) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			ImageView page = (ImageView) pager.getChildAt(i);
			// A page without a background counts as 0, which is why colour 0 selects the blank
			// page. Any other background is assumed to be a ColorDrawable.
			int background = page.getBackground() == null ? 0 : ((ColorDrawable) page.getBackground()).getColor();
			if (background == colour) return page;
		}
		return null;
	}

	@Test
	public void firstRunShowsFourColouredTipPagesAndABlankFifth() throws Exception {
		Activity tips = Host.launch();
		assertTrue(tips instanceof TipsActivity);
		ViewPager pager = (ViewPager) tips.findViewById(R.id.viewpager);
		assertEquals(5, pager.getAdapter().getCount());
		assertEquals(0, litDot(tips));
		int[] colours = {0xFF3598DB, 0xFFF5685F, 0xFF26B77C, 0xFFF7C94F};
		int[] tips_pixels = {0xFF1F6FA5, 0xFFB83A33, 0xFF17805A, 0xFFB8902A};
		for (int i = 0; i < 4; i++) {
			if (i > 0) pager.setCurrentItem(i);
			final ImageView page = page(pager, colours[i]);
			// Tip images load off the main thread, so the test polls until a drawable arrives,
			// then checks the pixel and the tip file under the sdcard images folder.
			assertTrue(Host.idleUntil(() -> page.getDrawable() != null));
			assertEquals(tips_pixels[i], pixel(page));
			assertTrue(new File("/sdcard/fenvibex/images/tip_0" + (i + 1) + ".png").isFile());
		}
		ImageView blank = page(pager, 0);
		assertNull(blank.getDrawable());
	}

	@Test
	public void turningPagesMovesTheDotAndTheFifthOpensMain() {
		Activity tips = Host.launch();
		ViewPager pager = (ViewPager) tips.findViewById(R.id.viewpager);
		pager.setCurrentItem(2);
		assertEquals(2, litDot(tips));
		// Middle pages neither set the flag nor start another activity.
		assertFalse(SM.spLoadBoolean(tips, "isShowed"));
		assertNull(shadowOf(tips).peekNextStartedActivity());

		pager.setCurrentItem(4);
		assertTrue(SM.spLoadBoolean(tips, "isShowed"));
		assertTrue(tips.isFinishing());
		assertTrue(Host.next(tips) instanceof MainActivity);
	}

	@Test
	public void laterStartsOpenMainAtOnce() {
		SM.spSaveBoolean(Host.launch(), "isShowed", true);
		Activity tips = Host.launch();
		assertTrue(tips.isFinishing());
		assertTrue(Host.next(tips) instanceof MainActivity);
	}
}

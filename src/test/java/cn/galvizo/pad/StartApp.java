/*
 * Integer.getInteger reads the seconds system property, so -Dseconds=5 gives a 5000 ms run. Native
 * graphics mode lets the screenshot draw real pixels.
 */
package cn.galvizo.pad;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The launcher: does the host's part only. It starts the replacement server, builds CStock,
 * runs its looper for a while, prints the block on screen and saves target/screen.png.
 * Run with: mvn -B test -Dtest=StartApp [-Dseconds=20]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h768dp-land")
public class StartApp {
	@Test
	public void start() throws Exception {
		AppRun app = AppRun.start().run(1000L * Integer.getInteger("seconds", 20));
		Object block = AppRun.current();
		// current() is null until a BlockManager exists, and that case is printed as nothing.
		System.out.println("On screen: " + (block == null ? "nothing" : block.getClass().getName()));
		app.screenshot("screen");
		System.out.println("Screenshot: target/screen.png");
	}
}

package cn.galvizo.pad;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.galvizo.BlockManager;

import static org.robolectric.Shadows.shadowOf;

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
		LocalServers.start();
		CStock stock = Robolectric.buildActivity(CStock.class).setup().get();
		long end = System.currentTimeMillis() + 1000L * Integer.getInteger("seconds", 20);
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		Object block = BlockManager.instance == null ? null : BlockManager.instance.currentBlock;
		System.out.println("On screen: " + (block == null ? "nothing" : block.getClass().getName()));
		View view = stock.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/screen.png");
	}
}

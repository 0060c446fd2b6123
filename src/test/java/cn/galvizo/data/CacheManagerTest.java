/*
 * Checks under Robolectric that CacheManager keeps one entry per key. A second save replaces the
 * first, a fresh instance on the same database still finds the newest bytes after close, and a key
 * that was never saved loads as null.
 */
package cn.galvizo.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {
    @Test
    public void savedSettingsSurviveReopenAndUpdate() {
        Context context = RuntimeEnvironment.getApplication();
        CacheManager cache = new CacheManager(context, "emstock.db", "estock");
        cache.getCache().save("Setting", new byte[] {1, 2});
        cache.getCache().save("Setting", new byte[] {3});
        cache.close();
        assertArrayEquals(new byte[] {3}, new CacheManager(context, "emstock.db", "estock").load("Setting"));
        assertNull(cache.load("MySets"));
    }
}

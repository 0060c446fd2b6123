/*
 * Drives the whole app under Robolectric for end-to-end tests. start() clears the static state
 * that an earlier start in the same class loader left behind, starts the local servers and
 * launches CStock. run() and the until() methods then step the paused main looper in 50 ms slices
 * and sleep for the same time, so posted work and background threads both make progress. The
 * remaining helpers find dialogs and views by their text, tap views, read server routes and save
 * screenshots.
 */
package cn.galvizo.pad;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.galvizo.BlockManager;
import cn.galvizo.ui.CBlock;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: plays the host for the app under Robolectric. It starts the replacement servers,
 * gives the device an identity, builds CStock from its launcher intent and runs the main looper
 * with its clock following the wall clock.
 */
public final class AppRun {
	public final ActivityController<CStock> controller;
	public final CStock activity;

	private AppRun(ActivityController<CStock> controller) {
		this.controller = controller;
		this.activity = controller.get();
	}

	/** Starts the app; call LocalServers.start() before anything loads AppConfig. */
	public static AppRun start() throws Exception {
		return start(null);
	}

	/** Starts the app from the given intent (extras as a widget or notification sends them). */
	public static AppRun start(android.content.Intent intent) throws Exception {
		// Sets the galvizo.server property before any AppConfig access below can load that class.
		LocalServers.start();
		Application app = RuntimeEnvironment.getApplication();
		// Gives code that asks the telephony service for a device id a fixed value.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		// A start is a new process: the receiver a former activity registered (CMessageButton keeps
		// it in a static and unregisters it from the new context) does not exist there.
		java.lang.reflect.Field receiver = cn.galvizo.ctrl.CMessageButton.class.getDeclaredField("messageReceiver");
		// Both fields are static, so set() takes null as the target object.
		receiver.setAccessible(true);
		receiver.set(null, null);
		// nor the location proxy singleton (it holds the former application's LocationManager)
		java.lang.reflect.Field proxy = com.amap.mapapi.location.LocationManagerProxy.class.getDeclaredField("instance");
		proxy.setAccessible(true);
		proxy.set(null, null);
		cn.galvizo.AppConfig.sessionActive = false; // nor a session
		// nor the roll items, the news menu and the refresh flag a former start held
		cn.galvizo.ui.CBlock.m_vRollInfo.removeAllElements();
		cn.galvizo.AppConfig.listTypeParser = null;
		cn.galvizo.AppConfig.refreshNeeded = false;
		// nor the former activity's block manager (onCreate builds one only where none exists) and
		// its pollers
		if (CStock.pageManager != null)
			CStock.pageManager.stopThreads();
		// The old manager's pollers are stopped first, so none keeps running once this field no
		// longer reaches it.
		CStock.pageManager = null;
		cn.galvizo.AppConfig.homeReady = false;
		cn.galvizo.AppConfig.serverUrls.clear(); // nor the sites a former welcome found
		cn.galvizo.AppConfig.sessionActive = false;
		return new AppRun((intent == null ? Robolectric.buildActivity(CStock.class)
				: Robolectric.buildActivity(CStock.class, intent)).setup());
	}

	/** Runs the looper for the given time. */
	public AppRun run(long millis) throws InterruptedException {
		// Each pass advances the looper clock by 50 ms and then sleeps 50 ms, so run(1000) makes
		// about twenty passes and the app's clock roughly keeps pace with real time.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
		return this;
	}

	/**
	 * Runs the looper until the condition holds; fails after three times the given time, so that a
	 * slow or busy machine (2 cores) still passes.
	 */
	public AppRun until(String what, long millis, Callable<Boolean> condition) throws Exception {
		// The condition is tested before each step, so one that already holds returns at once;
		// until(..., 15000, ...) fails only after 45000 ms of wall time, naming the current block
		// and the alerts on screen.
		long end = System.currentTimeMillis() + 3 * millis;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what + "; on screen: " + current() + ", dialogs: " + dialogs());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
		return this;
	}

	/** Waits until a block of the given class is the current block, and returns it. */
	public <T extends CBlock> T until(final Class<T> type, long millis) throws Exception {
		until(type.getSimpleName(), millis, () -> type.isInstance(current()));
		// The wait has just seen a current block of this type, so the cast holds unless the block
		// changed in between.
		return type.cast(current());
	}

	/** Runs the looper until an alert on screen has the title, and returns it. */
	public AlertDialog untilTitle(String title, long millis) throws Exception {
		return untilDialog("a dialog titled " + title, millis, d -> title.equals(title(d)));
	}

	/** Runs the looper until an alert on screen has the message, and returns it. */
	public AlertDialog untilMessage(String message, long millis) throws Exception {
		return untilDialog("a dialog saying " + message, millis, d -> message.equals(message(d)));
	}

	/**
	 * Runs the looper until an alert on screen matches, and returns the newest such. Not the
	 * newest dialog whatever it is: a request's progress dialog may show after the one meant.
	 */
	public AlertDialog untilDialog(String what, long millis, Predicate<AlertDialog> match) throws Exception {
		// A one-slot array lets the lambda record the match it finds.
		AlertDialog[] found = new AlertDialog[1];
		until(what, millis, () -> {
			List<Dialog> shown = ShadowDialog.getShownDialogs();
			// The loop walks from the end of the list and stops at the first match, so among
			// several matching alerts the last one in the list is returned.
			for (int i = shown.size() - 1; i >= 0 && found[0] == null; i--)
				if (shown.get(i) instanceof AlertDialog && shown.get(i).isShowing() && match.test((AlertDialog) shown.get(i)))
					found[0] = (AlertDialog) shown.get(i);
			return found[0] != null;
		});
		return found[0];
	}

	public static String title(AlertDialog d) {
		// String.valueOf turns a missing title into the text null instead of throwing.
		return String.valueOf(shadowOf(d).getTitle());
	}

	public static String message(AlertDialog d) {
		return String.valueOf(shadowOf(d).getMessage());
	}

	/** The text of a tip (CBlock.OperationTip puts it in a FormatTextView), or "". */
	public static String tipText(Dialog d) {
		View v = d.findViewById(cn.galvizo.pad.main.R.id.format_textview);
		return v == null ? "" : String.valueOf(((android.widget.TextView) v).getText());
	}

	/** Title and message (or tip text) of each alert on screen, for a failed wait. */
	private static String dialogs() {
		StringBuilder b = new StringBuilder();
		// Each alert on screen adds [title: message tip], and the tip part is empty when the
		// dialog has no tip view.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof AlertDialog && d.isShowing())
				b.append('[').append(title((AlertDialog) d)).append(": ").append(message((AlertDialog) d)).append(tipText(d)).append(']');
		return b.toString();
	}

	public static CBlock current() {
		// Returns null before any BlockManager exists, so wait conditions built on it see null
		// instead of throwing.
		return BlockManager.instance == null ? null : BlockManager.instance.currentBlock;
	}

	/** Taps a view the way a finger would. */
	public AppRun tap(View view) throws InterruptedException {
		view.performClick();
		// The 100 ms run lets the handlers posted by the click execute before the caller checks
		// the screen.
		return run(100);
	}

	/** The view a finger would tap to hit the given text on screen (the text's clickable parent), or null. */
	public View viewWithText(String text) {
		return viewWithText(activity.getWindow().getDecorView(), text);
	}

	/** The same within another window's views (a popup's). */
	public static View viewWithText(View v, String text) {
		if (v.isShown() && v instanceof android.widget.TextView && text.equals(String.valueOf(((android.widget.TextView) v).getText()))) {
			// Climbs to the nearest clickable ancestor; if none is clickable it stops at the
			// topmost View, whose parent is not a View.
			while (!v.isClickable() && v.getParent() instanceof View)
				v = (View) v.getParent();
			return v;
		}
		// Children are searched depth-first in index order, so the first visible match in that
		// order wins; a view inside a hidden group fails isShown as well.
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				View found = viewWithText(((android.view.ViewGroup) v).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** A text route of the replacement server (path with query, e.g. "/Info/news.ashx?flag=5&id="), read as a test's own call. */
	public static String serverText(String path) throws java.io.IOException {
		try (java.io.InputStream in = new java.net.URL(System.getProperty("galvizo.server") + path).openStream()) {
			// The start-of-input delimiter makes next() return the whole response as one token,
			// and an empty body makes next() throw NoSuchElementException.
			return new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
	}

	/** Saves a picture of the screen under target/. */
	public void screenshot(String name) throws Exception {
		View view = activity.getWindow().getDecorView();
		// The decor view must already be laid out, because a zero width or height makes
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and target/ must already exist because
		// FileOutputStream creates no directories.
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}

/*
 * Drives the whole game inside one JVM without a window or GPU. boot() builds a headless
 * application, swaps in graphics, input and GL objects that the harness controls, wires the model
 * as the launchers do but with recording platform parts, and calls create() once. reset() then
 * returns progress, tweens, screen and recorders to a fresh state before each test. Frames run
 * only when frames(), seconds() or runUntil() is called, each one 1/60 s of game time, and touches
 * go straight to the input processor the current screen installed, after world points are mapped
 * to screen points.
 */
package de.dalroro.games.bubbleshootercatsedition;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.GdxNativesLoader;

import de.dalroro.games.bubbleshootercatsedition.model.CatsModel;
import de.dalroro.games.bubbleshootercatsedition.screens.CatsLoadingScreen;
import de.dalroro.games.bubbleshootercatsedition.screens.CatsStartScreen;
import de.dalroro.games.bubbleshootercatsedition.stubs.LocalAdManager;
import de.dalroro.games.bubbleshootercatsedition.stubs.UnpaidPurchaseManager;
import de.dalroro.libgdx.GameObject;
import de.dalroro.libgdx.SpriteContainer;
import de.dalroro.libgdx.platforms.DalroroAds;
import de.dalroro.libgdx.platforms.IPlayHelper;
import de.dalroro.libgdx.platforms.IPurchaseManager;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Boots the game once per JVM on a headless libGDX with a GL stub, wired as the desktop launcher
 * wires it, with recording platform parts; drives frames and touches.
 */
public final class GameHarness {
	/**
	 * Null until the first boot(); set once and then shared by every test in the JVM.
	 */
	public static BubbleShooterCatsEdition game;
	/**
	 * Records each play-helper call as a string, such as "score 3" or "achievement
	 * UNLOCKED_WORLD_2", in call order.
	 */
	public static final PlayHelper playHelper = new PlayHelper();
	public static final Purchases purchases = new Purchases();
	/**
	 * Durations in milliseconds of every vibrate call, in order.
	 */
	public static final List<Integer> vibrations = new ArrayList<>();
	/**
	 * Set when the game asks the application to exit; reset() clears it.
	 */
	public static boolean exited;
	/** The screen that followed the loading screen when the game booted. */
	public static Screen shownAfterLoading;
	/**
	 * Whatever the current screen passed to setInputProcessor; touches and back presses go to it.
	 */
	private static InputProcessor processor;
	/**
	 * Raised by one before each rendered frame and reported as the graphics frame id.
	 */
	private static long frameId;

	public static class PlayHelper implements IPlayHelper {
		public final List<String> calls = new ArrayList<>();
		public boolean isEnabled() { return true; }
		public boolean isSignedIn() { return true; }
		public void loadDragon() { calls.add("loadDragon"); }
		public void signIn() { calls.add("signIn"); }
		public void submitScore(int highScore) { calls.add("score " + highScore); }
		public void submitAchievement(AchievementId id) { calls.add("achievement " + id); }
		public void showAchievements() { calls.add("showAchievements"); }
		public void showLeaderboard() { calls.add("showLeaderboard"); }
		public void showMoreGames() { calls.add("showMoreGames"); }
	}

	/** Counts purchases and hands them to the billing stand-in. */
	public static class Purchases implements IPurchaseManager {
		/**
		 * Number of purchasePremium calls since the last reset().
		 */
		public int count;
		public void purchasePremium() { count++; new UnpaidPurchaseManager().purchasePremium(); }
	}

	/**
	 * Synchronized and guarded by game == null, so only the first caller builds the application;
	 * later calls return the same game.
	 */
	public static synchronized BubbleShooterCatsEdition boot() {
		if (game == null) {
			GdxNativesLoader.disableNativesLoading = false;
			HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
			// A negative rate keeps the headless loop from calling render, so frames happen only
			// through frames().
			config.updatesPerSecond = -1;
			config.preferencesDirectory = ".prefs/bubblecats-test/";
			// The listener is an empty adapter: the game is not handed to the application and is
			// created and rendered by hand below.
			new HeadlessApplication(new ApplicationAdapter() {}, config) {
				@Override
				public void exit() {
					exited = true;
				}
			};
			// Set after the application is constructed so these replace what it installed; the GL
			// stub lets shaders build without a GPU.
			Gdx.gl = Gdx.gl20 = glStub();
			// A fixed 480 by 800 size and a 1/60 s delta make each frame advance game time by the
			// same step; the frame id comes from frameId.
			Gdx.graphics = new MockGraphics() {
				public int getWidth() { return 480; }
				public int getHeight() { return 800; }
				public float getDeltaTime() { return 1 / 60f; }
				public long getFrameId() { return frameId; }
			};
			// Keeping the processor lets renderer() and back() reach it; vibrations are recorded
			// instead of performed.
			Gdx.input = new MockInput() {
				public void setInputProcessor(InputProcessor p) { processor = p; }
				public InputProcessor getInputProcessor() { return processor; }
				public void vibrate(int milliseconds) { vibrations.add(milliseconds); }
			};
			// Clears the save file and settings before create(), so the first boot starts with no
			// stored progress.
			Gdx.files.local("game.sav").delete();
			Gdx.app.getPreferences("settings").clear();
			Gdx.app.getPreferences("settings").flush();

			// Same wiring as the desktop launcher, except that the play helper and purchase
			// manager record their calls.
			BubbleShooterCatsEdition.appStore = BubbleShooterCatsEdition.AppStore.GOOGLE_PLAY;
			CatsModel.getInstance().playHelper = playHelper;
			CatsModel.getInstance().purchaseManager = purchases;
			DalroroAds.getInstance().setPlatformManager(new LocalAdManager());
			game = new BubbleShooterCatsEdition();
			game.create();
			// Renders frames until the loading screen has handed over, failing if that exceeds the
			// 10 s budget.
			runUntil(() -> !(game.getScreen() instanceof CatsLoadingScreen), 10);
			shownAfterLoading = game.getScreen();
		}
		return game;
	}

	/** Fresh progress: no save file, settings cleared, worlds reloaded, start screen shown. */
	public static void reset() {
		boot();
		Gdx.files.local("game.sav").delete();
		Gdx.app.getPreferences("settings").clear();
		Gdx.app.getPreferences("settings").flush();
		// Worlds are reloaded first and then progress, with the save already deleted, so the model
		// drops what the previous test played.
		CatsModel.getInstance().loadWorldFiles();
		CatsModel.getInstance().loadProgress();
		// Kills tweens left running by the previous test so they do not act on the new screen's
		// objects.
		CatsModel.getInstance().tweenManager.killAll();
		game.setScreen(new CatsStartScreen(game));
		playHelper.calls.clear();
		purchases.count = 0;
		vibrations.clear();
		exited = false;
	}

	public static void frames(int n) {
		for (int i = 0; i < n; i++) {
			// Raised before render so each rendered frame has a new id; DalroroSprite advances its
			// state time once per id.
			frameId++;
			game.render();
		}
	}

	public static void seconds(float s) {
		// Rounds up to whole frames: 1.5 s gives 90 frames, 0.5 s gives 30.
		frames((int) Math.ceil(s * 60));
	}

	/** Runs frames until the condition holds, for at most maxSeconds of game and of real time. */
	public static void runUntil(BooleanSupplier condition, float maxSeconds) {
		long deadline = System.currentTimeMillis() + (long) (maxSeconds * 1000);
		// The loop goes on while the condition is false and either budget is left, frames below
		// maxSeconds * 60 or wall time before the deadline; with maxSeconds 10 it renders at least
		// 600 frames unless the condition holds earlier.
		for (int i = 0; (i < maxSeconds * 60 || System.currentTimeMillis() < deadline) && !condition.getAsBoolean(); i++) {
			frames(1);
		}
		// Checked once more because the loop also stops when both budgets run out.
		if (!condition.getAsBoolean()) throw new AssertionError("condition not met in " + maxSeconds + " s");
	}

	public static Screen screen() {
		return game.getScreen();
	}

	public static SpriteContainer renderer() {
		// Casts the processor the screen installed; a processor that is not a SpriteContainer
		// makes this throw ClassCastException.
		return (SpriteContainer) processor;
	}

	/** Screen point of a world point of the current screen's camera. */
	private static Vector3 toScreen(float x, float y) {
		Vector3 v = renderer().cam.project(new Vector3(x, y, 0));
		// project gives y upward from the bottom while touch input counts y down from the top, so
		// y is flipped against the 800 pixel height.
		v.y = 800 - v.y;
		return v;
	}

	public static void touchDown(float x, float y) {
		Vector3 v = toScreen(x, y);
		renderer().touchDown((int) v.x, (int) v.y, 0, 0);
	}

	public static void touchUp(float x, float y) {
		Vector3 v = toScreen(x, y);
		renderer().touchUp((int) v.x, (int) v.y, 0, 0);
	}

	public static void drag(float x, float y) {
		Vector3 v = toScreen(x, y);
		renderer().touchDragged((int) v.x, (int) v.y, 0);
	}

	public static void tapAt(float x, float y) {
		touchDown(x, y);
		touchUp(x, y);
	}

	/** Taps the centre of the object as drawn now. */
	public static void tap(GameObject o) {
		// Works on a copy of the bounds the renderer computes for the object as drawn.
		Rectangle b = new Rectangle(renderer().calcDrawBounds(o));
		tapAt(b.x + b.width / 2, b.y + b.height / 2);
	}

	public static void back() {
		processor.keyDown(com.badlogic.gdx.Input.Keys.BACK);
	}

	@SuppressWarnings("unchecked")
	public static <T> T field(Object o, String name) {
		try {
			Class<?> c = o.getClass();
			// Searches the object's class, then each superclass, so fields declared in a parent
			// are found; past the top, NoSuchFieldException is rethrown and wrapped in a
			// RuntimeException.
			while (true) {
				try {
					Field f = c.getDeclaredField(name);
					f.setAccessible(true);
					// The cast is unchecked: a wrong T fails with ClassCastException where the
					// caller uses the value.
					return (T) f.get(o);
				} catch (NoSuchFieldException e) {
					c = c.getSuperclass();
					if (c == null) throw e;
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** Shaders compile and link; every other call does nothing. */
	private static GL20 glStub() {
		return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class}, (proxy, m, args) -> {
			String n = m.getName();
			// Returns a nonzero handle, since a handle of 0 means creation failed.
			if (n.equals("glCreateShader") || n.equals("glCreateProgram")) return 1;
			if (n.equals("glGetShaderiv") || n.equals("glGetProgramiv")) {
				// Reports success for compile and link status and 0 for every other queried
				// parameter.
				int pname = (Integer) args[1];
				((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
				return null;
			}
			// All other calls return the zero value of their return type, or null.
			Class<?> r = m.getReturnType();
			if (r == int.class) return 0;
			if (r == boolean.class) return false;
			if (r == float.class) return 0f;
			return null;
		});
	}
}

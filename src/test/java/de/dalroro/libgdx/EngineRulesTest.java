/*
 * Checks the engine rules the screens build on: how SpriteContainer routes a touch through
 * stacked, nested, hidden and untouchable sprites, how a sprite swaps its texture while touched or
 * when given a new region, plus collision tests, distance sorting and the vibrator switch. setUp
 * boots the harness and gives a fresh container a 480 by 800 camera and a listener that records
 * each object it is offered in hits and returns consume, where true stops the touch going further.
 */
package de.dalroro.libgdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import org.junit.Before;
import org.junit.Test;

import de.dalroro.games.bubbleshootercatsedition.GameHarness;
import de.dalroro.games.bubbleshootercatsedition.manager.CatsSprites;
import de.dalroro.libgdx.math.CollisionDetector;
import de.dalroro.libgdx.math.Vector2WithDistance;
import de.dalroro.libgdx.tools.Vibrator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class EngineRulesTest {
	private SpriteContainer container;
	private final List<GameObject> hits = new ArrayList<>();
	private boolean consume;

	@Before
	public void setUp() {
		GameHarness.boot();
		OrthographicCamera camera = new OrthographicCamera();
		camera.setToOrtho(false, 480, 800);
		container = new SpriteContainer();
		container.init(10, camera);
		container.touchListener = (object, type, point) -> {
			hits.add(object);
			return consume;
		};
	}

	/**
	 * x and y are the centre: sprite(200, 200, ...) covers 150 to 250 on both axes.
	 */
	private DalroroSprite sprite(float x, float y, TextureRegion region) {
		return new DalroroSprite(x, y, 100, 100, region, true);
	}

	// screen y runs down from the top of the 800 high window
	private void touch(float x, float y) {
		// The test works in y-up units, so y 210 becomes screen y 590.
		container.touchDown((int) x, (int) (800 - y), 0, 0);
	}

	@Test
	public void topmostObjectIsHitFirstAndAConsumedTouchStops() {
		DalroroSprite below = sprite(200, 200, CatsSprites.moonRed);
		DalroroSprite above = sprite(220, 220, CatsSprites.moonBlue);
		container.addChild(below);
		container.addChild(above);

		// The boxes 150..250 and 170..270 both hold 210,210; the sprite added last is on top and
		// is offered the touch first.
		touch(210, 210);
		assertEquals(Arrays.asList(above, below), hits);

		hits.clear();
		consume = true;
		touch(210, 210);
		assertEquals(Collections.singletonList(above), hits);
	}

	@Test
	public void aFrameOfHiddenChildrenClosesItsBatch() {
		DalroroSprite hidden = sprite(200, 200, CatsSprites.moonRed);
		hidden.visible = false;
		container.addChild(hidden);
		container.render(0);
		// a batch left open would make this frame's begin throw
		container.render(0);
	}

	@Test
	public void childIsHitBeforeItsParentAtThePositionRelativeToTheParentBounds() {
		DalroroSprite parent = sprite(200, 200, CatsSprites.moonRed);
		// parent bounds start at 150,150, so the child's 0..20 box lies at 150..170
		DalroroSprite child = new DalroroSprite(0, 0, 20, 20, CatsSprites.moonBlue, true);
		// LEFT, BOTTOM makes 0,0 the child's lower-left corner instead of its centre.
		child.setAlignment(GameObject.LEFT, GameObject.BOTTOM);
		parent.addChild(child);
		container.addChild(parent);

		touch(160, 160);
		assertEquals(Arrays.asList(child, parent), hits);

		hits.clear();
		// 240,240 is inside the parent's 150..250 but past the child's 150..170.
		touch(240, 240);
		assertEquals(Collections.singletonList(parent), hits);
	}

	@Test
	public void hiddenAndUntouchableObjectsAreSkipped() {
		DalroroSprite hidden = sprite(200, 200, CatsSprites.moonRed);
		hidden.visible = false;
		DalroroSprite untouchable = new DalroroSprite(200, 200, 100, 100, CatsSprites.moonBlue, false);
		container.addChild(hidden);
		container.addChild(untouchable);

		// Both sprites cover 200,200; one is skipped for being invisible, the other was built
		// untouchable.
		touch(200, 200);
		assertTrue(hits.isEmpty());
	}

	@Test
	public void touchRegionShowsOnlyWhileTouched() {
		DalroroSprite button = sprite(200, 200, CatsSprites.playButton);
		button.setTouchRegion(CatsSprites.playButtonPressed);
		container.addChild(button);

		touch(200, 200);
		assertSame(CatsSprites.playButtonPressed, button.getTextureRegion(0));
		// Released at raw screen coordinates: 600 is 800 - 200, the same point.
		container.touchUp(200, 600, 0, 0);
		assertSame(CatsSprites.playButton, button.getTextureRegion(0));
	}

	@Test
	public void newRegionKeepsTheSizeAndStopsTheAnimation() {
		DalroroSprite cat = new DalroroSprite(0, 0, CatsSprites.catIdleAnimation, false);
		// The sprite keeps the 160 width it had from the animation, and frame index 1 now gives
		// the new region as well.
		cat.setTextureRegion(CatsSprites.moonRed);
		assertEquals(160, cat.getWidth(), 0);
		assertSame(CatsSprites.moonRed, cat.getTextureRegion(1));
	}

	@Test
	public void collisionRules() {
		Rectangle r = new Rectangle(0, 0, 10, 10);
		// Edges count for points: 10,10 is the corner and hits, 10.1 is outside. Circles of radius
		// 5 collide at distance 9 but not at exactly 10, the sum of the radii.
		assertTrue(CollisionDetector.detect(r, new Vector2(10, 10)));
		assertFalse(CollisionDetector.detect(r, new Vector2(10.1f, 5)));

		assertTrue(CollisionDetector.detect(new Circle(0, 0, 5), new Circle(9, 0, 5)));
		assertFalse(CollisionDetector.detect(new Circle(0, 0, 5), new Circle(10, 0, 5)));
	}

	@Test
	public void vectorsSortByDistanceNearestFirst() {
		List<Vector2WithDistance> list = new ArrayList<>();
		for (float d : new float[] {3, 1, 2}) {
			Vector2WithDistance v = new Vector2WithDistance();
			v.compareDist = d;
			list.add(v);
		}
		// compareDist orders ascending, so 3, 1, 2 sort to 1, 2, 3.
		Collections.sort(list);
		assertEquals(1, list.get(0).compareDist, 0);
		assertEquals(3, list.get(2).compareDist, 0);
	}

	@Test
	public void vibratorFollowsIsActiveButAlwaysConfirmsActivation() {
		GameHarness.vibrations.clear();
		// isActive is static, so its value is restored in finally for the tests that follow.
		boolean wasActive = Vibrator.isActive;
		try {
			Vibrator.isActive = false;
			// With isActive false a BUTTON vibration is dropped but ACTIVATE still vibrates; once
			// isActive is true, BUTTON gets through.
			Vibrator.vibrate(Vibrator.VibrationType.BUTTON);
			assertTrue(GameHarness.vibrations.isEmpty());
			Vibrator.vibrate(Vibrator.VibrationType.ACTIVATE);
			assertEquals(1, GameHarness.vibrations.size());
			Vibrator.isActive = true;
			Vibrator.vibrate(Vibrator.VibrationType.BUTTON);
			assertEquals(2, GameHarness.vibrations.size());
		} finally {
			Vibrator.isActive = wasActive;
		}
	}
}

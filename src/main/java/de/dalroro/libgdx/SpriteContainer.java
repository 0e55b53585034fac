/*
 * Root of the scene: holds an ordered list of top-level GameObjects, draws them each frame with
 * one SpriteBatch and routes libGDX input to listeners. init must run first; until then the child
 * and render methods return without effect. render draws an optional background with blending off,
 * then walks the tree depth-first in list order, restarting the batch whenever the next sprite or
 * font uses another texture. Touches are unprojected through the camera and hit-tested from the
 * last child to the first, children before their parent, and each hit goes to touchListener until
 * it returns true.
 */
package de.dalroro.libgdx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import de.dalroro.libgdx.input.IBackListener;
import de.dalroro.libgdx.input.ITouchListener;
import de.dalroro.libgdx.math.CollisionDetector;

import java.util.ArrayList;
import java.util.List;

public class SpriteContainer implements InputProcessor {
    private boolean isIinited = false;
    private boolean addedVisuals;
    private ArrayList<GameObject> children;
    private DalroroSprite background;
    public SpriteBatch batcher;
    public Camera cam;
    private Vector3 touchV3;
    private Vector2 touchPoint = new Vector2();
    /**
     * Mirrors children.size(); every add and remove method adjusts it, and drawing and the touch
     * search loop up to it.
     */
    private int length;
    private Rectangle touchBounds;
    private Rectangle drawBounds;
    /**
     * Texture of the last drawn object, kept across frames; drawChildren restarts the batch only
     * when the next object's texture differs from it.
     */
    public Texture texture;
    public IBackListener backListener;
    private FPSLogger logger;
    public ITouchListener touchListener;
    /**
     * Shared by the recursive hit test: set true for each touch event and cleared once
     * touchListener reports the touch as handled.
     */
    private boolean keepSearching;

    public void init(int maxSize, Camera camera) {
        // On the first call this returns early because the container is not yet initialised; on a
        // later call it empties the previous list.
        removeAllChildren();
        // maxSize is only the initial capacity; more children can still be added.
        this.children = new ArrayList<GameObject>(maxSize);
        this.length = 0;
        this.touchV3 = new Vector3();
        this.touchBounds = new Rectangle(0, 0, 0, 0);
        this.drawBounds = new Rectangle(0, 0, 0, 0);
        if (this.batcher != null) this.batcher.dispose();
        this.batcher = new SpriteBatch();
        this.cam = camera;
        this.isIinited = true;
        logger = new FPSLogger();
    }

    public void dispose() {
        removeAllChildren();
        batcher.dispose();
    }

    public void addBackground(DalroroSprite sprite) {
        background = sprite;
    }

    public void addChild(GameObject gameObject) {
        if (!this.isIinited) return;
        // Takes the object out of its GameObject parent's child list so it is not also drawn
        // nested under that parent; errors thrown by that removal are ignored.
        removeFromOldParend(gameObject);
        this.children.add(gameObject);
        this.length++;
    }

	private void removeFromOldParend(GameObject gameObject) {
		if(gameObject.hasParent() == false) return;
		try {
			gameObject.getParent().removeChild(gameObject);
		} catch (Error e) {}
	}

    public void addChild(GameObject gameObject, int index) {
        if (!this.isIinited) return;
        removeFromOldParend(gameObject);
        // An index outside 0 to size throws from ArrayList before length is incremented, keeping
        // the count in step.
        this.children.add(index, gameObject);
        this.length++;
    }

    public void removeChild(GameObject gameObject) {
        if (!this.isIinited) return;
        if (this.children.remove(gameObject)) {
            this.length--;
        }
    }

    public void removeChild(int index) {
        if (!this.isIinited) return;
        // A bad index throws from ArrayList.remove before the decrement, so length stays in step
        // with the list.
        this.children.remove(index);
        this.length--;
    }

    public void removeAllChildren() {
        if (!this.isIinited) return;
        children.clear();
        this.length = 0;
    }

    public int numChildren() {
        return this.length;
    }

    public GameObject getChildAt(int index) {
        // Returns null instead of throwing for any index outside 0 to length - 1.
        return index > -1 && index < this.length ? children.get(index) : null;
    }

    public void render(float delta) {
        if (!this.isIinited) return;
        logger.log();

        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // The camera is updated before its combined matrix is handed to the batch, so camera
        // changes since the last frame apply now.
        this.cam.update();
        this.batcher.setProjectionMatrix(this.cam.combined);
        this.addedVisuals = false;

        if (this.background != null) {
            this.batcher.begin();
            // The background is drawn opaque with blending off, then blending is restored for
            // everything drawn over it.
            this.batcher.disableBlending();
            drawCormanSprite(this.background, delta);
            this.batcher.enableBlending();
            this.addedVisuals = true;
        }
        if (this.length > 0) {
            // Begin only if the background has not already opened the batch; an open batch is
            // ended below even when nothing was drawn.
            if (!this.addedVisuals) this.batcher.begin();
            this.drawChildren(this.children, this.length, delta);
        }
        if (this.batcher.isDrawing())
            this.batcher.end();
    }

    private void drawChildren(List<GameObject> children, int length, float delta) {
        GameObject child;
        // Pre-order walk: a node is drawn before its children, so children appear over it and
        // later list entries over earlier ones.
        for (int i = 0; i < length; i++) {
            try {
                child = children.get(i);
            } catch (IndexOutOfBoundsException e) {
                // Stops this level if the list became shorter than the length passed in.
                return;
            }
            if (!child.visible) {
                // Skipping here also skips the whole subtree of an invisible object.
                continue;
            }
            // type is compared by reference, so it must hold the subclass's TYPE string instance.
            // An object of any other type draws nothing itself, but its children are still
            // visited.
            if (child.type == DalroroSprite.TYPE) {
                if (((DalroroSprite) child).getTextureRegion(delta).getTexture() != this.texture) {
                    // Switching texture needs a new batch run: the open run is ended, the texture
                    // remembered and a new run begun.
                    if (this.batcher.isDrawing()) {
                        this.batcher.end();
                    }
                    this.texture = ((DalroroSprite) child).getTextureRegion(delta).getTexture();
                    this.batcher.begin();
                }
                drawCormanSprite((DalroroSprite) child, delta);
                this.addedVisuals = true;
            } else if (child.type == DalroroText.TYPE) {
                if (((DalroroText) child).getFont().getRegion().getTexture() != this.texture) {
                    if (this.batcher.isDrawing()) {
                        this.batcher.end();
                    }
                    this.texture = ((DalroroText) child).getFont().getRegion().getTexture();
                    this.batcher.begin();
                }
                drawCormanText((DalroroText) child);
                this.addedVisuals = true;
            }
            if (child.numChildren() > 0) {
                this.drawChildren(child.getChildren(), child.numChildren(), delta);
            }
        }
    }

    // type: 0 = touch down, 1 = touch up, 2 = dragged
    private void findTouch(List<GameObject> children, int length, int screenX, int screenY, int pointer, int button, int type) {
        this.touchV3.set(screenX, screenY, 0);
        this.cam.unproject(this.touchV3);
        this.touchPoint.set(this.touchV3.x, this.touchV3.y);
        // Each event starts a fresh search over the whole root list in world coordinates.
        keepSearching = true;
        findTouchLoop(this.children, this.length, type);
    }

    private void findTouchLoop(List<GameObject> children, int length, int type) {
        GameObject child;
        int index;
        for (int i = 0; i < length; i++) {
            // Walks from the last entry to the first, so the object drawn on top is tested first;
            // with length 3 the order is indices 2, 1, 0.
            index = length - 1 - i;
            try {
                child = children.get(index);
            } catch (IndexOutOfBoundsException e) {
                return;
            }
            // An invisible or untouchable object is skipped together with its subtree.
            if (!child.visible || !child.touchable) {
                continue;
            }
            // Every reached object has its flag cleared first, even after a hit has stopped the
            // search, so only the current hit stays flagged.
            child.setIsTouched(false);
            if (child.numChildren() > 0) {
                // Children are searched before their parent, so a nested object is tested before
                // the one containing it.
                findTouchLoop(child.getChildren(), child.numChildren(), type);
            }

            if (!keepSearching) continue;
            this.calcTouchBounds(child);
            if (CollisionDetector.detect(this.touchBounds, this.touchPoint)) {
                // A touch up (type 1) never sets the flag; touchListener returning true stops the
                // hit tests for the rest of this event.
                if (child.touchable && type != 1) child.setIsTouched(true);
                keepSearching = !this.touchListener.touch(child, type, this.touchPoint);
            }
        }
    }

    private void calcTouchBounds(GameObject gameObject) {
        // Every ancestor's bounds origin is added: a child at x 10 under a parent at x 100, under
        // a root at x 50, gives 160.
        this.touchBounds.set(gameObject.bounds);
        if (gameObject.hasParent()) {
            GameObject parent = gameObject.getParent();
            while (parent != null) {
                this.touchBounds.x += parent.bounds.x;
                this.touchBounds.y += parent.bounds.y;
                parent = parent.getParent();
            }
        }
    }

    private void drawCormanSprite(DalroroSprite gameObject, float delta) {
        this.calcDrawBounds(gameObject);
        if (gameObject.rotation != 0) {
            // Rotation pivots around the centre of the draw rectangle; scale factors stay 1
            // because width and height are already scaled.
            this.batcher.draw(gameObject.getTextureRegion(delta), this.drawBounds.x, this.drawBounds.y, this.drawBounds.width / 2, this.drawBounds.height / 2, this.drawBounds.width, this.drawBounds.height, 1, 1, gameObject.rotation);
        } else {
            this.batcher.draw(gameObject.getTextureRegion(delta), this.drawBounds.x, this.drawBounds.y, this.drawBounds.width, this.drawBounds.height);
        }
    }

    private void drawCormanText(DalroroText gameObject) {
        this.calcDrawBounds(gameObject);
        // The scale is written into the font's shared data before every draw, so texts that share
        // one font each draw at their own scale.
        gameObject.getFont().getData().setScale(gameObject.getScaleX(), gameObject.getScaleY());
        gameObject.getFont().draw(this.batcher, gameObject.getText(), this.drawBounds.x, this.drawBounds.y);

    }

    /**
     * Returns the container's own rectangle, which the next call overwrites; ancestor bounds
     * origins, not their drawBounds, are added as for touches.
     */
    public Rectangle calcDrawBounds(GameObject gameObject) {
        this.drawBounds.set(gameObject.drawBounds);
        if (gameObject.hasParent()) {
            GameObject parent = gameObject.getParent();
            while (parent != null) {
                this.drawBounds.x += parent.bounds.x;
                this.drawBounds.y += parent.bounds.y;
                parent = parent.getParent();
            }
        }
        return this.drawBounds;
    }

    @Override
    public boolean keyDown(int keycode) {
        boolean consumedEvent = false;
        // Only the BACK key is consumed, and only while a backListener is set; all other keys
        // report false.
        if (keycode == Input.Keys.BACK && backListener != null) {
            backListener.backPressed();
            consumedEvent = true;
        }
        return consumedEvent;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // touchDown reports the event as handled whenever a touchListener is set, while touchUp
        // and touchDragged always return false.
        boolean consumedEvent = false;
        if (touchListener != null) {
            this.findTouch(this.children, this.length, screenX, screenY, pointer, button, 0);
            consumedEvent = true;
        }
        return consumedEvent;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (touchListener != null) {
            this.findTouch(this.children, this.length, screenX, screenY, pointer, button, 1);
        }
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (touchListener != null) {
            this.findTouch(this.children, this.length, screenX, screenY, pointer, 0, 2);
        }
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }
}

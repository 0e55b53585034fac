/*
 * Scene-graph node that keeps a position, an unscaled size with a per-axis scale, padding,
 * alignment and an optional ordered list of child nodes. Every setter that changes position, size,
 * scale or alignment ends in updateBounds, which recomputes bounds from those values and copies
 * the result into drawBounds. Bounds are relative to the parent: SpriteContainer adds each
 * ancestor's bounds origin when drawing or hit-testing. The child list is created on first use,
 * and numChildren caches its size after each add or remove.
 */
package de.dalroro.libgdx;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

public class GameObject {
    /**
     * Alignment codes read by updateBounds: LEFT and RIGHT apply to hAlign, TOP and BOTTOM to
     * vAlign, and any other value, CENTER included, centres the bounds on the position along that
     * axis.
     */
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int CENTER = 2;
    public static final int TOP = 3;
    public static final int BOTTOM = 4;

    public static final String TYPE = "GameObject";

    private final Vector2 position;
    /**
     * dimensions is baseDimensions times the signed scale; baseDimensions holds the unscaled size
     * set by the constructor or the size setters.
     */
    protected final Vector2 dimensions;
    protected final Vector2 baseDimensions;
    public final Rectangle bounds;
    public final Rectangle drawBounds;
    protected final Vector2 scale;
    /**
     * Added to the base size inside updateBounds before scaling; setPadding does not call
     * updateBounds, so a new padding takes effect on the next position, size, scale or alignment
     * change.
     */
    protected final Vector2 padding;

    private int vAlign;
    private int hAlign;

    public final Vector2 velocity;
    public final Vector2 accel;
    public float alpha;
    public float rotation;

    public boolean touchable = true;
    private boolean _hasParent;

    protected List<GameObject> children;
    /**
     * Cached size of children, zero while the list is null; removeChild loops up to this count.
     */
    private int numChildren;
    private GameObject parent;

    public int index = -1;
    public boolean visible;
    public String type;
    protected boolean isTouched;

    public GameObject(float x, float y, float width, float height) {
        position = new Vector2(x, y);
        dimensions = new Vector2(width, height);
        baseDimensions = new Vector2(width, height);
        bounds = new Rectangle(0, 0, width, height);
        drawBounds = new Rectangle(0, 0, width, height);
        padding = new Vector2(0, 0);
        type = TYPE;
        scale = new Vector2(1, 1);
        vAlign = CENTER;
        hAlign = CENTER;
        velocity = new Vector2();
        accel = new Vector2();
        alpha = 1;
        rotation = 0;
        visible = true;
        // Runs last because it reads padding, scale, alignment and position, which must all be set
        // by now.
        updateBounds();
    }

    public GameObject() {
        this(0, 0, 0, 0);
    }

    public GameObject(float x, float y) {
        this(x, y, 0, 0);
    }

    public void setParent(GameObject parent) {
        this.parent = parent;
        _hasParent = (parent != null);
    }

    public GameObject getParent() {
        return parent;
    }

    public boolean hasParent() {
        return _hasParent;
    }

    /**
     * Creates the list on first use, makes this object the parent and returns the new child count.
     */
    public int addChild(GameObject gameObject) {
        if (children == null) {
            children = new ArrayList<GameObject>();
        }
        gameObject.setParent(this);
        children.add(gameObject);
        numChildren = children.size();
        return numChildren;
    }

    public int addChild(GameObject gameObject, int index) {
        if (children == null) {
            children = new ArrayList<GameObject>();
        }
        gameObject.setParent(this);
        // ArrayList insertion: index may range from 0 to the current size; otherwise
        // IndexOutOfBoundsException is thrown before numChildren is updated.
        children.add(index, gameObject);
        numChildren = children.size();
        return numChildren;
    }



    public void removeChild(GameObject gameObject) {
        for (int i = 0; i < numChildren; i++) {
            // Matches by reference and removes only the first occurrence; with no children
            // numChildren is 0 and the loop does nothing.
            if (children.get(i) == gameObject) {
                removeChildAt(i);
                break;
            }
        }

    }

    public void removeChildAt(int i) {
        children.remove(i);
        numChildren = children.size();
    }

    public void removeAllChildren() {
        if (children == null) return;
        children.clear();
        numChildren = 0;
    }

    public GameObject getChildAt(int location) {
        return children.get(location);
    }

    public void setChildIndex(GameObject child, int index) {
        // List.remove(Object) uses reference equality because GameObject does not override equals;
        // index applies after the removal, so moving the first of three children to index 2 makes
        // it last.
        children.remove(child);
        children.add(index, child);
    }

    public int numChildren() {
        return numChildren;
    }

    public List<GameObject> getChildren() {
        // Returns the live list, or null if no child was ever added.
        return children;
    }

    public void setIsTouched(boolean isTouched) {
        this.isTouched = isTouched;
    }

    public boolean getIsTouched() {
        return this.isTouched;
    }

    public int getHAlign() {
        return hAlign;
    }

    public int getVAlign() {
        return vAlign;
    }

    public void setAlignment(int hAlign, int vAlign) {
        this.hAlign = hAlign;
        this.vAlign = vAlign;
        updateBounds();
    }

    public float getWidth() {
        return dimensions.x;
    }

    public float getHeight() {
        return dimensions.y;
    }

    public void setWidth(float width) {
        // Only the base width is stored; reapplying the current scale recomputes dimensions and
        // bounds.
        this.baseDimensions.x = width;
        setScaleX(scale.x);
    }

    public void setHeight(float height) {
        this.baseDimensions.y = height;
        setScaleY(scale.y);
    }

    public void setSize(float width, float height) {
        this.baseDimensions.x = width;
        this.baseDimensions.y = height;
        setScale(scale.x, scale.y);
    }

    public void setX(float x) {
        this.position.x = x;
        updateBounds();
    }

    public void setY(float y) {
        this.position.y = y;
        updateBounds();
    }

    public void setPosition(float x, float y) {
        this.position.set(x, y);
        updateBounds();
    }

    public void setPosition(Vector2 position) {
        this.position.set(position);
        updateBounds();
    }

    public void addToPosition(Vector2 position) {
        this.position.add(position);
        updateBounds();
    }

    public void addToPosition(float x, float y) {
        this.position.add(x, y);
        updateBounds();
    }

    public void substractFromPosition(Vector2 position) {
        this.position.sub(position);
        updateBounds();
    }

    public void substractFromPosition(float x, float y) {
        this.position.sub(x, y);
        updateBounds();
    }

    public float getX() {
        return this.position.x;
    }

    public float getY() {
        return this.position.y;
    }

    /**
     * Returns the internal vector; changing it directly does not refresh bounds until updateBounds
     * runs.
     */
    public Vector2 getPosition() {
        return this.position;
    }

    public void setScale(float scale) {
        this.scale.x = scale;
        this.scale.y = scale;

        this.dimensions.x = baseDimensions.x * scale;
        this.dimensions.y = baseDimensions.y * scale;
        updateBounds();
    }

    public void setScale(float scaleX, float scaleY) {
        this.scale.x = scaleX;
        this.scale.y = scaleY;

        this.dimensions.x = baseDimensions.x * scaleX;
        this.dimensions.y = baseDimensions.y * scaleY;
        updateBounds();
    }

    public void setScaleX(float scale) {
        this.scale.x = scale;
        this.dimensions.x = baseDimensions.x * scale;
        updateBounds();
    }

    public float getScaleX() {
        return scale.x;
    }

    public void setScaleY(float scale) {
        this.scale.y = scale;
        this.dimensions.y = baseDimensions.y * scale;
        updateBounds();
    }

    public float getScaleY() {
        return scale.y;
    }

    public void setPadding(float width) {
        this.padding.x = width;
        this.padding.y = width;
    }

    public void setPadding(float width, float height) {
        this.padding.x = width;
        this.padding.y = height;
    }

    public void updateBounds() {
        // Example: base width 40, padding 10 and scale 2 give width (10 + 40) * 2 = 100. Math.abs
        // keeps the size positive for a negative scale, while dimensions keeps the sign.
        bounds.width = (this.padding.x + this.baseDimensions.x) * Math.abs(this.scale.x);
        bounds.height = (this.padding.y + this.baseDimensions.y) * Math.abs(this.scale.y);

        int h = this.hAlign;
        int v = this.vAlign;

        // With that width of 100 and position.x 200, LEFT gives x 200, RIGHT gives 100 and CENTER
        // gives 150.
        switch (h) {
            case LEFT:
                bounds.x = this.position.x;
                break;
            case RIGHT:
                bounds.x = this.position.x - bounds.width;
                break;
            default:
                bounds.x = this.position.x - bounds.width / 2;
        }

        // TOP makes position.y the upper y edge (bounds spans position.y - height to position.y);
        // BOTTOM makes it the lower edge.
        switch (v) {
            case TOP:
                bounds.y = this.position.y - bounds.height;
                break;
            case BOTTOM:
                bounds.y = this.position.y;
                break;
            default:
                bounds.y = this.position.y - bounds.height / 2;
        }
        // drawBounds always restarts as a copy of bounds, so any change made to it lasts only
        // until the next updateBounds.
        drawBounds.set(bounds);
    }
}

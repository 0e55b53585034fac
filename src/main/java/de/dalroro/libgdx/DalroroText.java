/*
 * Text node whose bounds follow the measured size of its string in a BitmapFont; setting the text
 * or the font measures it again.
 */
package de.dalroro.libgdx;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;

public class DalroroText extends GameObject {
	public static String TYPE = "text";
	public boolean CAPS_LOCK = false;

	private String text;
	private BitmapFont font;
	/**
	 * One layout reused by every measurement, so each setText call overwrites the previous result.
	 */
	private static GlyphLayout glyphLayout = new GlyphLayout();

	public DalroroText(float x, float y, BitmapFont font, String text) {
		// Measured through static helpers because the size must be known in the super call, before
		// the font and text fields are set.
		super(x, y, getWidth(text, font), getHeight(text, font));
		// SpriteContainer matches text objects by reference against TYPE, so type must keep this
		// exact string instance.
		this.type = TYPE;
		this.font = font;
		this.text = text;
	}

	public void setText(String text) {
		this.text = text;
		this.updateSize();
	}

	public String getText() {
		return this.text;
	}

	public BitmapFont getFont() {
		return this.font;
	}

	public void setFont(BitmapFont font) {
		this.font = font;
		this.updateSize();
	}

	private static float getWidth(String text, BitmapFont font) {
		glyphLayout.setText(font, text);
		return glyphLayout.width;
	}

	private static float getHeight(String text, BitmapFont font) {
		glyphLayout.setText(font, text);
		return glyphLayout.height;
	}

	private void updateSize() {
		this.setSize(getWidth(this.text, this.font), getHeight(this.text, this.font));
	}
}

/*
 * Told when the back key is pressed; the game catches that key.
 */
package de.dalroro.libgdx.input;

public interface IBackListener {
	void backPressed();
}

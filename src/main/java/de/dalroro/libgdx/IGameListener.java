package de.dalroro.libgdx;

/**
 * Told by the game updater how a level ends.
 */
public interface IGameListener {
	void fail();

	void success();
}

package de.dalroro.libgdx.platforms;

/**
 * Imports progress that an older version of the app kept elsewhere into the model.
 */
public interface IProgressUpdateManager {
	void importOldProgress();
}

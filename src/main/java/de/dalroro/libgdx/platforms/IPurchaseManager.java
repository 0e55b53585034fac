package de.dalroro.libgdx.platforms;

/**
 * Platform billing; a completed purchase sets the model ad-free.
 */
public interface IPurchaseManager {
	void purchasePremium();
}

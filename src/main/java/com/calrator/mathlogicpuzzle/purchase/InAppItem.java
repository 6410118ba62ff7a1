package com.calrator.mathlogicpuzzle.purchase;

import com.badlogic.gdx.pay.OfferType;

import org.jetbrains.annotations.NotNull;

/**
 * Catalogue of purchasable items. Each productId is registered as a store offer, and findItem maps
 * transaction identifiers back to a constant by productId.
 */
public enum InAppItem {

	/**
	 * Add the item you want to put on sale to be purchased in this enum, please give it a unique id
	 */

	REMOVE_ADS("REMOVE ADS", "150", "com.calrator.mathlogic.removeads", false, OfferType.ENTITLEMENT, false),

	/**
	 * Keep this INVALID one to indicate invalid purchases, transactions, restored transactions
	 */
	INVALID("INVALID", "150", "com.calrator", false, OfferType.ENTITLEMENT, false);

	private final String productId;
	private final String title;
	private final OfferType entitlement;

	/**
	 * These fields are mutable state on shared enum constants. handleInstall sets price and
	 * availability from the store, and handlePurchase sets bought.
	 */
	private String price;
	private boolean bought;
	private boolean available;

	InAppItem(String title, String price, String productId, boolean available, OfferType entitlement, boolean bought) {
		this.title = title;
		this.price = price;
		this.productId = productId;
		this.available = available;
		this.entitlement = entitlement;
		this.bought = bought;
	}

	public final String getProductId() {
		return productId;
	}

	public final String getTitle() {
		return title;
	}

	public final OfferType getEntitlement() {
		return entitlement;
	}

	public final String getPrice() {
		return price;
	}

	public final boolean isBought() {
		return bought;
	}

	public final boolean isAvailable() {
		return available;
	}

	public final void setBought(boolean bought) {
		this.bought = bought;
	}

	public final void setPrice(@NotNull String price) {
		this.price = price;
	}

	public final void setAvailable(boolean available) {
		this.available = available;
	}

}

/*
 * Connects the InAppItem enum to a gdx-pay PurchaseManager. installStore registers every item as
 * an offer and installs an observer whose callbacks copy store prices and availability onto the
 * items, restore past purchases, and send each completed or restored transaction through
 * handlePurchase, which tracks it and applies its effect. purchase and restorePurchases forward
 * requests only once the manager reports it is installed. Errors from install, restore and
 * purchase are reported, tracked with their message and logged.
 */
package com.calrator.mathlogicpuzzle.purchase;

import app.store.EventType;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;
import com.calrator.mathlogicpuzzle.AppConfig;
import com.calrator.mathlogicpuzzle.MainController;

import org.jetbrains.annotations.NotNull;

public final class StoreController {

	private final String tag;

	private final PurchaseManager purchaseManager;

	private boolean initialized;

	public StoreController(@NotNull PurchaseManager purchaseManager) {
		this.purchaseManager = purchaseManager;
		tag = StoreController.class.getSimpleName();
	}

	@NotNull
	public final String formatPrice(@NotNull Information information) {
		// Play Store and App Store prices get the currency code appended, e.g. local pricing
		// "1.99" with code "USD" gives "1.99 USD"; Amazon and any other store return the local
		// pricing alone.
		switch (AppConfig.store) {
			case PLAY_STORE:
				return information.getLocalPricing() + " " + information.getPriceCurrencyCode();
			case APP_STORE:
				return information.getLocalPricing() + " " + information.getPriceCurrencyCode();
			case AMAZON:
				return information.getLocalPricing();
			default:  // the rest
				return information.getLocalPricing();
		}
	}


	@NotNull
	public final InAppItem findItem(@NotNull String identifier) {
		for (InAppItem item : InAppItem.values()) {
			if (item.getProductId().equals(identifier)) {
				return item;
			}
		}

		return InAppItem.INVALID;
	}

	public final PurchaseManager getPurchaseManager() {
		return this.purchaseManager;
	}

	public final void handlePurchase(@NotNull MainController main, @NotNull InAppItem inAppItem, boolean fromRestore) {
		if (!AppConfig.Companion.isDebug()) {
			Gdx.app.log(tag, "handlePurchase " + inAppItem.getProductId());
		}

		// INVALID items are not tracked as purchase or restore events, and the switch below leaves
		// them untouched.
		if (inAppItem != InAppItem.INVALID) {
			if (fromRestore) {
				main.trackEvent(EventType.PURCHASE_RESTORE, "identifier", inAppItem.getProductId());
			} else {
				main.trackEvent(EventType.PURCHASE_SUCCESS, "identifier", inAppItem.getProductId());
			}
		}

		switch (inAppItem) {
			case REMOVE_ADS: // user bought the ability to remove ads
				main.enableNoAds();  // put the code to carry out what the user bought, here it removes ads
				// The bought flag must be set before refreshItems, because the rebuilt rows read
				// it to show BOUGHT instead of a BUY button.
				inAppItem.setBought(true);
				main.getSettingsScreen().getStorePanel().refreshItems();

				main.showToast(fromRestore ? "Purchase restored successfully." :
						"Successfully purchased.");
				break;
			default:  // handle the rest here
				break;
		}
	}

	public final void installStore(@NotNull final MainController main) {
		initialized = true;

		final PurchaseManagerConfig purchaseManagerConfig = new PurchaseManagerConfig();
		// INVALID is registered as an offer too, since the loop covers every enum constant.
		for (InAppItem inAppItem : InAppItem.values()) {  // add the offers to purchase manager
			purchaseManagerConfig.addOffer(new Offer().setType(inAppItem.getEntitlement())
					.setIdentifier(inAppItem.getProductId()));
		}

		final PurchaseObserver purchaseObserver = new PurchaseObserver() {

			@Override
			public void handleInstall() {
				for (InAppItem inAppItem : InAppItem.values()) {
					Information information = getPurchaseManager().getInformation(inAppItem.getProductId());

					// Missing or UNAVAILABLE information marks the item unavailable, which keeps
					// it out of the store dialog's rows; otherwise the formatted store price
					// replaces the default price.
					if (information == null || information.equals(Information.UNAVAILABLE)) {
						inAppItem.setAvailable(false);
					} else {
						inAppItem.setPrice(formatPrice(information));
						inAppItem.setAvailable(true);
					}

				}

				// Restoring is also skipped when no-ads is already enabled in preferences.
				if (Gdx.app.getType() != Application.ApplicationType.iOS)
					if (!main.getPrefs().isNoAdsEnabled())  // Restore purchases is done in all platforms except iOS
						getPurchaseManager().purchaseRestore();
			}

			@Override
			public void handleInstallError(final Throwable e) {
				main.reportError(e);
				// Throwables with no message are tracked with the literal text "null".
				main.trackEvent(EventType.IAP_INSTALL_ERROR, "reason",
						e.getMessage() == null ? "null" : e.getMessage());

				if (!AppConfig.Companion.isDebug()) {
					Gdx.app.log("handleInstallError ", e.getMessage());
				}
			}

			@Override
			public void handleRestore(final Transaction[] transactions) {
				for (int i = 0; i < transactions.length; i++) {
					InAppItem inAppItem = findItem(transactions[i].getIdentifier());

					// Every restored transaction goes through handlePurchase with fromRestore
					// true, so each restored REMOVE_ADS shows its own toast.
					StoreController.this.handlePurchase(main, inAppItem, true);
				}
			}

			@Override
			public void handleRestoreError(final Throwable e) {
				main.reportError(e);
				main.trackEvent(EventType.IAP_RESTORE_ERROR, "reason",
						e.getMessage() == null ? "null" : e.getMessage());

				if (!AppConfig.Companion.isDebug()) {
					Gdx.app.log("Error during restore:", e.getMessage());
				}
			}

			@Override
			public void handlePurchase(final Transaction transaction) {
				InAppItem inAppItem = findItem(transaction.getIdentifier());

				StoreController.this.handlePurchase(main, inAppItem, false);
			}

			@Override
			public void handlePurchaseError(final Throwable e) {
				main.reportError(e);
				main.trackEvent(EventType.IAP_PURCHASE_ERROR, "reason",
						e.getMessage() == null ? "null" : e.getMessage());

				if (!AppConfig.Companion.isDebug()) {
					Gdx.app.log("HandlePurchase Error", e.getMessage());
				}
			}

			@Override
			public void handlePurchaseCanceled() {
				main.showToast("Purchase cancelled.");
			}
		};

		purchaseManager.install(purchaseObserver, purchaseManagerConfig, true);
	}

	public final void purchase(@NotNull InAppItem inAppItem) {
		// While the manager is not installed the request is dropped without any message.
		if (purchaseManager.installed())
			purchaseManager.purchase(inAppItem.getProductId());
	}

	public final void restorePurchases() {
		if (purchaseManager.installed())
			purchaseManager.purchaseRestore();
	}
}

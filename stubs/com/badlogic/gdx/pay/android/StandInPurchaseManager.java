/*
 * Stand-in shared by gdx-pay's Android stores (PurchaseManagerGoogleBilling, PurchaseManagerAndroidAmazon),
 * which need Google and Amazon billing libraries that no registry here serves. No store is reached:
 * install reports to the observer, every offer of the config has information (no price), a purchase
 * is cancelled and a restore finds no transactions. Only a test makes an offer paid, by adding its
 * identifier to PAID_BY_TEST.
 */
package com.badlogic.gdx.pay.android;

import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class StandInPurchaseManager implements PurchaseManager {
    /** Identifiers that the store answers as paid. Test code alone adds to it; main code never does. */
    public static final Set<String> PAID_BY_TEST = new HashSet<>();

    private final String storeName;
    private PurchaseObserver observer;
    private PurchaseManagerConfig config;

    protected StandInPurchaseManager(String storeName) {
        this.storeName = storeName;
    }

    @Override
    public String storeName() {
        return storeName;
    }

    @Override
    public void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetchInformation) {
        this.observer = observer;
        this.config = config;
        observer.handleInstall();
    }

    @Override
    public boolean installed() {
        return observer != null;
    }

    @Override
    public void dispose() {
        observer = null;
        config = null;
    }

    @Override
    public Information getInformation(String identifier) {
        if (config == null || config.getOffer(identifier) == null) {
            return Information.UNAVAILABLE;
        }
        return Information.newBuilder().localName(identifier).localPricing("").priceCurrencyCode("").build();
    }

    @Override
    public void purchase(String identifier) {
        if (isPaid(identifier)) {
            observer.handlePurchase(transaction(identifier));
        } else {
            observer.handlePurchaseCanceled();
        }
    }

    @Override
    public void purchaseRestore() {
        List<Transaction> restored = new ArrayList<>();
        for (int i = 0; i < config.getOfferCount(); i++) {
            String identifier = config.getOffer(i).getIdentifier();
            if (isPaid(identifier)) {
                restored.add(transaction(identifier));
            }
        }
        observer.handleRestore(restored.toArray(new Transaction[0]));
    }

    private boolean isPaid(String identifier) {
        return config.getOffer(identifier) != null && PAID_BY_TEST.contains(identifier);
    }

    private Transaction transaction(String identifier) {
        Transaction transaction = new Transaction();
        transaction.setIdentifier(identifier);
        transaction.setStoreName(storeName);
        transaction.setPurchaseTime(new Date());
        return transaction;
    }
}

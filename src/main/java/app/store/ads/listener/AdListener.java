package app.store.ads.listener;

/**
 * Told each time a native ad actor shows an icon.
 */
public interface AdListener {
    void onAdShown();
}

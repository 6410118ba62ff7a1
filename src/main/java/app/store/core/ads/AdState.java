package app.store.core.ads;

/**
 * Load and show state of one ad controller.
 */
public enum AdState {
    Idle,
    Loading,
    Loaded,
    ShowQueued,
    Showing,
    FailedToLoad
}

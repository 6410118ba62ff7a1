package app.store.dialog;

/**
 * An action a dialog button carries; the dialog runs it when the button is pressed.
 */
public interface Callback {
    void call();
}

/*
 * Single-method callback for an action that takes no arguments and returns no result.
 */
package app.dialog;

public interface Callback {
    void onAction();
}

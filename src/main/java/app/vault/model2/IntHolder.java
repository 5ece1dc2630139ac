/*
 * Holds one mutable int in a public field callers can change.
 */
package app.vault.model2;

public class IntHolder {

    public int value;

    public IntHolder(int value) {
        this.value = value;
    }
}

/*
 * Holds one mutable boolean in a public field that callers can change.
 */
package app.vault.model2;

public class BoolHolder {

    public boolean value;

    public BoolHolder(boolean value) {
        this.value = value;
    }
}

/*
 * Holds one String reference, fixed once the constructor sets it.
 */
package app.vault.model2;

public class FinalStringHolder {

    public final String value;

    public FinalStringHolder(String value) {
        this.value = value;
    }
}

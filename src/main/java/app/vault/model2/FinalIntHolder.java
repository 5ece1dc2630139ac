/*
 * Holds one int that is fixed once the constructor sets it.
 */
package app.vault.model2;

public class FinalIntHolder {

    public final int value;

    public FinalIntHolder(int value, boolean saved) {
        this.value = value;
    }
}

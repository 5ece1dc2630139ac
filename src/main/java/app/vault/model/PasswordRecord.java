/*
 * Plain data holder for lock settings and contact fields, with no Room annotations.
 */
package app.vault.model;

public class PasswordRecord {

    public int id;

    public int lockType;
    public int passwordOffset;
    public String pattern;
    public String pin;
    public String unlockCode;
    public String phone;
    public String status;
    public String email;

    @Override
    public String toString() {
        // Renders all nine fields on one line in a fixed order that differs from the declaration
        // order, including the pattern, pin and unlockCode values.
        return "PasswordRecord{" +
                "id=" + id +
                ", pattern='" + pattern + '\'' +
                ", pin='" + pin + '\'' +
                ", lockTyp=" + lockType +
                ", passwordOffset=" + passwordOffset +
                ", status='" + status + '\'' +
                ", email='" + email + '\'' +
                ", phone='" + phone + '\'' +
                ", unlockCode='" + unlockCode + '\'' +
                '}';
    }
}

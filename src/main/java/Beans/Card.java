/*
 * Holds one card row's name, surename, IBAN and java.sql.Date, each set by the constructor.
 */
package Beans;

import java.sql.Date;

public class Card {
    /**
     * Gson serializes these field names as the JSON keys, so renaming one changes the API output.
     */
    private String name;

    private String surename;
    private String IBAN;
    private Date date;

    public Card(String name, String surename, String IBAN, Date date) {
        this.name = name;
        this.surename = surename;
        this.IBAN = IBAN;
        this.date = date;
    }
}

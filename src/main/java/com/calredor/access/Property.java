/*
 * Mutable pair; toString joins name and value with '=', prints a null as null and escapes nothing,
 * so a value that contains '=' cannot be split back reliably.
 */
package com.calredor.access;

/**
 * A name and value pair, both free strings.
 */
public class Property {

    protected String name;
    protected String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}

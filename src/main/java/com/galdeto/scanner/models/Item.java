package com.galdeto.scanner.models;

/**
 * A channel category and the number of channels in it.
 */
public class Item extends BaseModel {
    String name;
    int count;

    public Item(String name, int count) {
        this.name = name;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }
}

/*
 * Holds a package filter choice: languages, price range and package type.
 */
package com.galdeto.scanner.events;

import java.util.ArrayList;

/**
 * Offers setters only; the values can be read back only through toString.
 */
public class PackageFilterEvent {

    private ArrayList<String> language;
    private int priceRange;
    int packageType;

    public void setLanguages(ArrayList<String> language
    ){
        this.language =language;
    }

    public void setPriceRange(int priceRange){
        this.priceRange=priceRange;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    @Override
    public String toString() {
        return "PackageFilterEvent{" +
                "language=" + language +
                ", priceRange=" + priceRange +
                ", packageType=" + packageType +
                '}';
    }
}

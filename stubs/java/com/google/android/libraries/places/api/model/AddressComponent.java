// Stand-in for the Places SDK's AddressComponent: a short name and its types (e.g. "country").
package com.google.android.libraries.places.api.model;

import java.util.List;

public final class AddressComponent {

    private final String shortName;
    private final List<String> types;

    public AddressComponent(String shortName, List<String> types) {
        this.shortName = shortName;
        this.types = types;
    }

    public String getShortName() {
        return shortName;
    }

    public List<String> getTypes() {
        return types;
    }
}

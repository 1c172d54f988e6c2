// Stand-in for the Places SDK's Place: a position and its address components.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public final class Place {

    public enum Field { ID, LOCATION, ADDRESS_COMPONENTS }

    private final LatLng location;
    private final AddressComponents addressComponents;

    public Place(LatLng location, AddressComponents addressComponents) {
        this.location = location;
        this.addressComponents = addressComponents;
    }

    public LatLng getLocation() {
        return location;
    }

    public AddressComponents getAddressComponents() {
        return addressComponents;
    }
}

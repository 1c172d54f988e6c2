/*
 * Drives the locations list, which mixes location rows with banner ads and button rows in one list
 * of ListItem entries. Each entry's getType picks the view type, onCreateViewHolder builds the
 * matching holder, and onBind fills it from the entry at that position. Callers build the list
 * through the add methods and register click listeners. Location rows show a name, a country and a
 * map preview with a marker.
 */
package com.sylenix.frogweather.adapters;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sylenix.frogweather.Constants;
import com.sylenix.frogweather.R;
import com.sylenix.frogweather.ads.AdsUtils;
import com.sylenix.frogweather.models.City;
import com.sylenix.frogweather.utils.CircularRange;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

public class LocationsRecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private LayoutInflater inflater;

    /**
     * Supplies the tag for each banner inserted by the add methods, one getNext call per banner.
     */
    private CircularRange mBannerTag = Constants.BANNER_TAG_LOCATIONS;

    private List<ListItem> listItems;
    private SharedPreferences sp;

    /**
     * Layout used for view type 1; setLocationRowLayout changes it only for holders created
     * afterwards.
     */
    private int locationRowLayoutId = R.layout.list_location_row;

    private LocationClickListener locationClickListener;
    private MapClickListener mapClickListener;
    private MoreButtonClickListener moreButtonClickListener;

    private FragmentActivity activity;

    public LocationsRecyclerAdapter(FragmentActivity activity, List<ListItem> listItems, SharedPreferences sp) {
        this.activity = activity;
        this.listItems = listItems;
        this.inflater = LayoutInflater.from(activity);
        this.sp = sp;
    }

    public void setLocationRowLayout(int layoutResId) {
        this.locationRowLayoutId = layoutResId;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row;

        // Types 6 and 7 share one row layout and differ only in banner size; any type not listed
        // here returns null.
        switch (viewType) {
            case 1:
                row = LayoutInflater.from(parent.getContext()).inflate(locationRowLayoutId, parent, false);
                return new LocationsViewHolder(row, activity);

            case 7:
                row = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_banner_row, parent, false);
                return new BannerViewHolder(row, AdsUtils.BannerSize.STANDARD_BANNER, activity);

            case 6:
                row = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_banner_row, parent, false);
                return new BannerViewHolder(row, AdsUtils.BannerSize.BIG_BANNER, activity);

            case 9:
                row = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_generic_button_row, parent, false);
                // Passes null to the map listener, since this button has no position to report.
                return new GenericButtonViewHolder(row, "TEST SEARCH ON MAP", parent.getContext().getColor(R.color.colorAccent),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mapClickListener != null) {
                                    mapClickListener.onMapClickListener(null);
                                }
                            }
                        }, activity);

            case 10:
                row = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_generic_button_row, parent, false);
                return new GenericButtonViewHolder(row, parent.getContext().getString(R.string.more), parent.getContext().getColor(R.color.colorAccent),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (moreButtonClickListener != null) {
                                    moreButtonClickListener.onMoreButtonClick();
                                }
                            }
                        }, activity);

            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Relies on every entry of type 6 or 7 being an AdItem, as the banner add methods create,
        // so the entry can be cast to pass its tag on.
        if (holder instanceof BannerViewHolder) {
            AdItem item = (AdItem) listItems.get(position);
            ((BannerViewHolder) holder).bindBanner(item.getBannerTag());
        }

        holder.onBind(position);
    }

    @Override
    public int getItemViewType(int position) {
        return listItems.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }

    /**
     * Changes the list only; none of the add methods notify the adapter, so the caller must call a
     * notify method after changing the list.
     */
    public void addLocation(City city, String displayName) {
        listItems.add(new LocationItem(city, displayName));
    }

    public void addBannerMREC(int index) {
        // Inserts only when ads are to be shown and index is at most the list size: with 4 items,
        // index 4 appends and index 5 is skipped.
        if (AdsUtils.isBannerAdToShow(Constants.DEBUG_BANNER_ADS, activity) && listItems.size() >= index) {
            listItems.add(index, new AdItem(6, mBannerTag.getNext()));
        }
    }

    public void addBannerStandard(int index) {
        if (AdsUtils.isBannerAdToShow(Constants.DEBUG_BANNER_ADS, activity) && listItems.size() >= index) {
            listItems.add(index, new AdItem(7, mBannerTag.getNext()));
        }
    }

    public void addOpenSearchOnMapButton() {
        listItems.add(new GenericButtonItem(9));
    }

    public void addMoreButton() {
        listItems.add(new GenericButtonItem(10));
    }

    /**
     * Both lookups return null for any entry that is not a LocationItem, such as a banner or
     * button.
     */
    private City getCity(int position) {
        ListItem li = listItems.get(position);
        if (li instanceof LocationItem) {
            LocationItem locationItem = (LocationItem) li;
            return locationItem.getCity();
        }

        return null;
    }

    private String getDisplayName(int position) {
        ListItem li = listItems.get(position);
        if (li instanceof LocationItem) {
            LocationItem locationItem = (LocationItem) li;
            return locationItem.getDisplayName();
        }

        return null;
    }

    public void setLocationClickListener(LocationClickListener listener) {
        this.locationClickListener = listener;
    }

    public void setMapClickListener(MapClickListener listener) {
        this.mapClickListener = listener;
    }

    public void setMoreButtonClickListener(MoreButtonClickListener listener) {
        this.moreButtonClickListener = listener;
    }


    /**
     * Location row: shows the display name and country, forwards row clicks with its City, and
     * shows a map preview centred on the city.
     */
    class LocationsViewHolder extends BaseViewHolder implements View.OnClickListener, OnMapReadyCallback {

        private TextView cityTextView;
        private MapView mapView;
        private GoogleMap googleMap;
        private CardView cardView;

        private City city;

        LocationsViewHolder(View view, FragmentActivity activity) {
            super(view, activity);
            cityTextView = view.findViewById(R.id.rowCityTextView);
            mapView = view.findViewById(R.id.mapViewLite);
            cardView = view.findViewById(R.id.rowCardView);

            if (mapView != null) {
                // onCreate is forwarded to the MapView before the map is requested, and the map is
                // then delivered asynchronously to onMapReady.
                mapView.onCreate(null);
                mapView.getMapAsync(this);
                mapView.setClickable(false);
            }

            view.setOnClickListener(this);
        }

        @Override
        public void onMapReady(GoogleMap map) {
            googleMap = map;
            googleMap.getUiSettings().setMapToolbarEnabled(false);
            // The map and the bound city can arrive in either order, so updateMap runs from here
            // and from onBind, and does its work once both are set.
            updateMap();
        }

        private void updateMap() {
            if (googleMap == null || city == null)
                return;

            LatLng latLng = city.getLatLng();
            // Zoom 10 centred on the city; the map is cleared before adding the marker because a
            // reused holder would otherwise keep the previous city's marker.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10));
            googleMap.clear();
            googleMap.addMarker(new MarkerOptions().position(latLng));
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            // city is reassigned before the null check, so for a non-location entry it becomes
            // null and the old text stays; a click then passes null.
            city = getCity(position);
            String displayName = getDisplayName(position);
            if (city == null) {
                return;
            }
            // A display name "Home" with country "France" shows "Home, France".
            cityTextView.setText(String.format("%s, %s", displayName, city.getCountry()));

            updateMap();
        }

        @Override
        public void onClick(View v) {
            if (locationClickListener != null) {
                locationClickListener.onLocationClickListener(city);
            }
        }

        @Override
        protected void clear() {
        }
    }

    /**
     * Receives the City bound to the clicked row, which is null if the row was bound to a
     * non-location entry.
     */
    public interface LocationClickListener {
        void onLocationClickListener(City city);
    }

    public interface MoreButtonClickListener {
        void onMoreButtonClick();
    }

    /**
     * The search-on-map button always passes null here.
     */
    public interface MapClickListener {
        void onMapClickListener(LatLng latLng);
    }
}

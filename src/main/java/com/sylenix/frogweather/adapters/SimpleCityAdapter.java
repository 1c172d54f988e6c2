/*
 * Shows a RecyclerView list of mixed rows held in one ListItem list: city rows, a detect-location
 * button, a search-on-map button and two sizes of banner ad. The add methods only change the list
 * and never call notify, so the caller must refresh the view after adding. Taps on a row go to the
 * SimpleCityAdapterListener as a selected city or a button press. SwipeToDeleteCallback plugs into
 * ItemTouchHelper: swiping a city row removes it through deleteItem, and dragging reorders rows
 * through moveItem when both rows are preferred cities or both are recent cities.
 */
package com.sylenix.frogweather.adapters;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.sylenix.frogweather.Constants;
import com.sylenix.frogweather.R;
import com.sylenix.frogweather.ads.AdsUtils;
import com.sylenix.frogweather.listeners.SimpleCityAdapterListener;
import com.sylenix.frogweather.models.City;
import com.sylenix.frogweather.utils.CircularRange;
import com.sylenix.frogweather.utils.HiddenSettingsUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.TreeSet;

public class SimpleCityAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private static LayoutInflater inflater = null;
    private FragmentActivity activity;
    /**
     * Each banner added by addBannerMREC or addBannerStandard takes mBannerTag.getNext() as its
     * tag, and onBindViewHolder later passes that tag to BannerViewHolder.bindBanner.
     */
    private CircularRange mBannerTag = Constants.BANNER_TAG_SIMPLE_CITY;

    private SimpleCityAdapterListener listener;

    /**
     * The caller's list object is stored as it is, so every add, delete and move here changes the
     * list the caller passed in.
     */
    private List<ListItem> listItems;

    public SimpleCityAdapter(FragmentActivity activity, int selectMode, List<ListItem> listItems, SimpleCityAdapterListener listener) {
        super();
        this.activity = activity;
        this.listItems = listItems;

        this.listener = listener;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type comes from getItemViewType, so these codes must match ListItem.getType():
        // 2 is a city row, 5 the detect-location button, 9 the map button, 6 a big banner and 7 a
        // standard banner. Both button types inflate the same layout and differ only in the text
        // and icon set when bound.
        switch (viewType) {
            case 2:
                return new CityViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.city_simple_list_item, parent, false), activity);
            case 5:
                return new DetectLocationButtonViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.city_simple_list_button, parent, false), activity);
            case 9:
                return new SearchOnMapButtonViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.city_simple_list_button, parent, false), activity);
            case 6:
                return new BannerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_banner_row, parent, false), AdsUtils.BannerSize.BIG_BANNER, activity);
            case 7:
                return new BannerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_banner_row, parent, false), AdsUtils.BannerSize.STANDARD_BANNER, activity);
            default:
                return null;
        }
    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Banner rows get their tag before the shared onBind; within this adapter, types 6 and 7
        // are created only as AdItem by the banner add methods, which is what makes the cast hold.
        if (holder instanceof BannerViewHolder) {
            ((BannerViewHolder) holder).bindBanner(((AdItem) listItems.get(position)).getBannerTag());
        }
        holder.onBind(position);
    }

    @Override
    public int getItemViewType(int position) {
        return listItems.get(position).getType();
    }

    @Override
    public int getItemCount() {
        // A null list counts as an empty list instead of failing.
        return listItems != null ? listItems.size() : 0;
    }

    /**
     * Row for one city: it shows the full name with a status icon and reports a tap as the bound
     * city.
     */
    class CityViewHolder extends BaseViewHolder implements View.OnClickListener {
        public TextView display_name;
        public ImageView image_view;

        private Context context;
        /**
         * Replaced on every bind; onClick reads it, and SwipeToDeleteCallback reads it to decide
         * whether the row may be dragged.
         */
        private City city;

        CityViewHolder(View itemView, FragmentActivity activity) {
            super(itemView, activity);
            context = itemView.getContext();

            display_name = itemView.findViewById(R.id.cityName);
            image_view = itemView.findViewById(R.id.imageView);
            itemView.setOnClickListener(this);
        }

        public void onBind(int position) {
            super.onBind(position);
            city = getCity(position);
            if (city != null) {
                display_name.setText(city.getCompleteName());
                // The name text gets the same listener as the row, so a tap on the text also
                // selects the city.
                display_name.setOnClickListener(this);

                // A preferred city shows the red heart even when it is also the last city.
                // Otherwise the last city shows the clock, and any other city clears the image so
                // a reused holder does not keep an icon from an earlier row.
                if (HiddenSettingsUtils.isPreferredCity(city, context)) {
                    image_view.setImageResource(R.drawable.ic_favorite_red);
                }
                else if (HiddenSettingsUtils.isLastCity(city, context)) {
                    image_view.setImageResource(R.drawable.ic_clock_light_blue);
                } else {
                    image_view.setImageDrawable(null);
                }

            }
        }

        @Override
        protected void clear() {

        }

        public void onClick(View view) {
            if (listener != null) {
                listener.onSelectedItem(city);
            }
        }


    }

    /**
     * Fixed button row whose tap asks the listener to detect the current location.
     */
    class DetectLocationButtonViewHolder extends BaseViewHolder implements View.OnClickListener {
        public TextView button_description;
        public ImageView image_view;

        private Context context;

        DetectLocationButtonViewHolder(View itemView, FragmentActivity activity) {
            super(itemView, activity);
            context = itemView.getContext();

            button_description = itemView.findViewById(R.id.button);
            image_view = itemView.findViewById(R.id.imageView);
            itemView.setOnClickListener(this);
        }

        public void onBind(int position) {
            super.onBind(position);

            button_description.setText(context.getString(R.string.setting_auto_detect_location));
            button_description.setOnClickListener(this);
            image_view.setImageResource(R.drawable.detect_location);
        }

        @Override
        protected void clear() {

        }

        public void onClick(View view) {
            if (listener != null) {
                listener.onDetectLocationButtonPresssed();
            }
        }
    }

    /**
     * Fixed button row whose tap asks the listener to open a map search.
     */
    class SearchOnMapButtonViewHolder extends BaseViewHolder implements View.OnClickListener {
        public TextView button_description;
        public ImageView image_view;

        private Context context;

        SearchOnMapButtonViewHolder(View itemView, FragmentActivity activity) {
            super(itemView, activity);
            context = itemView.getContext();

            button_description = itemView.findViewById(R.id.button);
            image_view = itemView.findViewById(R.id.imageView);
            itemView.setOnClickListener(this);
        }

        public void onBind(int position) {
            super.onBind(position);

            button_description.setText(context.getString(R.string.map));
            button_description.setOnClickListener(this);
            image_view.setImageResource(R.drawable.ic_map_white);

        }

        @Override
        protected void clear() {

        }

        public void onClick(View view) {
            if (listener != null) {
                listener.onSearchOnMapButtonPressed();
            }
        }
    }

    /**
     * Appends at the end and sends no change notification.
     */
    public void addCity(City city) {
        listItems.add(new CityItem(city));
    }

    public void addCities(List<City> cities) {
        for (City city : cities) {addCity(city);}
    }

    /**
     * Cities go in in the set's iteration order, which for a TreeSet is the sorted City order.
     */
    public void addCities(TreeSet<City> cities) {
        TreeSet<City> cities_list = new TreeSet<>();
        for (City city : cities) { addCity(city);}
    }

    /**
     * Cities go in in the LinkedHashSet's insertion order.
     */
    public void addCities(LinkedHashSet<City> cities) {
        for (City city : cities) { addCity(city);}
    }

    public void addDetectLocationButton() {
        listItems.add(new DetectLocationButtonItem());
    }

    public void addSearchOnMapButton() {
        listItems.add(new SearchOnMapButtonItem());
    }

    /**
     * Adds only when AdsUtils allows a banner. With 3 rows, position 2 inserts at index 2, and
     * position 5 is past the end, so the banner is appended at index 3.
     */
    public void addBannerMREC(int position) {
        if (AdsUtils.isBannerAdToShow(Constants.DEBUG_BANNER_ADS, activity)) {
            AdItem listItem = new AdItem(6, mBannerTag.getNext());
            if (listItems.size() >= position ) listItems.add(position, listItem);
            else listItems.add(listItem);
        }
    }

    public void addBannerStandard(int position) {
        if (AdsUtils.isBannerAdToShow(Constants.DEBUG_BANNER_ADS, activity)) {
            // Unlike the big banner, a standard banner is never added to an empty list.
            if (listItems.size() > 0) {
                AdItem listItem = new AdItem(7, mBannerTag.getNext());
                if (listItems.size() >= position)
                    listItems.add(position, listItem);
                else listItems.add(listItem);
            }
        }
    }

    /**
     * Returns null for button and banner rows, which have no city.
     */
    private City getCity(int position) {
        ListItem listItem = listItems.get(position);
        if (listItem instanceof CityItem) {
            return ((CityItem) listItem).getCity();
        } else {
            return null;
        }
    }

    /**
     * Collects the cities in list order and skips every button and banner row.
     */
    public List<City> getAllCities() {
        List<City> cities = new ArrayList<>();

        for (ListItem listItem : listItems) {
            if (listItem instanceof CityItem) {
                cities.add(((CityItem) listItem).getCity());
            }
        }

        return cities;
    }

    /**
     * The listener hears about a removed city before the row leaves the list; button and banner
     * rows are removed without a callback.
     */
    public void deleteItem(int position) {
        ListItem listItem = listItems.get(position);
        if (listItem instanceof CityItem) {
            City city = ((CityItem) listItem).getCity();
            listener.onRemovedItem(city);
        }
        listItems.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Remove then insert gives a true move: in [A,B,C,D], moving 1 to 3 removes B to get [A,C,D],
     * then inserts it at 3 to get [A,C,D,B]. The listener receives the same two indices.
     */
    public void moveItem(int fromPosition, int toPosition) {
        ListItem listItem = listItems.remove(fromPosition);
        listItems.add(toPosition, listItem);
        notifyItemMoved(fromPosition, toPosition);
        if (listener != null) {
            listener.onItemMoved(fromPosition, toPosition);
        }
    }


    /**
     * ItemTouchHelper callback that deletes city rows on a horizontal swipe, reorders them on a
     * vertical drag, and paints a red trash background under a row while it is swiped.
     */
    public static class SwipeToDeleteCallback extends ItemTouchHelper.SimpleCallback {
        private SimpleCityAdapter mAdapter;
        private final Drawable background;
        private Drawable iconTrash;
        private Context context;

        public SwipeToDeleteCallback(SimpleCityAdapter adapter, Context context) {
            // These are only the default flags; getMovementFlags below sets the real drag and
            // swipe directions for each row.
            super(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);

            mAdapter = adapter;
            this.context = context;

            iconTrash = context.getDrawable(R.drawable.ic_trash);
            background = context.getDrawable(R.drawable.rounded_corners_red);
        }

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView,
                                    @NonNull RecyclerView.ViewHolder viewHolder) {
            // Every city row can be swiped either way, but only a preferred or recent city also
            // gets up and down drag flags.
            if (viewHolder instanceof CityViewHolder) {
                CityViewHolder cityHolder = (CityViewHolder) viewHolder;
                // only preferred and recent cities can be dragged
                if (cityHolder.city != null && (HiddenSettingsUtils.isPreferredCity(cityHolder.city, context) || HiddenSettingsUtils.isRecentCity(cityHolder.city, context))) return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
                return makeMovementFlags(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
            }

            // Button and banner rows can be neither dragged nor swiped.
            return 0;
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            // A drag only moves a row over another city row of the same group, both preferred or
            // both recent; returning false leaves the order unchanged.
            if (viewHolder instanceof CityViewHolder && target instanceof CityViewHolder) { // Ensure they are same type
                City cityA = ((CityViewHolder) viewHolder).city;
                City cityB = ((CityViewHolder) target).city;

                boolean canSwapPreferred = HiddenSettingsUtils.isPreferredCity(cityA, context) && HiddenSettingsUtils.isPreferredCity(cityB, context);
                boolean canSwapRecent = HiddenSettingsUtils.isRecentCity(cityA, context) && HiddenSettingsUtils.isRecentCity(cityB, context);

                if (!canSwapPreferred && !canSwapRecent) return false;

                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                mAdapter.moveItem(fromPosition, toPosition);
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            // The position is read before deleteItem, which removes the row and notifies the
            // RecyclerView.
            int position = viewHolder.getAdapterPosition();
            if (viewHolder instanceof CityViewHolder) {
                mAdapter.deleteItem(position);
            } else {
                // A row that is not a city is rebound so it slides back instead of staying swiped
                // off screen.
                mAdapter.notifyItemChanged(position);
            }
        }

        @Override
        public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull
                RecyclerView.ViewHolder viewHolder, float dX, float dY,
                                int actionState, boolean
                                        isCurrentlyActive) {
            // The parent call first moves the row by dX; the background and icon are then painted
            // on the canvas behind the moved row.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState,
                    isCurrentlyActive);

            if (viewHolder instanceof CityViewHolder) {

                // Draw the red delete background
                View itemView = viewHolder.itemView;
                // Shortens the red strip: for a swipe right with dX = 100 the background runs from
                // the row's left edge to left + 80.
                int backgroundCornerOffset = 20;
                Rect rect = null;
                // Centres the icon vertically: a 120 px row with a 48 px icon gives a 36 px
                // margin, and the same 36 px is used as the inset from the row's left or right
                // edge.
                int iconMarginVertical = (itemView.getHeight() - iconTrash.getIntrinsicHeight()) / 2;

                int iconTop = itemView.getTop() + (itemView.getHeight() - iconTrash.getIntrinsicHeight()) / 2;
                int iconBottom = iconTop + iconTrash.getIntrinsicHeight();


                // A positive dX is a swipe to the right, so the icon and red strip sit at the left
                // edge; a negative dX puts them at the right edge.
                if (dX > 0) {
                    int iconLeft = itemView.getLeft() + iconMarginVertical ;
                    int iconRight = iconLeft + iconTrash.getIntrinsicWidth();
                    iconTrash.setBounds(iconLeft, iconTop, iconRight, iconBottom);
                    rect = new Rect(itemView.getLeft(), itemView.getTop(), itemView.getLeft() +
                            ((int) dX) - backgroundCornerOffset,
                            itemView.getBottom());
                } else if (dX < 0) {
                    int iconRight = itemView.getRight() - iconMarginVertical;
                    int iconLeft = iconRight - iconTrash.getIntrinsicWidth();
                    iconTrash.setBounds(iconLeft, iconTop, iconRight, iconBottom);
                    rect = new Rect(itemView.getRight() + ((int) dX) + backgroundCornerOffset,
                            itemView.getTop(), itemView.getRight(), itemView.getBottom());
                } else { // view is unSwiped
                    // An empty rect draws no background or icon while the row is at rest.
                    rect = new Rect(0, 0, 0, 0);
                    iconTrash.setBounds(rect);

                }
                // The icon is drawn after the background so it appears on top of the red strip.
                background.setBounds(rect);
                background.draw(c);
                iconTrash.draw(c);
            }
        }


        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            // Only city rows get the lifted look; clearView resets these values for any row once
            // the gesture ends.
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder instanceof SimpleCityAdapter.CityViewHolder) {
                viewHolder.itemView.setAlpha(0.5f); // Set transparency when dragging
                viewHolder.itemView.setScaleX(1.05f); // Slightly scale up
                viewHolder.itemView.setScaleY(1.05f);
                viewHolder.itemView.setElevation(20f); // Increase elevation for a shadow effect when dragging
            }
        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            viewHolder.itemView.setAlpha(1.0f); // Restore visibility when the drag ends
            viewHolder.itemView.setScaleX(1.0f); // Reset scale
            viewHolder.itemView.setScaleY(1.0f);
            viewHolder.itemView.setElevation(0f); // Reset elevation
        }

        /**
         * A fling must be ten times faster than the default escape velocity to count as a swipe,
         * so quick flicks do not delete cities by accident.
         */
        @Override
        public float getSwipeEscapeVelocity(float defaultValue) {
            return defaultValue * 10f;
        }

        @Override
        public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
            // The row must be moved 60% of its width before the swipe counts as a delete.
            return 0.6f;
        }

    }
}

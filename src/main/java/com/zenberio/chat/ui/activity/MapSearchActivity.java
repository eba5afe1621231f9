/*
 * Lets the user search for a place by name, shows matches in a drop-down list and places a marker
 * on a Google map for the chosen address. Each text change runs a synchronous LocationSearcher
 * lookup into the shared addresses list, which backs searchAdapter, so the list updates by
 * clearing or refilling it and notifying the adapter. A second list shows
 * LocationSearcher.recentAddresses when any exist at creation. Picking an item from either list
 * stores its feature name in selectedAddress, which the confirm button returns to the caller with
 * result code 66. Touches outside the search field and list hide the keyboard and the drop-down.
 */
package com.zenberio.chat.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zenberio.chat.R;
import com.zenberio.chat.common.util.DisplayUtils;
import com.zenberio.chat.ui.adapter.MapSearchAdapter;
import com.zenberio.chat.ui.service.MyDateService;
import com.zenberio.chat.ui.weight.LocationSearcher;
import com.zenberio.chat.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class MapSearchActivity extends AppCompatActivity implements OnMapReadyCallback {
    @BindView(R.id.search_map)
    RecyclerView mRv;
    @BindView(R.id.searchRecycler)
    RecyclerView mSearchRv;
    @BindView(R.id.edtSearch)
    EditText mEditText;
    private GoogleMap googleMap;
    private MapSearchAdapter searchAdapter;
    private MapSearchAdapter searchResultAdapter;
    private String selectedAddress = "";
    /**
     * The same instance is handed to searchAdapter, so it must be changed in place and never
     * reassigned.
     */
    private List<Address> addresses = new ArrayList<>();

    private final void hideKeyboardOnTouchOutside(Activity activity, MotionEvent event, List<View> touchableViews) {
        // Acts only on the first touch of a gesture, so moves and lifts do not re-run the checks.
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return;
        }
        // A touch inside any listed view leaves the keyboard and list as they are, so tapping
        // results or the field does not close them.
        if (touchableViews != null && !touchableViews.isEmpty()) {
            for (int i = 0; i < touchableViews.size(); i++) {
                if (DisplayUtils.isTouchInView(touchableViews.get(i), event)) {
                    return;
                }
            }
        }
        View currentFocusView = activity.getCurrentFocus();
        // The drop-down is hidden only together with the keyboard, i.e. when DisplayUtils decides
        // the focused view should lose it.
        if (DisplayUtils.shouldHideKeyboard(currentFocusView, event)) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(currentFocusView.getWindowToken(), 0);
            }
            if (mRv.getVisibility() == View.VISIBLE) {
                mRv.setVisibility(View.GONE);
            }
        }
    }

    private void searchMap(String keyword) {
        // Cleared first so a null or empty result shows an empty list rather than the previous
        // matches.
        addresses.clear();
        List<Address> results = LocationSearcher.search(keyword);
        Log.i("2020年12月17日搜索", "searchMap: "+results);
        if (results != null && results.size() > 0) {
            addresses.addAll(results);
        }
        searchAdapter.notifyDataSetChanged();
    }

    private List<View> getTouchableViews() {
        // Rebuilt on each touch event from dispatchTouchEvent; mRv and mEditText are the areas
        // that keep the keyboard open.
        List<View> views = new ArrayList();
        views.add(mRv);
        views.add(mEditText);
        return views;
    }

    private void initMap() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        searchAdapter = new MapSearchAdapter(addresses);
        mRv.setLayoutManager(layoutManager);
        mRv.setAdapter(searchAdapter);
        Log.i("2020年12月17日", "initRecylerView: "+LocationSearcher.recentAddresses);
        // Checked once at creation; if the recent list is empty here, mSearchRv keeps its layout
        // visibility and gets no adapter or click listener.
        if (LocationSearcher.recentAddresses.size()>0){
            searchResultAdapter=new MapSearchAdapter(LocationSearcher.recentAddresses);
            mSearchRv.setVisibility(View.VISIBLE);
            mSearchRv.setLayoutManager(new LinearLayoutManager(this));
            mSearchRv.setAdapter(searchResultAdapter);
            searchResultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Indexes recentAddresses directly, the same list the adapter was built on, so
                    // position maps one to one.
                    Address address = LocationSearcher.recentAddresses.get(position);
                    LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
                    selectedAddress = address.getFeatureName();
                    mEditText.setText(address.getFeatureName());
                    showLocation(latLng, address.getFeatureName());
                }
            });
        }
    }

    private void initListeners() {
        mEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("2020年12月17日", "onClick: ");
                addresses.clear();
                searchAdapter.notifyDataSetChanged();
                mRv.setVisibility(View.VISIBLE);
                // Clearing the text fires onTextChanged, which runs searchMap with an empty
                // keyword.
                mEditText.setText("");
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Searches on every keystroke, and the setText calls in the click listeners also
                // land here, so picking an item re-runs the search with its name while the list is
                // hidden.
                searchMap(mEditText.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Log.i("2020年12月17日搜索", "点击了"+actionId);
                // Consuming the search action stops the keyboard's default handling; the search
                // itself already ran as the text changed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    return  true;
                }
                return false;
            }
        });
        // Needs searchAdapter from initRecyclerView, which is why onCreate calls that first.
        searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mRv.setVisibility(View.GONE); //不显示recyclerview
                Address address = addresses.get(position);
                selectedAddress = address.getFeatureName();
                mEditText.setText(address.getFeatureName());
                LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
                showLocation(latLng, address.getFeatureName());
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // The start marker is skipped when either stored coordinate is exactly 0.0.
        if (MyDateService.latitude != 0.0 && MyDateService.longitude != 0.0) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(MyDateService.latitude, MyDateService.longitude)));
            // Sets the lowest allowed zoom to 17, so the user cannot zoom out below that level.
            googleMap.setMinZoomPreference(17.0F);
            MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(MyDateService.latitude, MyDateService.longitude)).title("Marker").icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_map));
            googleMap.addMarker(markerOptions);
        }
    }

    public void showLocation(LatLng latLng, String addressName) {
        // A pick made before the map is ready leaves no marker, and the marker is not added later.
        if (googleMap == null) {
            return;
        }
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        googleMap.setMinZoomPreference(17.0F);
        MarkerOptions markerOptions = new MarkerOptions().position(latLng).title(addressName).icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_map));
        // Earlier markers are not removed, so each pick adds another one.
        googleMap.addMarker(markerOptions);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before the event reaches any child and always passes it on, so hiding the keyboard
        // never swallows a tap.
        hideKeyboardOnTouchOutside(this, ev, getTouchableViews());
        return super.dispatchTouchEvent(ev);
    }

    @OnClick({R.id.ivLeft, R.id.ivRight})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivLeft:
                // Finishing without setResult leaves the default cancelled result for the caller.
                finish();
                break;
            case R.id.ivRight:
                Intent intent = new Intent();
                intent.putExtra("address", selectedAddress);
                // Returns selectedAddress, which is still the empty string if nothing was picked.
                setResult(66, intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setupActivity(this);
        setContentView(R.layout.activity_map_search);
        // Binding must come before initRecyclerView and initListeners, which use mRv, mSearchRv
        // and mEditText.
        ButterKnife.bind(this);
        initRecyclerView();
        initMap();
        initListeners();
    }
}

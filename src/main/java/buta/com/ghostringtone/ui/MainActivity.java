/*
 * Builds the tabbed main screen and the more-apps list, and sends the rate dialog on back until it
 * has been answered. Setting a ringtone is a three-step chain. requestPermisstion remembers the
 * adapter and asks for the runtime permissions. onRequestPermissionsResult checks them and, if
 * needed, opens the write-settings screen, and onActivityResult rechecks that screen's right. Only
 * when every step is granted does the remembered adapter get permissionGranted. A refusal at any
 * step just stops the chain.
 */
package buta.com.ghostringtone.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import buta.com.ghostringtone.R;
import buta.com.ghostringtone.adapter.ListRingtoneAdapter;
import buta.com.ghostringtone.adapter.MoreAdapter;
import buta.com.ghostringtone.enum_app.PageEnum;
import buta.com.ghostringtone.fragment.FragPage;
import buta.com.ghostringtone.model.ModelMore;
import buta.com.ghostringtone.model.ModelTab;
import buta.com.ghostringtone.rate.AppRate;
import buta.com.ghostringtone.reference.PreferenApp;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: one FragPage tab per PageEnum, the ad area, and the more-apps list in a side
 * drawer. It also asks for the permissions that setting a ringtone needs.
 */
public class MainActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Two distinct codes, one per step, keep each step's result apart in the callbacks below.
     */
    private static final int REQUEST_PERMISSION = 2;
    private static final int REQUEST_WRITE_SETTINGS = 3;

    /**
     * The list whose click waits for the permissions; permissionGranted replays it.
     */
    private ListRingtoneAdapter mPermissionAdapter;

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        initTabs();
        initMoreApps();
    }

    private void initTabs() {
        FragmentPagerItems.Creator pages = FragmentPagerItems.with(this);
        // The tab count equals PageEnum.values().length, and getPageFolowPos(pos) gives each
        // position its title, so five values give five tabs in that order.
        for (int pos = 0; pos < PageEnum.values().length; pos++) {
            ModelTab tab = new ModelTab(FragPage.class, PageEnum.getPageFolowPos(pos).getTitle());
            pages.add(tab.getmTitle(), tab.getmClass());
        }
        // FragmentPagerItemAdapter puts each tab's position in its fragment's arguments.
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentPagerItemAdapter(getSupportFragmentManager(), pages.create()));
        ((SmartTabLayout) findViewById(R.id.viewpagertab)).setViewPager(viewPager);
    }

    private void initMoreApps() {
        Resources res = getResources();
        // The three arrays are read in parallel by index. The titles' length drives the loop, so
        // the packages and icons arrays must be at least as long.
        String[] titles = res.getStringArray(R.array.more_app_titles);
        String[] packages = res.getStringArray(R.array.more_app_packages);
        TypedArray icons = res.obtainTypedArray(R.array.more_app_icons);
        List<ModelMore> apps = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            // getResourceId returns 0 when an icon entry holds no resource.
            apps.add(new ModelMore(titles[i], icons.getResourceId(i, 0), packages[i]));
        }
        // The TypedArray is recycled only after every id has been read; it must not be used after
        // this.
        icons.recycle();
        ListView listMore = findViewById(R.id.lv_more_app);
        listMore.setAdapter(new MoreAdapter(this, apps));
        listMore.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked model comes from the row view's tag under id_set_itemmodel, not from
        // position, so each row must carry its ModelMore there.
        ModelMore more = (ModelMore) view.getTag(R.id.id_set_itemmodel);
        AppRate.viewStore(this, more.getPackageName());
    }

    /**
     * The rate dialog shows until the user has answered it; AppRate's panels finish the activity.
     */
    @Override
    public void onBackPressed() {
        // The stored click_rate_app flag decides which path runs; it defaults to false, so the
        // dialog shows until the flag is stored.
        if (PreferenApp.getInstance().getBoolean("click_rate_app", false)) {
            back();
        } else {
            new AppRate(this).showRate();
        }
    }

    /**
     * Asks for storage (and the contacts with forContact), then for the right to write system
     * settings. Once all are granted the adapter replays its click; a refusal sets nothing.
     */
    public void requestPermisstion(ListRingtoneAdapter adapter, boolean forContact) {
        // The adapter is kept so the asynchronous callbacks below can replay its click later.
        mPermissionAdapter = adapter;
        // READ_CONTACTS is asked for only when the ringtone goes to a contact.
        String[] permissions = forContact
                ? new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS}
                : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array means the request was interrupted, so it is ignored like a
        // foreign request code.
        if (requestCode != REQUEST_PERMISSION || grantResults.length == 0) return;
        for (int result : grantResults) {
            // A single denied permission ends the chain, so nothing is set.
            if (result != PackageManager.PERMISSION_GRANTED) return;
        }
        // Writing system settings cannot be granted through requestPermissions, so it is checked
        // here and, if missing, the system settings screen for this package is opened.
        if (Settings.System.canWrite(this)) {
            mPermissionAdapter.permissionGranted();
        } else {
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                    Uri.parse("package:" + getPackageName())), REQUEST_WRITE_SETTINGS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings screen's resultCode is ignored, and canWrite is checked again instead. If
        // the user did not allow it, nothing happens.
        if (requestCode == REQUEST_WRITE_SETTINGS && Settings.System.canWrite(this)) {
            mPermissionAdapter.permissionGranted();
        }
    }
}

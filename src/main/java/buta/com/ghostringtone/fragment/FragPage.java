/*
 * One tab of a pager: it fetches the ringtone list for its tab from a web endpoint with Volley,
 * parses the JSON array into Ringtone objects and shows them in a RecyclerView. The tab position
 * from the pager arguments, plus one, becomes the type query parameter and is kept in mPos so the
 * reload button asks for the same list. Without a network, or when the request fails, a reload
 * panel replaces the list; the progress overlay stays up from request start until the adapter is
 * set or an error arrives.
 */
package buta.com.ghostringtone.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import buta.com.ghostringtone.MainAppliction;
import buta.com.ghostringtone.R;
import buta.com.ghostringtone.Utils;
import buta.com.ghostringtone.adapter.ListRingtoneAdapter;
import buta.com.ghostringtone.model.Ringtone;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragPage extends Fragment {
    private RecyclerView lvRingtone;
    private RelativeLayout mLayoutReload;
    protected RelativeLayout waitProgressBar;
    private int mPos;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_demo, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // FragmentPagerItem keeps the pager position in the fragment arguments.
        int position = FragmentPagerItem.getPosition(getArguments());
        waitProgressBar = view.findViewById(R.id.progress_loading2);
        lvRingtone = view.findViewById(R.id.lv_ringtone);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        lvRingtone.setLayoutManager(mLayoutManager);
        // Must run before isShowReload below, which needs mLayoutReload assigned here.
        initReload(view);

        // Pager positions start at 0 but the request type starts at 1: the first tab asks for type
        // 1.
        mPos = position + 1;
        if (Utils.isNetworkConnected(getActivity())) {
            initList(mPos);
            // The request is asynchronous, so the overlay shown here is hidden later by
            // showListRingTone or by the error listener.
            showWaitProgressBar();
            isShowReload(false);
        } else {
            isShowReload(true);
        }
    }

    private void isShowReload(boolean check) {
        // True shows the reload panel and hides the list, false the reverse; the two are never
        // visible together.
        if (check) {
            mLayoutReload.setVisibility(View.VISIBLE);
            lvRingtone.setVisibility(View.GONE);
        } else {
            mLayoutReload.setVisibility(View.GONE);
            lvRingtone.setVisibility(View.VISIBLE);
        }
    }

    private void initReload(View view) {
        mLayoutReload = view.findViewById(R.id.layout_reload);
        TextView mTvReload = view.findViewById(R.id.btn_reload);
        mTvReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel is hidden at once, and the network is checked again only after a 2000
                // ms delay posted through a Handler.
                showWaitProgressBar();
                mLayoutReload.setVisibility(View.GONE);
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (Utils.isNetworkConnected(getActivity())) {
                            initList(mPos);
                            showWaitProgressBar();
                            isShowReload(false);
                        } else {
                            isShowReload(true);
                            // Still offline: the overlay is hidden here because no request was
                            // started to hide it.
                            hideWaitProgressBar();
                        }
                    }
                }, 2000);
            }
        });
    }

    public void showWaitProgressBar() {
        Utils.LOG("Show progressBar");
        if (waitProgressBar != null) {
            waitProgressBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideWaitProgressBar() {
        Utils.LOG("Hide progressBar");
        if (waitProgressBar != null) {
            waitProgressBar.setVisibility(View.GONE);
        }
    }

    private void initList(int pos) {

        String url = "http://ringtones.example/get_ghost_ringtone.php?type=" + pos;
        getDataList(url);
    }

    private void showListRingTone(List<Ringtone> ringtones) {
        // A new adapter replaces any earlier one, so a reload does not append to the old rows; an
        // empty list gives an empty view.
        ListRingtoneAdapter adapterListRingTone = new ListRingtoneAdapter(this,getActivity(), ringtones);
        lvRingtone.setItemAnimator(new DefaultItemAnimator());
        lvRingtone.setAdapter(adapterListRingTone);
        hideWaitProgressBar();
    }

    private void getDataList(String url) {
        // A fresh list per request, filled only inside the response callback.
        final List<Ringtone> list = new ArrayList<>();
        JsonArrayRequest req = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            public void onResponse(JSONArray arr) {
                for (int i = 0; i < arr.length(); i++) {
                    try {
                        JSONObject item = (JSONObject) arr.get(i);
                        String id = item.getString("id");
                        String name = item.getString("name");
                        String fileName = item.getString("url");
                        // The JSON url field holds only a file name; the full address is built by
                        // prefixing the fixed mp3 path.
                        String url = "http://ringtones.example/mp3/" + fileName;
                        String type = item.getString("type");
                        list.add(Ringtone.newRingTone().id(id).title(name).url(url).type(type));
                    } catch (Exception e) {
                        // An item missing a field or not an object is skipped; the loop goes on
                        // and the remaining items are still shown.
                        hideWaitProgressBar();
                    }
                }
                showListRingTone(list);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.LOG("Error response: " + error.getMessage());
                // A failed load offers the reload panel, as being offline does.
                hideWaitProgressBar();
                isShowReload(true);
            }
        });

        // Adding request to request queue
        MainAppliction.getInstance().addToRequestQueue(req);
    }
}

/*
 * Fills a list with ModelMore entries, each row showing the entry's title and icon resource in the
 * signle_more_app layout. Row views are reused: the holder of found views is kept under the
 * id_setvewholder tag, and every bind also tags the row with its current model under
 * id_set_itemmodel.
 */
package buta.com.ghostringtone.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import buta.com.ghostringtone.R;
import buta.com.ghostringtone.model.ModelMore;

import java.util.List;

public class MoreAdapter extends BaseAdapter {
    private Activity mContext;
    private List<ModelMore> mListData;

    public MoreAdapter(Activity context, List<ModelMore> listmodel) {
        this.mContext = context;
        this.mListData = listmodel;
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public ModelMore getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A recycled convertView already carries its holder, so view lookups run only when a row
        // is first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.signle_more_app, parent, false);
            //acsign
            holder.mImgIconMoreApp = convertView.findViewById(R.id.icon_more_app);
            holder.mTvTilte = convertView.findViewById(R.id.title_more_app);
            convertView.setTag(R.id.id_setvewholder, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.id_setvewholder);
        }

        ModelMore more = getItem(position);
        convertView.setTag(R.id.id_set_itemmodel, more);
        holder.mTvTilte.setText(more.getTile());
        holder.mImgIconMoreApp.setImageResource(more.getIdIcon());

        return convertView;
    }

    /**
     * Caches the title and icon views of one row.
     */
    private class ViewHolder {

        private TextView mTvTilte;
        private ImageView mImgIconMoreApp;

    }
}

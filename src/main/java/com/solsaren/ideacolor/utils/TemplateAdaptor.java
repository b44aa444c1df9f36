/*
 * Shows ten fixed drawable thumbnails in an adapter-backed list or grid. The constructor calls
 * init to fill itemList with GalleryItem entries that hold only a resource id. getCount, getItem
 * and getView all read that list, and getView wraps each row in a SquareFrame and has Glide load
 * the item's id into it. After filling the list, the constructor either runs the callback, when
 * the list is empty, or logs the main activity's current fragment.
 */
package com.solsaren.ideacolor.utils;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.solsaren.ideacolor.R;
import com.solsaren.ideacolor.StaticData;
import com.solsaren.ideacolor.customviews.BaseFragment;
import com.solsaren.ideacolor.customviews.SquareFrame;

import java.util.ArrayList;

public class TemplateAdaptor extends BaseAdapter {

    /**
     * Only init adds to this list, so positions run 0 to 9 in the order added there.
     */
    private ArrayList<GalleryItem> itemList = new ArrayList<GalleryItem>();

    public TemplateAdaptor(Runnable mSelectedTask) {
        init();
        // The empty check comes after init; an empty list runs the optional callback and skips the
        // fragment lookup.
        if (itemList.size() == 0) {
            if (mSelectedTask != null)
                mSelectedTask.run();
            return;
        }

        // The fragment is used only for the debug log below; a null fragment ends the constructor
        // quietly.
        BaseFragment fragment = StaticData.mainActivity.getCurrentFragment();
        if (fragment == null)
            return;
        Log.d("Template", "Current Fragment: "+fragment.getClass().getSimpleName());

    }

    @Override
    public int getItemViewType(int pos) {
        return super.getItemViewType(pos);
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public GalleryItem getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Holds the ImageView found when a row is built, so recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView imageView;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // No recycled row, so a SquareFrame is built, fav_paint_item is inflated without a parent
        // and added to it, and the holder is stored as the frame's tag for reuse.
        if (convertView == null) {
            convertView = new SquareFrame(parent.getContext());
            LayoutInflater inflater = LayoutInflater.from(StaticData.appContext);
            View itemView = inflater.inflate(R.layout.fav_paint_item, null);

            ((FrameLayout) convertView).addView(itemView);

            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.paint);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // A fresh request on each call makes Glide drop any earlier load into a recycled
        // ImageView. The 0.1 thumbnail loads first, and a failed load shows product_blank.
        Glide.with(StaticData.appContext).load(itemList.get(position).getResourceId()).thumbnail(0.1F).dontAnimate().centerCrop()
                .error(R.drawable.product_blank).into(holder.imageView);


        return convertView;
    }


    /**
     * An inner class, so each instance needs an enclosing adaptor; the string constructors leave
     * resourceId at 0.
     */
    public class GalleryItem implements Comparable<GalleryItem> {
        private String bucket;
        private String uri;
        private String date;

        private int resourceId;

        public GalleryItem(int id) {
            resourceId = id;
        }

        public GalleryItem(String b, String u) {
            bucket = b;
            uri = u;
        }

        public GalleryItem(String b, String u, String d) {
            bucket = b;
            uri = u;
            date = d;
        }

        public String getBucket() {
            return bucket;
        }

        public String getUri() {
            return uri;
        }

        public String getDate() {
            return date;
        }

        /**
         * Sorts newest date string first: "b" compared with "a" is positive, negated to negative,
         * so "b" leads; a null date on either side counts as equal.
         */
        public int compareTo(GalleryItem item) {
            if (date != null && item.date != null) {
                return -date.compareTo(item.date);
            } else {
                return 0;
            }
        }

        public int getResourceId() {
            return resourceId;
        }

        public void setResourceId(int resourceId) {
            this.resourceId = resourceId;
        }

    }

    private void init() {


        itemList.add(new GalleryItem(R.drawable.bedroom_thumbnail));
        itemList.add(new GalleryItem(R.drawable.kitchen_thumbnail));
        itemList.add(new GalleryItem(R.drawable.livingroom_thumbnail));
        itemList.add(new GalleryItem(R.drawable.workspace_thumbnail));
        itemList.add(new GalleryItem(R.drawable.urban_harmony_thumbnail));
        itemList.add(new GalleryItem(R.drawable.tuscany_passion_thumbnail));
        itemList.add(new GalleryItem(R.drawable.tropical_blending_thumbnail));
        itemList.add(new GalleryItem(R.drawable.nordic_pale_thumbnail));
        itemList.add(new GalleryItem(R.drawable.marina_villa_thumbnail));
        itemList.add(new GalleryItem(R.drawable.farmhouse_cottage_thumbnail));



    }
}

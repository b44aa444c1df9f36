/*
 * Lists the device's photo albums with a cover image and name for each. deviceScan queries
 * MediaStore for all external images and folds them into one AlbumItem per bucket display name,
 * counting photos and keeping the most recently taken image as cover; the constructor then sorts
 * the albums by name. getView loads each cover through Glide into a cached ViewHolder.
 */
package com.solsaren.ideacolor.utils;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solsaren.ideacolor.R;
import com.solsaren.ideacolor.StaticData;

import java.util.ArrayList;
import java.util.Collections;

public class PhotoAlbumAdapter extends  BaseAdapter{
    ArrayList<AlbumItem> albumList = new ArrayList<AlbumItem>();

    /**
     * Scanning runs once here on construction, so albums added later do not appear until a new
     * adapter is created.
     */
    public PhotoAlbumAdapter(){
        deviceScan();

        //sort list
        Collections.sort(albumList);
    }

    /**
     * Built only by deviceScan, which sets the cover fields and increments numberOfPhoto directly
     * on the instance.
     */
    public class AlbumItem implements Comparable<AlbumItem>{
        private String name, coverImageUri, coverImageTakenDate;
        private int numberOfPhoto;

        public AlbumItem(String name,int numberOfPhoto){
            this.name = name;
            this.numberOfPhoto = numberOfPhoto;
        }

        public String getName() {
            return name;
        }

        public int getNumberOfPhoto() {
            return numberOfPhoto;
        }

        public String getCoverImageUri() {
            return coverImageUri;
        }

        public int compareTo(AlbumItem another) {
            return this.name.compareTo(another.name);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getCount() {
        return albumList.size();
    }

    @Override
    public AlbumItem getItem(int position) {
        return albumList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    class ViewHolder{
        ImageView imageView;
        TextView textView;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder viewHolder;

        if(v == null){

            // The inflated layout is wrapped in a new FrameLayout, and the child views are found
            // through that wrapper.
            v = new FrameLayout(parent.getContext());
            View tempView = LayoutInflater.from(StaticData.appContext).inflate(R.layout.album_item_view, null);
            //add ImageView and TextView to the second layout
            ((FrameLayout)v).addView(tempView);
            viewHolder = new ViewHolder();

            viewHolder.imageView = (ImageView)v.findViewById(R.id.imageView);
            viewHolder.textView = (TextView)v.findViewById(R.id.textView);
            v.setTag(viewHolder);

        }else{
            viewHolder = (ViewHolder) v.getTag();
        }

        AlbumItem item = albumList.get(position);

        // The small 0.1 thumbnail shows first; disk and memory caches are both bypassed, centre
        // crop fills the cell, and product_blank is shown when loading fails.
        Glide.with(StaticData.appContext).load(item.getCoverImageUri())
                .thumbnail(0.1f)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .dontAnimate()
                .centerCrop()
                .error(R.drawable.product_blank)
                .into(viewHolder.imageView);

        viewHolder.textView.setText(item.getName());

        return v;
    }

    /**
     * Clears albumList and, when the query returns at least one row, groups the image rows by
     * album name. For example rows (A, "100"), (B, "50"), (A, "200") give A with 2 photos and the
     * third row as cover, and B with 1 photo.
     */
    private void deviceScan(){
        albumList.clear();

        String projection[] = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DATA};
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // The cursor is obtained with managedQuery on the main activity.
        android.database.Cursor cursor = StaticData.mainActivity.managedQuery(images, projection, null, null, null);

        if(cursor.moveToFirst()){

            String albumName, dateTaken,imageUri;
            int nameCol = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int uriCol = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int dateCol = cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);

            boolean found = false;
            do{
                albumName = cursor.getString(nameCol);
                // Images without a bucket name are grouped together under an empty album name, and
                // a missing date becomes empty so the compareTo below never sees null.
                if(albumName == null){
                    albumName = "";
                }
                dateTaken = cursor.getString(dateCol);
                if(dateTaken == null){
                    dateTaken = "";
                }
                imageUri = cursor.getString(uriCol);

                found = false;
                // Linear search over albums found so far; the first album with an equal name takes
                // the row.
                for(int x = 0; x < albumList.size(); x++){
                    AlbumItem albumItem = albumList.get(x);

                    if(albumItem.getName().compareTo(albumName) == 0){
                        found = true;
                        albumItem.numberOfPhoto++;

                        //check if the current picture is the latest one
                        if (dateTaken.compareTo(albumItem.coverImageTakenDate) > 0) {
                            albumItem.coverImageTakenDate = dateTaken;
                            albumItem.coverImageUri = imageUri;
                        }
                        break;
                    }
                }

                if(found == false) {
                    AlbumItem newAlbum = new AlbumItem(albumName, 1);
                    newAlbum.coverImageTakenDate = dateTaken;
                    newAlbum.coverImageUri = imageUri;

                    albumList.add(newAlbum);
                }
            }while (cursor.moveToNext());
        }
    }
}

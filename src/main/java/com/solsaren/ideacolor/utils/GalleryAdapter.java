/*
 * Lists the device's images from the MediaStore as square grid thumbnails, newest first,
 * optionally limited to one album bucket. The constructor scans right away. If the current
 * fragment is the paint-resource or color-capture screen, it then passes that fragment the first
 * image's path as a preview. reload rescans with the current album filter and runs a callback when
 * nothing matches. getView loads each thumbnail through Glide into a recycled SquareFrame cell.
 */
package com.solsaren.ideacolor.utils;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solsaren.ideacolor.R;
import com.solsaren.ideacolor.StaticData;
import com.solsaren.ideacolor.customviews.BaseFragment;
import com.solsaren.ideacolor.customviews.SquareFrame;
import com.solsaren.ideacolor.fragments.ColorCaptureFragment;
import com.solsaren.ideacolor.fragments.PaintResourceSelectionFragment;

import java.util.ArrayList;
import java.util.Collections;

public class GalleryAdapter extends BaseAdapter {
    /**
     * Empty means every bucket is included; a new value takes effect only on the next reload.
     */
    private String albumName = "";
    public void setAlbumName(String album) {
		this.albumName = album;
	}

	private ArrayList<GalleryItem> itemList;

    /**
     * One image: its bucket name, its file path from the DATA column (held as uri), and its
     * DATE_TAKEN value as text.
     */
    public class GalleryItem implements Comparable<GalleryItem>{
        private String bucket;
        private String uri;
        private String date;

        public GalleryItem(String bucket, String uri, String date) {
            this.bucket = bucket;
            this.uri = uri;
            this.date = date;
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

		@Override
		public int compareTo(GalleryItem arg0) {
			// Sorts newest first. For this.date 200 and arg0.date 100, a=100 and b=200, so -1 puts
			// this earlier. A null or non-numeric date compares equal to everything.
			if(arg0.date==null||this.date==null)
				return 0;
			long a,b;
			try{
				a = Long.parseLong(arg0.date);
				b = Long.parseLong(this.date);
			}catch(Exception e){
				return 0;
			}
			if(a==b)
				return 0;
			return a<b?-1:1;
		}
    }

    public GalleryAdapter(Runnable noImage) {
        itemList = new ArrayList<GalleryItem>();
        // Scanning happens before the fragment checks below, so itemList.get(0) is already the
        // newest image.
        reload(noImage);


        BaseFragment f = StaticData.mainActivity.getCurrentFragment();
        if(f==null)
        	return;
        
        	
        Log.d("Gallery", "Current Fragment: "+f.getClass().getSimpleName());
        if(f instanceof PaintResourceSelectionFragment) {
        	PaintResourceSelectionFragment pr = (PaintResourceSelectionFragment)f;
        	if(itemList.size() > 0) {
        		pr.setGalleryImage(itemList.get(0).getUri());
        	}
        }
        else if(f instanceof ColorCaptureFragment)
        {
            ColorCaptureFragment cc = (ColorCaptureFragment)f;
            if(itemList.size() > 0)
            {
                cc.setGalleryImage(itemList.get(0).getUri());
            }
            
        }
    }

    public void reload(Runnable noImageCallback) {
        itemList.clear();
        galleryScan();
        // With no images the callback runs, the sort is skipped, and itemList stays empty.
        if(itemList.size() == 0) {
            if(noImageCallback != null)
                noImageCallback.run();
            return;
        }
        Collections.sort(itemList);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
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
        // Every position reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder vh;
        // A new cell is a SquareFrame wrapping the inflated item layout. The ViewHolder kept in
        // its tag avoids repeated findViewById calls when the cell is recycled.
        if(view == null) {
            view = new SquareFrame(viewGroup.getContext());
            ((FrameLayout)view).addView(LayoutInflater.from(StaticData.appContext).inflate(R.layout.fav_paint_item, null));
            vh = new ViewHolder();

            vh.imageView = (ImageView) view.findViewById(R.id.paint);
            view.setTag(vh);
        }else{
            vh = (ViewHolder)view.getTag();
        }
        
        // Shows a one-tenth-size thumbnail first and bypasses both Glide caches, so each bind
        // rereads the file. The blank product drawable is shown if loading fails.
        Glide.with(StaticData.appContext)
                .load(itemList.get(position).getUri()).thumbnail(0.1f)
        		.diskCacheStrategy(DiskCacheStrategy.NONE)
        		.skipMemoryCache(true)
                .dontAnimate().centerCrop()
                .error(R.drawable.product_blank).into(vh.imageView);
        
        
        return view;
    }

    private void galleryScan() {
        final String[] columns = { MediaStore.Images.Media._ID , MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_TAKEN,MediaStore.Images.Media.DATA};
        Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // managedQuery ties the cursor to the main activity's lifecycle, so it is not closed here.
        // Every external image is queried with no filter or sort; the album filter is applied in
        // the loop below.
        Cursor cursor = StaticData.mainActivity.managedQuery(baseUri, columns, null, null, null);
        Log.i("ListingImages", " query count=" + cursor.getCount());
        // moveToFirst is false for an empty result, which leaves itemList empty.
        if (cursor.moveToFirst()) {
            //Bucket name
            int bucket_Column = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int date_Column = cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);   
            int DATA_Column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);

            do {
                //Bucket's name
                String bucketName = cursor.getString(bucket_Column);
                
                if(albumName.isEmpty() || albumName.equals(bucketName))
                {
                	String date = cursor.getString(date_Column);
                	// Holds the DATA column, the image's file path, which Glide later loads.
                	String _id = cursor.getString(DATA_Column);
                	itemList.add(new GalleryItem(bucketName, _id, date));
                	Log.i("GalleryAdapter", "Bucket name: " + bucketName);
                }
            } while (cursor.moveToNext());
        }
    }

    class ViewHolder {
        ImageView imageView;
    }
}

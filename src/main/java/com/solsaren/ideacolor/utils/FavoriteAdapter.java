/*
 * Backs an AdapterView of saved favourites: palettes and paint images loaded through FileManager,
 * followed by one trailing "add" tile. Each entry is wrapped in a FavoriteItem, and its ItemType
 * decides which layout getView inflates into the shared base item and which click listener it
 * attaches. One inEditMode flag, flipped by enterEditMode and exitEditMode and read by every
 * listener when tapped, switches taps from opening an action list dialog to confirming a delete.
 * The actions pass their choice on through StaticData fields and the main activity, which opens
 * the next fragment.
 */
package com.solsaren.ideacolor.utils;

import android.util.Log;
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
import com.solsaren.ideacolor.customviews.CustomDialog;
import com.solsaren.ideacolor.customviews.CustomListDialog;
import com.solsaren.ideacolor.fragments.ColorSearchContainerFragment;
import com.solsaren.ideacolor.fragments.PaintMainFragment;
import com.solsaren.ideacolor.fragments.PaintResourceSelectionFragment;
import com.solsaren.ideacolor.peppermint.Palette;
import com.solsaren.ideacolor.peppermint.TOACustomScheme;

import java.util.ArrayList;

public class FavoriteAdapter extends BaseAdapter {

    /**
     * Rows in display order: rebuilt by loadDataFromFile, replaced by setFavoriteItemList and
     * shrunk by the delete dialogs. getCount, getItem and getView all index into it.
     */
    private ArrayList<FavoriteItem> itemList;
    /**
     * Paint image paths as FileManager returned them; only read while itemList is being built.
     */
    private ArrayList<String> paintList;
    /**
     * Saved palettes together with their file paths, kept after loading so a palette delete can
     * map a Palette back to the file it must remove.
     */
    private ArrayList<FileManager.SavedPaletteData> paletteList;

    /**
     * Every view returned by getView is appended here, so enterEditMode and exitEditMode can
     * animate rows that are already on screen without waiting for a rebind.
     */
    private ArrayList<View> visibleViewList = new ArrayList<View>();

    /**
     * Read at bind time by getView and at tap time by the listeners: false makes a tap open the
     * action dialog, true makes it ask to delete.
     */
    private boolean inEditMode = false;

    public FavoriteAdapter() {
        super();

        // Data is read synchronously in the constructor, so the adapter already has rows when it
        // is attached; no notify is needed because nothing observes it yet.
        loadDataFromFile();
    }

    /**
     * Rebuilds itemList from scratch in a fixed order: all palettes, then all paints, then the add
     * tile. With 2 palettes and 3 paints it holds 6 items: positions 0-1 palettes, 2-4 paints and
     * 5 the add tile.
     */
    private void loadDataFromFile() {
        itemList = new ArrayList<FavoriteItem>();

        paletteList = FileManager.loadAllSavedPalette();
        for (FileManager.SavedPaletteData savedPalette : paletteList) {
            itemList.add(new FavoriteItem(savedPalette.palette));
        }

        paintList = FileManager.loadAllSavedPaint();
        for (String filePath: paintList) {
            itemList.add(new FavoriteItem(filePath));
            Log.d("paintlist", "url:" + filePath);
        }

        // The add tile always ends the list, after every saved item; setFavoriteItemList keeps the
        // same rule.
        itemList.add(new FavoriteItem());
    }

    /**
     * Unlike the constructor, a reload must notify observers so that rows already shown are
     * rebound against the new itemList.
     */
    public void reloadDataFromFile() {
        loadDataFromFile();
        notifyDataSetChanged();
        Log.d("FavAdapter", "data reloaded");
    }

    /**
     * Copies the caller's list, so later changes to the caller's ArrayList do not reach this
     * adapter, and then makes sure the add tile is last.
     */
    public void setFavoriteItemList(ArrayList<FavoriteItem> itemList) {
        // clone list
        this.itemList = new ArrayList<FavoriteItem>(itemList);

        // always check first if there is "add" item, or just add one to the end
        FavoriteItem lastItem = this.itemList.get(this.itemList.size() - 1);
        // If the given list already ends with an add tile, none is appended, so a list passed back
        // in does not gain a second one.
        if (lastItem.type != ItemType.ADD) {
            this.itemList.add(new FavoriteItem());
        }

        notifyDataSetChanged();
    }

    /**
     * Sets the flag before the animations run, so rows bound during the fade already get the
     * delete overlay in getView.
     */
    public void enterEditMode() {
        inEditMode = true;
        Log.d("paintlist", "visiblelistsize:" + this.visibleViewList.size());
        for (View view : visibleViewList) {
            ViewHolder holder = (ViewHolder)view.getTag();
            // The add tile's container fades out rather than showing an overlay; getView hides it
            // directly when the tile is bound while in edit mode.
            if (holder.type == ItemType.ADD) {
                // hide the add icon
                QuickAnim.fadeOut(holder.itemContainer, true, null);
            } else {
                // display the delete overlay
                QuickAnim.fadeIn(view.findViewById(R.id.itemDeleteOverlay), null);
            }
        }
    }

    /**
     * Reverses enterEditMode on every remembered view: the add tile reappears and each saved
     * item's delete overlay fades out.
     */
    public void exitEditMode() {
        inEditMode = false;
        for (View view : visibleViewList) {
            ViewHolder holder = (ViewHolder)view.getTag();
            if (holder.type == ItemType.ADD) {
                // display the add icon
                QuickAnim.fadeIn(holder.itemContainer, null);
            } else {
                // hide the delete overlay
                QuickAnim.fadeOut(view.findViewById(R.id.itemDeleteOverlay), true, null);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // One view type for each ItemType value: PAINT, PALETTE and ADD.
        return 3;
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int i) {
        return itemList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Binds in two stages: first the item-specific content layout is (re)inflated into
     * itemContainer only when needed, then the listener, images and texts are refreshed on every
     * call. The returned view always carries a ViewHolder tag, which the click handlers read
     * later.
     */
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        FavoriteItem item = itemList.get(i);

        final String imageURL = item.getImageUrl();

        boolean needReload = false;
        ViewHolder holder;

        // A fresh view has no content yet, so it always needs its content layout inflated.
        if (view == null) {
            view = LayoutInflater.from(StaticData.appContext).inflate(R.layout.fav_base_item, null);

            holder = new ViewHolder();
            holder.itemContainer = (FrameLayout)view.findViewById(R.id.itemContainer);

            needReload = true;
        } else {
            // check type if the view has been changed
            // if yes, load content
            // if no dont do anything
            holder = (ViewHolder)view.getTag();
            // A recycled view keeps its inflated content when it already shows the same ItemType;
            // only its data is refreshed below.
            if (holder.type != item.getType()) {
                needReload = true;
            }
        }

        // Updated on every bind, so delete handlers, which read the tag when the dialog is
        // confirmed, act on the item this view shows now.
        holder.item = item;

        if (needReload) {
            // Old content must be removed before the new layout is added, or two content layouts
            // would stack inside the FrameLayout.
            holder.itemContainer.removeAllViews();

            holder.type = item.getType();
            View contentView;
            switch (holder.type) {
                case PAINT:
                    // paint
                    Log.d("paintlist", "check1");
                    contentView = LayoutInflater.from(StaticData.appContext).inflate(R.layout.fav_paint_item, null);

                    holder.paint = contentView.findViewById(R.id.paint);
                    holder.color = null;
                    break;
                case PALETTE:
                    // palette
                    contentView = LayoutInflater.from(StaticData.appContext).inflate(R.layout.fav_palette_item, null);

                    holder.paint = null;
                    // Five slots match the five favColor views, and the palette bind loop reads
                    // indices 0 to 4.
                    holder.color = new TextView[5];
                    holder.color[0] = contentView.findViewById(R.id.favColor1);
                    holder.color[1] = contentView.findViewById(R.id.favColor2);
                    holder.color[2] = contentView.findViewById(R.id.favColor3);
                    holder.color[3] = contentView.findViewById(R.id.favColor4);
                    holder.color[4] = contentView.findViewById(R.id.favColor5);
                    break;
                default:
                    // add
                    contentView = LayoutInflater.from(StaticData.appContext).inflate(R.layout.fav_add_item, null);

                    holder.paint = null;
                    holder.color = null;
                    break;
            }

            holder.itemContainer.addView(contentView);

            // The tag is set only on reload, because a reused view already carries this same
            // holder.
            view.setTag(holder);
        }

        // refresh holder content
        Log.d("paintlist", "position:" + i + " type:" + item.getType());
        switch (item.getType()) {
            case PAINT:
                // paint
                holder.listener = new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        // The flag is read when the tap happens, not when the listener was made,
                        // so toggling edit mode needs no rebind.
                        if (inEditMode) {
                            // delete the paint
                            // show dialog first
                            Log.d("paintlist", "ineditmode paint");
                            final CustomDialog dialog = new CustomDialog(
                                    StaticData.appContext.getResources().getString(R.string.fav_delete_dialog_header),
                                    StaticData.appContext.getResources().getString(R.string.fav_delete_dialog_content),
                                    StaticData.appContext.getResources().getString(R.string.comm_delete),
                                    StaticData.appContext.getResources().getString(R.string.comm_cancel)
                            );

                            dialog.setPositiveClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ViewHolder holder = null;
                                    // The holder is taken from the tapped view at confirm time; a
                                    // view without a ViewHolder tag ends the handler with nothing
                                    // deleted.
                                    if (view.getTag() instanceof ViewHolder) {
                                        holder = (ViewHolder)view.getTag();
                                    }

                                    if (holder == null) return;
                                    if (holder.item == null) return;

                                    // delete the file
                                    String fileName = imageURL.split("paintScreen_")[1];
                                    FileManager.deleteSavedPaint(fileName);

                                    // delete from list
                                    itemList.remove(holder.item);

                                    notifyDataSetChanged();

                                    dialog.dismiss();
                                }
                            });

                            dialog.show();

                        } else {

                            // create custom dialog, instead of direct sliding to new fragment
                            CustomListDialog listDialog = StaticData.mainActivity.getCustomListDialog();
                            // The dialog comes from the main activity and is reused, so entries
                            // left from an earlier tap are cleared before this row's actions are
                            // added.
                            listDialog.clearItemList();
                            listDialog.addItem(CustomListDialog.generateItem(
                                    StaticData.appContext.getResources().getString(R.string.comm_paint),
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            // Same split as for delete: the text after
                                            // "paintScreen_" becomes the selected file name.
                                            StaticData.selectedFileName = imageURL.split("paintScreen_")[1];
                                            StaticData.selectedTemplate = -1;
                                            Log.d("adapter", "imageURL:" + StaticData.selectedFileName);
                                            StaticData.mainActivity.changeToNewFragment(
                                                    new PaintMainFragment(),
                                                    FragmentTransition.SLIDE_NEXT
                                            );
                                        }
                                    }));
                            listDialog.addItem(CustomListDialog.generateItem(
                                    StaticData.appContext.getResources().getString(R.string.comm_export_and_share),
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            // Loading is shown, the export runs and loading is
                                            // hidden, all in order within this one Runnable.
                                            StaticData.mainActivity.showLoading();
                                            StaticData.mainActivity.exportPaintToFile(imageURL);
                                            StaticData.mainActivity.hideLoading();
                                        }
                                    }));
                            StaticData.mainActivity.showCustomListDialog();
                        }
                    }
                };

                holder.itemContainer.setVisibility(View.VISIBLE);

                // Both Glide caches are turned off, so every bind loads the file anew and shows
                // its current content; thumbnail(0.1f) shows a copy at a tenth of the size while
                // the full image loads.
                Glide.with(StaticData.appContext)
                        .load(item.getImageUrl())
                        .centerCrop()
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .thumbnail(0.1f)
                        .into(holder.paint);
                break;
            case PALETTE:
                // palette
                for (int j = 0; j < 5; j++) {
                    // Each of the five cells is filled with its ink's colour, with a text of three
                    // lines: ink name, short name and library name.
                    holder.color[j].setBackgroundColor(item.getPalette().inkAtIndex(j).getColor());

                    // custom schemes take the library name per ink
                    if (item.getPalette().getScheme() instanceof TOACustomScheme) {
                        holder.color[j].setText(
                                item.getPalette().libraryInkAtIndex(j).getName() + "\n" +
                                        item.getPalette().libraryInkAtIndex(j).getShortName() + "\n" +
                                        item.getPalette().getInkLibraryNameAtIndex(j));
                    } else {
                        holder.color[j].setText(
                                item.getPalette().libraryInkAtIndex(j).getName() + "\n" +
                                        item.getPalette().libraryInkAtIndex(j).getShortName() + "\n" +
                                        item.getPalette().getLibrary().getName());
                    }

                    // The text colour is worked out from the same ink colour as the background.
                    holder.color[j].setTextColor(
                            ColorHelper.getTransparentTextColorFromBackgroundColor(
                                    item.getPalette().inkAtIndex(j).getColor()));
                }

                // Made anew on each bind; the palette itself is read from the view's holder at tap
                // time, not captured here.
                holder.listener = new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        if (inEditMode) {
                            // delete the palette
                            // show dialog first
                            final CustomDialog dialog = new CustomDialog(
                                    StaticData.appContext.getResources().getString(R.string.fav_delete_dialog_header),
                                    StaticData.appContext.getResources().getString(R.string.fav_delete_dialog_content),
                                    StaticData.appContext.getResources().getString(R.string.comm_delete),
                                    StaticData.appContext.getResources().getString(R.string.comm_cancel)
                            );

                            dialog.setPositiveClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ViewHolder holder = null;
                                    if (view.getTag() instanceof ViewHolder) {
                                        holder = (ViewHolder)view.getTag();
                                    }

                                    if (holder == null) return;
                                    if (holder.item == null) return;

                                    // delete the file
                                    FileManager.SavedPaletteData paletteData =
                                            paletteList.get(findSavedPaletteIndexFromPalette(holder.item.getPalette()));
                                    FileManager.deleteSavedPalette(paletteData.filePath);

                                    // delete from list
                                    itemList.remove(holder.item);

                                    notifyDataSetChanged();

                                    dialog.dismiss();
                                }
                            });

                            dialog.show();

                        } else {
                            // create custom dialog, set it with the buttons
                            CustomListDialog listDialog = StaticData.mainActivity.getCustomListDialog();
                            // Clears entries left from an earlier tap on the shared dialog before
                            // this palette's three actions are added.
                            listDialog.clearItemList();
                            listDialog.addItem(CustomListDialog.generateItem(
                                    StaticData.appContext.getResources().getString(R.string.comm_paint),
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            // set the current palette
                                            if (!setCurrentPaletteFromView(view)) return;

                                            // redirect to resource selection
                                            StaticData.mainActivity.changeToNewFragment(
                                                    new PaintResourceSelectionFragment(),
                                                    FragmentTransition.SLIDE_NEXT
                                            );
                                        }
                                    }));
                            listDialog.addItem(CustomListDialog.generateItem(
                                    StaticData.appContext.getResources().getString(R.string.comm_color_scheme),
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            // set the current palette
                                            if (!setCurrentPaletteFromView(view)) return;

                                            // redirect to color search
                                            StaticData.mainActivity.changeToNewFragment(
                                                    new ColorSearchContainerFragment(),
                                                    FragmentTransition.SLIDE_NEXT
                                            );
                                        }
                                    }));
                            listDialog.addItem(CustomListDialog.generateItem(
                                    StaticData.appContext.getResources().getString(R.string.comm_export_and_share),
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            // set the current palette
                                            if (!setCurrentPaletteFromView(view)) return;

                                            // export the palette
                                            StaticData.mainActivity.exportPaletteColor();
                                        }
                                    }));
                            StaticData.mainActivity.showCustomListDialog();
                        }
                    }
                };

                holder.itemContainer.setVisibility(View.VISIBLE);
                break;
            default:
                // add
                holder.listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // In edit mode a tap on the add tile does nothing, since its container is
                        // hidden then.
                        if (!inEditMode){
                            // redirect to paint resource or palette search

                            // create custom dialog, instead of direct sliding to new fragment
                            CustomListDialog listDialog = StaticData.mainActivity.getCustomListDialog();
                            listDialog.clearItemList();
                            listDialog.addItem(CustomListDialog.generateItem(
                                    StaticData.appContext.getResources().getString(R.string.comm_paint),
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            // Clears the file name before opening the paint flow
                                            // from the add tile.
                                            StaticData.selectedFileName = "";
                                            StaticData.mainActivity.changeToNewFragment(
                                                    new PaintResourceSelectionFragment(),
                                                    FragmentTransition.SLIDE_NEXT
                                            );
                                        }
                                    }));
                            listDialog.addItem(CustomListDialog.generateItem(
                                    StaticData.appContext.getResources().getString(R.string.comm_color_scheme),
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            StaticData.selectedFileName = "";
                                            StaticData.mainActivity.changeToNewFragment(
                                                    new ColorSearchContainerFragment(),
                                                    FragmentTransition.SLIDE_NEXT
                                            );
                                        }
                                    }));
                            StaticData.mainActivity.showCustomListDialog();
                        }
                    }
                };

                // The delete overlay sits in the base layout, not in itemContainer, so it stays
                // through a content reload; a recycled view that last showed a saved item might
                // still show it.
                view.findViewById(R.id.itemDeleteOverlay).setVisibility(View.GONE);

                // when in edit mode, the add button should be removed
                if (inEditMode) {
                    // While in edit mode the add tile is bound hidden, matching what enterEditMode
                    // does to tiles already on screen.
                    holder.itemContainer.setVisibility(View.GONE);
                } else {
                    holder.itemContainer.setVisibility(View.VISIBLE);
                }

                break;
        }

        // check edit mode, if it is in edit mode, then show the delete overlay
        // this step shouldn't be done if it is the "add" item
        if (inEditMode && item.type != ItemType.ADD) {
            QuickAnim.fadeIn(view.findViewById(R.id.itemDeleteOverlay), null);
        }

        // The listener made above replaces whatever the recycled view had, so taps always act for
        // the current item.
        view.setOnClickListener(holder.listener);

        // Remembered so later edit mode toggles can animate this view.
        visibleViewList.add(view);

        return view;
    }

    /**
     * Linear search by Palette.equals; returns the first matching index, or -1 when no saved
     * palette matches.
     */
    private int findSavedPaletteIndexFromPalette(Palette palette) {
        for (int i = 0; i < paletteList.size(); i++) {
            if (paletteList.get(i).palette.equals(palette)) return i;
        }
        return -1;
    }

    /**
     * Copies the tapped row's palette into the global StaticData state: the palette, its first ink
     * (index 0), its library and its scheme. Returns false, with nothing changed, when the view
     * has no ViewHolder tag or the item has no palette.
     */
    private boolean setCurrentPaletteFromView(View view) {
        ViewHolder holder = null;
        if (view.getTag() instanceof ViewHolder) {
            holder = (ViewHolder) view.getTag();
        }

        if (holder == null) return false;
        if (holder.item.getPalette() == null) return false;

        StaticData.currentPalette = holder.item.getPalette();
        StaticData.currentInk = holder.item.getPalette().libraryInkAtIndex(0);
        StaticData.currentInkLibrary = holder.item.getPalette().getLibrary();
        StaticData.currentScheme = holder.item.getPalette().getScheme();

        return true;
    }

    /**
     * One favourite row. Each constructor fixes the type: a Palette gives PALETTE, an image path
     * gives PAINT and no argument gives the add tile. Fields that do not fit the type stay null,
     * such as the palette of a paint item.
     */
    public class FavoriteItem {

        /**
         * Final, so an item never changes kind; getView relies on that when it compares with the
         * holder's type.
         */
        private final ItemType type;
        private Palette palette;
        private String imageUrl;

        public FavoriteItem(Palette palette) {
            this.type = ItemType.PALETTE;
            this.palette = palette;
        }

        public FavoriteItem(String imageUrl) {
            this.type = ItemType.PAINT;
            this.imageUrl = imageUrl;
        }

        public FavoriteItem() {
            this.type = ItemType.ADD;
        }

        public ItemType getType() { return this.type; }

        public Palette getPalette() {
            return this.palette;
        }

        public String getImageUrl() {
            return this.imageUrl;
        }
    }

    /**
     * Per-view cache kept in the view's tag: the bound item, the ItemType whose content layout is
     * inflated, and the child views for that layout. paint is set only for PAINT and color only
     * for PALETTE; for the other types they are null.
     */
    class ViewHolder {
        FavoriteItem item;
        /**
         * The type of the content now inflated in itemContainer; getView compares it with the
         * item's type to decide on a reload.
         */
        ItemType type;
        FrameLayout itemContainer;
        ImageView paint;
        TextView[] color;
        boolean editMode;
        View.OnClickListener listener;
    }

    /**
     * The three row kinds; ADD marks the single trailing tile that starts a new paint or palette.
     */
    enum ItemType { PAINT, PALETTE, ADD }
}

/*
 * Builds and shows the favorites grid: saved palettes, saved paint images and one trailing "add"
 * tile, each bound to a per-type child layout inside a shared base item view. loadDataFromFile
 * fills itemList from FileManager and keeps paletteList so palette deletion can find the file
 * behind a tile. getView binds each tile and sets a click listener whose dialog depends on the
 * item type and on inEditMode. enterEditMode and exitEditMode animate every inflated view
 * directly, while getView applies the same edit-mode visibility to the add tile when it is
 * rebound.
 */
package com.solsaren.ideacolor.utils;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsaren.ideacolor.R;
import com.solsaren.ideacolor.StaticData;
import com.solsaren.ideacolor.customviews.CustomDialog;
import com.solsaren.ideacolor.customviews.CustomListDialog;
import com.solsaren.ideacolor.fragments.ColorSearchContainerFragment;
import com.solsaren.ideacolor.fragments.PaintMainFragment;
import com.solsaren.ideacolor.fragments.PaintResourceSelectionFragment;
import com.solsaren.ideacolor.peppermint.Palette;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Each favorite kind also has a fixed place in the list, with the add tile always last so it
 * follows the saved entries.
 */
public class PaintAdapter extends BaseAdapter {
    /**
     * Items in display order, with palettes first, then paints, then exactly one ADD item at the
     * end when filled by loadDataFromFile or setFavoriteItemList.
     */
    private ArrayList<FavoriteItem> itemList;
    /**
     * Kept alongside itemList so a palette tile can be matched back to its saved file by palette
     * reference when deleted.
     */
    private ArrayList<FileManager.SavedPaletteData> paletteList;
    private ArrayList<String> paintList;
    /**
     * Every base view getView has inflated, recycled or not; edit-mode animations walk this list
     * instead of asking the grid for its children.
     */
    private ArrayList<View> visibleViewList = new ArrayList<>();
    /**
     * Read by getView and by click listeners at click time, so toggling it changes what a tap on
     * an already bound tile does.
     */
    private boolean inEditMode = false;

    public PaintAdapter() {
        loadDataFromFile();
    }

    /**
     * Rebuilds itemList from storage in a fixed order; for example two saved palettes and one
     * saved paint give four items: palettes at positions 0 and 1, the paint at 2 and the add tile
     * at 3.
     */
    private void loadDataFromFile() {
        this.itemList = new ArrayList();
        this.paletteList = FileManager.loadAllSavedPalette();
        Iterator it = this.paletteList.iterator();
        while (it.hasNext()) {
            // The FavoriteItem holds the same Palette instance as the SavedPaletteData entry,
            // which the delete handler later relies on for its reference comparison.
            this.itemList.add(new FavoriteItem(((FileManager.SavedPaletteData) it.next()).palette));
        }
        this.paintList = FileManager.loadAllSavedPaint();
        it = this.paintList.iterator();
        while (it.hasNext()) {
            String paintUrl = (String) it.next();
            this.itemList.add(new FavoriteItem(paintUrl));
            Log.d("paintlist", "url:" + paintUrl);
        }
        // The add tile is appended last so it sits after all saved entries.
        this.itemList.add(new FavoriteItem());
    }

    /**
     * Re-reads storage and redraws; the view list and edit mode are left as they are.
     */
    public void reloadDataFromFile() {
        loadDataFromFile();
        notifyDataSetChanged();
        Log.d("FavAdapter", "data reloaded");
    }

    /**
     * The given list is copied, so later changes to it do not reach the adapter; it must not be
     * empty, since its last element is read to decide whether the add tile is already present.
     */
    public void setFavoriteItemList(ArrayList<FavoriteItem> newItemList) {
        this.itemList = new ArrayList(newItemList);
        // Appends the add tile only when it is missing, so passing back a list taken from this
        // adapter does not produce a second one.
        if (((FavoriteItem) this.itemList.get(this.itemList.size() - 1)).type != ItemType.ADD) {
            this.itemList.add(new FavoriteItem());
        }
        notifyDataSetChanged();
    }

    enum ItemType {
        PAINT,
        PALETTE,
        ADD
    }

    /**
     * Exactly one constructor runs per item, so a PALETTE item has only palette set, a PAINT item
     * only imageUrl, and an ADD item neither.
     */
    public class FavoriteItem {
        private Palette palette;
        private String imageUrl;
        private final ItemType type;

        public FavoriteItem(Palette palette) {
            this.type = ItemType.PALETTE;
            this.palette = palette;
        }

        public FavoriteItem(String url) {
            this.type = ItemType.PAINT;
            this.imageUrl = url;
        }

        public FavoriteItem() {
            this.type = ItemType.ADD;
        }

        public ItemType getType() {
            return this.type;
        }

        public Palette getPalette() {
            return this.palette;
        }

        public String getImageUrl() {
            return this.imageUrl;
        }
    }

    /**
     * Only views already inflated are animated; tiles bound later pick up the same state from
     * inEditMode inside getView.
     */
    public void enterEditMode() {
        this.inEditMode = true;
        Iterator it = this.visibleViewList.iterator();
        while (it.hasNext()) {
            View itemView = (View) it.next();
            ViewHolder viewHolder = (ViewHolder) itemView.getTag();
            // The add tile is faded out entirely, while saved tiles get their delete overlay faded
            // in on top of their content.
            if (viewHolder.type == ItemType.ADD) {
                QuickAnim.fadeOut(viewHolder.itemContainer, true, null);
            } else {
                QuickAnim.fadeIn(itemView.findViewById(R.id.itemDeleteOverlay), null);
            }
        }
    }

    /**
     * Mirror of enterEditMode: the add tile reappears and the delete overlays on saved tiles fade
     * out.
     */
    public void exitEditMode() {
        this.inEditMode = false;
        Iterator it = this.visibleViewList.iterator();
        while (it.hasNext()) {
            View itemView = (View) it.next();
            ViewHolder viewHolder = (ViewHolder) itemView.getTag();
            if (viewHolder.type == ItemType.ADD) {
                QuickAnim.fadeIn(viewHolder.itemContainer, null);
            } else {
                QuickAnim.fadeOut(itemView.findViewById(R.id.itemDeleteOverlay), true, null);
            }
        }
    }

    public int getViewTypeCount() {
        return 3;
    }

    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public int getCount() {
        return this.itemList.size();
    }

    public Object getItem(int position) {
        return this.itemList.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * Reuses the outer base view whenever one is given and only rebuilds the inner itemContainer
     * content when the item type differs from the type the recycled holder last inflated.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder viewHolder = null;
        boolean needNewViewHolder = false;
        final FavoriteItem item = (FavoriteItem) this.itemList.get(position);
        if (v == null) {
            // A brand-new base view is recorded in visibleViewList before binding so edit-mode
            // toggles reach it later.
            v = LayoutInflater.from(StaticData.appContext).inflate(R.layout.fav_base_item, null);
            this.visibleViewList.add(v);
            viewHolder = new ViewHolder();
            viewHolder.itemContainer = (FrameLayout) v.findViewById(R.id.itemContainer);
            needNewViewHolder = true;
        } else {
            viewHolder = (ViewHolder) v.getTag();
            // A recycled view that last showed a different type keeps its base layout but must
            // swap its inner child layout.
            if (viewHolder.type != item.getType()) {
                needNewViewHolder = true;
            }
        }
        // New and recycled holders alike are bound to the item shown. Later code reads this
        // reference from the view tag, for deletion and for setting the current palette, so it
        // decides which item those actions apply to.
        viewHolder.item = item;
        View tempView;
        // Clearing itemContainer first ensures only one type-specific child layout is ever inside
        // it.
        if (needNewViewHolder) {
            viewHolder.itemContainer.removeAllViews();
            viewHolder.type = item.getType();
            switch (viewHolder.type) {
                case PAINT:
                    Log.d("paintlist", "check1");
                    tempView = LayoutInflater.from(StaticData.appContext).inflate(R.layout.fav_paint_item, null);
                    viewHolder.paint = (ImageView) tempView.findViewById(R.id.paint);
                    // The references for the other types are nulled so a holder never points at
                    // widgets from a removed layout.
                    viewHolder.color = null;
                    break;
                case PALETTE:
                    tempView = LayoutInflater.from(StaticData.appContext).inflate(R.layout.fav_palette_item, null);
                    viewHolder.paint = null;
                    // The five swatches match the five ink slots read by index 0 to 4 in the
                    // PALETTE binding below.
                    viewHolder.color = new TextView[]{(TextView) tempView.findViewById(R.id.favColor1), (TextView) tempView.findViewById(R.id.favColor2), (TextView) tempView.findViewById(R.id.favColor3), (TextView) tempView.findViewById(R.id.favColor4), (TextView) tempView.findViewById(R.id.favColor5)};
                    break;
                default:
                    tempView = LayoutInflater.from(StaticData.appContext).inflate(R.layout.fav_add_item, null);
                    viewHolder.paint = null;
                    viewHolder.color = null;
                    break;
            }
            viewHolder.itemContainer.addView(tempView);
            v.setTag(viewHolder);
        }
        Log.d("paintlist", "type:" + item.getType());
        // Binding and listener are redone on every call, including for holders that were reused
        // unchanged, because the item at this position may differ from the one last shown.
        switch (item.getType()) {
            case PAINT:
                // Paint tiles ignore taps in edit mode; otherwise they offer painting, which opens
                // the paint screen, and an export entry with no action.
                viewHolder.listener = new OnClickListener() {
                    public void onClick(View v) {
                        if (!PaintAdapter.this.inEditMode) {
                            CustomListDialog customListDialog = StaticData.mainActivity.getCustomListDialog();
                            customListDialog.clearItemList();
                            customListDialog.addItem(CustomListDialog.generateItem(StaticData.appContext.getResources().getString(R.string.comm_paint), new Runnable() {
                                public void run() {
                                    StaticData.mainActivity.changeToNewFragment(new PaintMainFragment(), FragmentTransition.SLIDE_NEXT);
                                }
                            }));
                            customListDialog.addItem(CustomListDialog.generateItem(StaticData.appContext.getResources().getString(R.string.comm_export_and_share), null));
                            StaticData.mainActivity.showCustomListDialog();
                        }
                    }
                };
                viewHolder.itemContainer.setVisibility(View.VISIBLE);
                break;
            case PALETTE:
                for (int i = 0; i < 5; i++) {
                    // Each swatch shows one ink: background from inkAtIndex, and three text lines
                    // of library ink name, short name and library name, with a text colour derived
                    // from the background so it stays legible.
                    viewHolder.color[i].setBackgroundColor(item.getPalette().inkAtIndex(i).getColor());
                    viewHolder.color[i].setText((item.getPalette().libraryInkAtIndex(i).getName() + "\n" + item.getPalette().libraryInkAtIndex(i).getShortName()) + "\n" + item.getPalette().getLibrary().getName());
                    viewHolder.color[i].setTextColor(ColorHelper.getTransparentTextColorFromBackgroundColor(item.getPalette().inkAtIndex(i).getColor()));
                }
                // The tile view is captured so the nested handlers read the holder from its tag
                // when they run rather than when the listener is built.
                final View tempV = v;
                viewHolder.listener = new OnClickListener() {
                    public void onClick(View v) {
                        // In edit mode a tap on a palette asks for confirmation to delete; outside
                        // it, the tap opens a menu to paint with or search schemes from this
                        // palette.
                        if (PaintAdapter.this.inEditMode) {
                            CustomDialog customDialog = new CustomDialog(StaticData.appContext.getResources().getString(R.string.fav_delete_dialog_header), StaticData.appContext.getResources().getString(R.string.fav_delete_dialog_content), StaticData.appContext.getResources().getString(R.string.comm_delete), StaticData.appContext.getResources().getString(R.string.comm_cancel));
                            customDialog.setPositiveClickListener(new OnClickListener() {
                                public void onClick(View v) {
                                    ViewHolder viewHolder = tempV.getTag() instanceof ViewHolder ? (ViewHolder) tempV.getTag() : null;
                                    if (viewHolder != null && viewHolder.item != null) {
                                        // find the saved file that holds this palette
                                        for (FileManager.SavedPaletteData data : PaintAdapter.this.paletteList) {
                                            // Reference comparison finds the entry only when the
                                            // palette object came from paletteList; when none
                                            // matches, no file is deleted but the tile is still
                                            // removed from itemList below.
                                            if (data.palette == viewHolder.item.getPalette()) {
                                                FileManager.deleteSavedPalette(data.filePath);
                                                break;
                                            }
                                        }
                                        PaintAdapter.this.itemList.remove(viewHolder.item);
                                        PaintAdapter.this.notifyDataSetChanged();
                                        customDialog.dismiss();
                                    }
                                }
                            });
                            customDialog.show();
                        } else {
                            CustomListDialog customListDialog = StaticData.mainActivity.getCustomListDialog();
                            customListDialog.clearItemList();
                            customListDialog.addItem(CustomListDialog.generateItem(StaticData.appContext.getResources().getString(R.string.comm_paint), new Runnable() {
                                public void run() {
                                    // Navigation happens only after the palette has been copied
                                    // into StaticData, since setCurrentPaletteFromView returns
                                    // false for non-palette holders.
                                    if (PaintAdapter.this.setCurrentPaletteFromView(tempV)) {
                                        StaticData.mainActivity.changeToNewFragment(new PaintMainFragment(), FragmentTransition.SLIDE_NEXT);
                                    }
                                }
                            }));
                            customListDialog.addItem(CustomListDialog.generateItem(StaticData.appContext.getResources().getString(R.string.comm_color_scheme), new Runnable() {
                                public void run() {
                                    if (PaintAdapter.this.setCurrentPaletteFromView(tempV)) {
                                        StaticData.mainActivity.changeToNewFragment(new ColorSearchContainerFragment(), FragmentTransition.SLIDE_NEXT);
                                    }
                                }
                            }));
                            customListDialog.addItem(CustomListDialog.generateItem(StaticData.appContext.getResources().getString(R.string.comm_export_and_share), null));
                            StaticData.mainActivity.showCustomListDialog();
                        }
                    }
                };
                viewHolder.itemContainer.setVisibility(View.VISIBLE);
                break;
            default:
                // The add tile offers picking a paint resource or searching a colour scheme and,
                // like paint tiles, ignores taps in edit mode.
                viewHolder.listener = new OnClickListener() {
                    public void onClick(View v) {
                        if (!PaintAdapter.this.inEditMode) {
                            CustomListDialog customListDialog = StaticData.mainActivity.getCustomListDialog();
                            customListDialog.clearItemList();
                            customListDialog.addItem(CustomListDialog.generateItem(StaticData.appContext.getResources().getString(R.string.comm_paint), new Runnable() {
                                public void run() {
                                    StaticData.mainActivity.changeToNewFragment(new PaintResourceSelectionFragment(), FragmentTransition.SLIDE_NEXT);
                                }
                            }));
                            customListDialog.addItem(CustomListDialog.generateItem(StaticData.appContext.getResources().getString(R.string.comm_color_scheme), new Runnable() {
                                public void run() {
                                    StaticData.mainActivity.changeToNewFragment(new ColorSearchContainerFragment(), FragmentTransition.SLIDE_NEXT);
                                }
                            }));
                            StaticData.mainActivity.showCustomListDialog();
                        }
                    }
                };
                // The add tile never shows a delete overlay, and in edit mode its whole container
                // is hidden to match the fade applied by enterEditMode.
                v.findViewById(R.id.itemDeleteOverlay).setVisibility(View.GONE);
                if (this.inEditMode) {
                    viewHolder.itemContainer.setVisibility(View.GONE);
                } else {
                    viewHolder.itemContainer.setVisibility(View.VISIBLE);
                }
                break;
        }
        v.setOnClickListener(viewHolder.listener);
        return v;
    }

    /**
     * Copies the palette of the tile behind v into the shared StaticData selection and reports
     * whether it did, returning false for views without a ViewHolder tag or for items that have no
     * palette.
     */
    private boolean setCurrentPaletteFromView(View v) {
        ViewHolder viewHolder = v.getTag() instanceof ViewHolder ? (ViewHolder) v.getTag() : null;
        if (viewHolder == null) {
            return false;
        }
        if (viewHolder.item.getPalette() == null) {
            return false;
        }
        StaticData.currentPalette = viewHolder.item.getPalette();
        // The current ink defaults to the palette's first library ink, index 0.
        StaticData.currentInk = viewHolder.item.getPalette().libraryInkAtIndex(0);
        StaticData.currentInkLibrary = viewHolder.item.getPalette().getLibrary();
        StaticData.currentScheme = viewHolder.item.getPalette().getScheme();
        return true;
    }

    /**
     * Cached per base view through setTag; type records which child layout is in itemContainer,
     * and paint and color are only non-null for PAINT and PALETTE respectively.
     */
    class ViewHolder {
        TextView[] color;
        FavoriteItem item;
        FrameLayout itemContainer;
        OnClickListener listener;
        ImageView paint;
        ItemType type;

        ViewHolder() {
        }
    }
}

/*
 * Shows picked local photos in a RecyclerView followed by one "add" tile, with at most MAX cells
 * in total. getItemCount and getItemViewType together decide how many cells exist and which cell
 * is the add tile. onCreateViewHolder inflates the layout for that type, and onBindViewHolder
 * loads the photo file with Glide and routes taps to the single OnItemClickListener. The
 * constructor keeps the caller's list itself, so later changes the caller makes to it show up on
 * the next count or bind.
 */
package com.tellazo.personal.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tellazo.personal.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import me.iwf.photopicker.utils.AndroidLifecycleUtils;

public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_ADD = 1;
    public static final int TYPE_PHOTO = 2;
    /**
     * Upper limit on cells, counting photos and the add tile together; with six or more photos no
     * add tile is shown.
     */
    public static final int MAX = 6;

    private LayoutInflater inflater;
    private ArrayList<String> photoPaths = new ArrayList<>();
    private Context mContext;

    public PhotoAdapter(Context mContext, ArrayList<String> photoPaths) {
        this.photoPaths = photoPaths;
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }


    /**
     * Callback for taps. Type is a literal code set in onBindViewHolder: 1 for the delete icon, 2
     * for the photo or the add tile. Position is the value captured when the cell was bound.
     */
    public interface OnItemClickListener {
        void onItemClick(int type, int position);
    }

    private OnItemClickListener itemClickListener;

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View itemView = null;
        switch (viewType) {
            case TYPE_ADD:
                itemView = inflater.inflate(R.layout.item_add, parent, false);
                holder = new AddPhotoViewHolder(itemView);
                break;
            case TYPE_PHOTO:
                itemView = inflater.inflate(R.layout.evaluate_item_photo, parent, false);
                holder = new PhotoViewHolder(itemView);
                break;
            default:
                holder = new PhotoViewHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_PHOTO) {
            final PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
            // Each entry is treated as a file-system path and turned into a file Uri for Glide.
            Uri uri = Uri.fromFile(new File(photoPaths.get(position)));
            // Glide loading and both photo click handlers happen only when the helper reports that
            // the view's context can still load images.
            boolean canLoadImage = AndroidLifecycleUtils.canLoadImage(photoViewHolder.ivPhoto.getContext());

            if (canLoadImage) {
                Glide.with(mContext)
                        .load(uri)
                        .centerCrop()
                        .thumbnail(0.1f)
                        .placeholder(R.drawable.__picker_ic_photo_black_48dp)
                        .error(R.drawable.__picker_ic_broken_image_black_48dp)
                        .into(photoViewHolder.ivPhoto);

                photoViewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            // The delete icon reports code 1 with the bound position.
                            itemClickListener.onItemClick(1, position);
                        }
                    }
                });

                photoViewHolder.ivPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(2, position);
                        }
                    }
                });
            }
        } else if (getItemViewType(position) == TYPE_ADD) {
            AddPhotoViewHolder addPhotoViewHolder = (AddPhotoViewHolder) holder;
            addPhotoViewHolder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The add tile reports the same code 2 as a photo tap, so the receiver
                        // tells the two apart by comparing position with the photo count.
                        itemClickListener.onItemClick(2, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Example: 3 photos give 4 cells, and the last cell is the add tile. 6 photos give 7,
        // which is cut to MAX, so all six cells are photos.
        int count = photoPaths.size() + 1;
        if (count > MAX) {
            count = MAX;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the cell right after the last photo is the add tile. With 2 photos, position 2 is
        // TYPE_ADD and positions 0 and 1 are TYPE_PHOTO.
        return position == photoPaths.size() && position != MAX ? TYPE_ADD : TYPE_PHOTO;
    }


    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivPhoto;

        private View ivDelete;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
            ivDelete = itemView.findViewById(R.id.iv_delete);
        }
    }

    public static class AddPhotoViewHolder extends RecyclerView.ViewHolder {
        private ImageView add;

        public AddPhotoViewHolder(View itemView) {
            super(itemView);
            add = (ImageView) itemView.findViewById(R.id.iv_add);
        }
    }
}

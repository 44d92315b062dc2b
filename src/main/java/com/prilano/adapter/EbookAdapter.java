/*
 * Binds a list of Content records to RecyclerView rows inflated from item_ebook. Each row shows
 * the cover loaded by Glide, the title and the author. A tap passes the row view and its Content
 * to the listener given to setItemClickListener. The constructor keeps a reference to the caller's
 * list, so later changes to that list show only after the adapter is notified.
 */
package com.prilano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ilovelibrary.v3.patch1.kwp.R;
import com.prilano.services.model.Content;

import java.util.ArrayList;

public class EbookAdapter extends RecyclerView.Adapter<EbookAdapter.ViewHolder> {

    private Context context;
    private ArrayList<Content> contents;
    /**
     * Null until setItemClickListener runs; taps made before then are ignored.
     */
    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, Content obj);
    }

    /**
     * @param type the row style; 1, the vertical list row, is the only one this code asks for
     */
    public EbookAdapter(Context context, ArrayList<Content> contents, int type) {
        this.context = context;
        this.contents = contents;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // the row's layout params.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_ebook, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Content content = contents.get(position);
        // The splash screen drawable shows while the cover loads and stays there if loading fails.
        Glide.with(context)
                .load(content.getCoverurl())
                .error(R.drawable.splash_screen)
                .placeholder(R.drawable.splash_screen)
                .into(holder.ebookImage);
        holder.ebookName.setText(content.getNode_title());
        holder.ebookAuthor.setText(content.getAuthor());
        // The listener is read at tap time, so one set after binding still works. content is
        // captured on each bind, so a recycled row reports the item it was last bound to.
        holder.itemView.setOnClickListener(view -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(view, content);
            }
        });
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ebookImage;
        private TextView ebookName;
        private TextView ebookAuthor;

        ViewHolder(View itemView) {
            super(itemView);
            ebookImage = itemView.findViewById(R.id.ebook_image);
            ebookName = itemView.findViewById(R.id.ebook_name);
            ebookAuthor = itemView.findViewById(R.id.ebook_author);
        }
    }
}

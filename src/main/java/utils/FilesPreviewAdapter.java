/*
 * Shows a list of FileDetails as square thumbnails in a RecyclerView and reports taps through a
 * StringListner. Each row loads its image with Glide, either from Base64 bytes held in the record
 * or from a local file path. The adapter works directly on the caller's list: removing a row
 * changes that list, sends the delete token to the listener, then redraws every row.
 */
package utils;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brothersgas.R;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

import interfaces.StringListner;

import java.util.List;

import model.FileDetails;

public class FilesPreviewAdapter extends RecyclerView.Adapter<FilesPreviewAdapter.MyViewHolder> {
    private List<FileDetails> filesList;
    private Context context;
    /**
     * Thumbnail side length in pixels, read once from margin_40 so Glide decodes each image at
     * that square size.
     */
    private int imageWd;
    private LayoutInflater layoutInflater;
    private StringListner stringListner;
    private int type = 0;
    private int selectedPos = 0;

    public FilesPreviewAdapter(Context context, List<FileDetails> filesList, StringListner stringListner) {
        this.stringListner = stringListner;
        layoutInflater = LayoutInflater.from(context);
        Resources resources = context.getResources();
        imageWd = (int) resources.getDimension(R.dimen.margin_40);
        this.context = context;
        this.filesList = filesList;
    }

    @NonNull
    @Override
    public FilesPreviewAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new MyViewHolder(layoutInflater.inflate(R.layout.files_preview_layout, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull FilesPreviewAdapter.MyViewHolder holder, int position) {
        FileDetails details = filesList.get(position);
        String fileType = details.getFileType();
        String name = details.getFileName();
        // Records flagged as file source carry the image as Base64 text. Others are loaded from
        // storage by putting a file URI scheme in front of the path.
        if (details.isFileSource()) {
            byte[] base64Image = Base64.decode(details.fileImage(), Base64.DEFAULT);
            Log.d("file_type", "base64");

            DrawableRequestBuilder builder = Glide.with(context).load(base64Image).centerCrop();
            builder.override(imageWd,
                            imageWd).into(holder.ivFilePreview);
        } else {
            Glide.with(context)
                    .load("file:///" + details.getFilePath())
                    .centerCrop()
                    .override(imageWd, imageWd).into(holder.ivFilePreview);


        }
        // Removes by object rather than index, so the tapped record goes even if earlier removals
        // shifted positions. The full refresh then rebinds rows with current positions.
        holder.ivRemove.setOnClickListener(v -> {
            filesList.remove(details);
            stringListner.getString(AppConstants.DELETE);
            notifyDataSetChanged();


        });
        // The position was captured at bind time. Tapping reports the file path, not the position,
        // to the listener.
        holder.mainRel.setOnClickListener(view -> {
            selectedPos = position;
            stringListner.getString(details.getFilePath());
            notifyDataSetChanged();
        });


    }

    public void setPosition(int position) {
        selectedPos = position;
    }

    @Override
    public int getItemCount() {
        return filesList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivFilePreview;
        TextView tvFileSize;
        ImageView ivRemove;
        RelativeLayout mainRel;

        MyViewHolder(View view) {
            super(view);
            ivFilePreview = view.findViewById(R.id.iv_file_preview);
            ivRemove = view.findViewById(R.id.iv_remove);
            tvFileSize = view.findViewById(R.id.tv_file_size);
            mainRel = view.findViewById(R.id.main_rel);
        }
    }

}

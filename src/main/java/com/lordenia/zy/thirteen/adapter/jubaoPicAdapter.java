/*
 * Builds the cells of a grid of picked images and ends it with an add-image cell, and it reports
 * taps by sending broadcasts instead of changing its own list. The flag given at construction
 * picks the mode: 0 shows one placeholder cell, and any other value shows one cell per URL plus a
 * trailing add cell. Removing sends "com.remove.pic" with the position, and adding sends
 * "com.get.pic". The adapter never edits the list, so the count and the cells change only after
 * the caller's list changes and the grid redraws.
 */
package com.lordenia.zy.thirteen.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lordenia.zy.thirteen.R;

import java.util.List;

public class jubaoPicAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * This is the caller's list, kept by reference, so getCount and the add cell's limit check
     * read its size at the moment they run.
     */
    private List<String> imgurl;
    private Context context;
    /**
     * 0 means placeholder-only mode. Any other value means image cells followed by one add cell.
     */
    private int flag;
    public jubaoPicAdapter(Context context,List<String> imgurl,int flag){
        this.mInflater= LayoutInflater.from(context);
        this.context=context;
        this.imgurl=imgurl;
        this.flag=flag;
    }

    /**
     * The click listeners capture a Holder so that a tap reaches the views of its own cell. The
     * tag set on each view in the non-zero mode points to the same object.
     */
    private class Holder {
        ImageView jubaCloseBtn;
        ImageView jubaoDefauBtn;
        ImageView selectPic;

        public ImageView getSelectPic() {
            return selectPic;
        }

        public void setSelectPic(ImageView selectPic) {
            this.selectPic = selectPic;
        }

        public ImageView getJubaCloseBtn() {
            return jubaCloseBtn;
        }

        public void setJubaCloseBtn(ImageView jubaCloseBtn) {
            this.jubaCloseBtn = jubaCloseBtn;
        }

        public ImageView getJubaoDefauBtn() {
            return jubaoDefauBtn;
        }

        public void setJubaoDefauBtn(ImageView jubaoDefauBtn) {
            this.jubaoDefauBtn = jubaoDefauBtn;
        }
    }

    @Override
    public int getCount() {

        // For example, flag 1 with 3 URLs gives 4 cells: positions 0 to 2 are images and position
        // 3 is the add cell. Flag 0 gives 1 cell whatever the list holds.
        return flag==0?1:imgurl.size()+1;
    }

    @Override
    public Object getItem(int i) {
        // No item object is exposed, so the position is the only key callers get.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        Holder holder = null;
        // Images, visibility and listeners are bound only when a cell is inflated, so a recycled
        // view is not reused and each cell is built afresh for its current position.
        view = null;
        if (view == null) {
            if(flag==0){
                // In placeholder mode the cell is inflated without a tag. A tap on its button only
                // broadcasts a request for a picture.
                view = mInflater.inflate(R.layout.item_jubao1, null);
                holder = new Holder();
                holder.jubaoDefauBtn = (ImageView) view.findViewById(R.id.jubao_defau);
                holder.jubaoDefauBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setAction("com.get.pic");
                        context.sendBroadcast(intent);
                    }
                });
            }else{
                // Positions below the list size are image cells. The position equal to the size,
                // which is the last one, is the add cell.
                if(i<imgurl.size()){
                    view = mInflater.inflate(R.layout.item_jubao2, null);
                    holder = new Holder();
                    holder.selectPic = (ImageView) view.findViewById(R.id.select_pic);
                    holder.jubaCloseBtn = (ImageView) view.findViewById(R.id.jubao_close_btn);
                    final Holder finalHolder13 = holder;
                    view.setTag(finalHolder13);
                    // Glide loads the URL into the thumbnail asynchronously, so the cell can
                    // appear before its image does.
                    Glide.with(context).load(imgurl.get(i)).into(holder.selectPic);
                    final Holder finalHolder1 = holder;
                    // Closing hides this cell's picture and button at once, then broadcasts the
                    // position as a string extra "removeid"; closing the second image sends "1".
                    // The position is fixed when the cell is built.
                    holder.jubaCloseBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finalHolder1.selectPic.setVisibility(View.GONE);
                            finalHolder1.jubaCloseBtn.setVisibility(View.GONE);
                            Intent intent = new Intent();
                            intent.setAction("com.remove.pic");
                            intent.putExtra("removeid",i+"");
                            context.sendBroadcast(intent);
                        }
                    });
                }else{
                    view = mInflater.inflate(R.layout.item_jubao2, null);
                    holder = new Holder();
                    holder.selectPic = (ImageView) view.findViewById(R.id.select_pic);
                    holder.jubaCloseBtn = (ImageView) view.findViewById(R.id.jubao_close_btn);
                    final Holder finalHolder3 = holder;
                    view.setTag(finalHolder3);
                    // INVISIBLE hides the close button but keeps its layout space, unlike GONE.
                    holder.jubaCloseBtn.setVisibility(View.INVISIBLE);
                    Glide.with(context).load(R.mipmap.guanbicopy).into(holder.selectPic);
                    holder.selectPic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The request goes out only while the list holds 8 or fewer URLs; from
                            // 9 on a toast appears instead. If each request adds one image, this
                            // path can grow the list to at most 9.
                            if(imgurl.size()<=8){
                                Intent intent = new Intent();
                                intent.setAction("com.get.pic");
                                context.sendBroadcast(intent);
                            }else{
                                Toast.makeText(context,"不能再传更多了!",Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            }
        } else {
            holder = (Holder)view. getTag() ;
        }
        return view;
    }
}

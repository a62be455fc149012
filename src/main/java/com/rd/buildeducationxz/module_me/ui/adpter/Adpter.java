/*
 * Shows a list of strings as tappable text rows and sends each tap to one of three callbacks,
 * chosen by the row's text. A row reading "其他" calls ShowBetweenPopu, a row reading "取消关联" calls
 * SetBackgroundOnClick, and any other text goes to OnClick. The owner registers the callbacks
 * through the three setters. The touch listener turns a finger lift into performClick, which is
 * what reaches the click listener.
 */
package com.rd.buildeducationxz.module_me.ui.adpter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rd.buildeducationxz.R;

import java.util.List;

public class Adpter extends RecyclerView.Adapter<Adpter.ViewHolder> {
     private Context context;
    private PopupWindow popupWindow;
     private List<String> list;
     /**
      * These callbacks stay null until their setters run, and each is called without a null check,
      * so the matching setter must run before the user can tap a row.
      */
     OnClick onClick;
    SetBackgroundOnClick SetBackgroundOnClick;
    ShowBetweenPopu showBetweenPopu;
    public Adpter(List<String> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LinearLayout.inflate(context, R.layout.mine_adpter, null);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
       holder.textView.setText(list.get(position));
        // This listener consumes every event, so the view's own touch handling does not run after
        // it.
        holder.textView.setOnTouchListener(new onTouchListenerImpl());
       holder.textView.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // Labels are matched by exact string equality on the bound text, and the two
               // special labels are checked before the generic OnClick.
               if (list.get(position).equals("其他")){
                   showBetweenPopu.setShowPopu();
               }else if (list.get(position).equals("取消关联")){
                   SetBackgroundOnClick.setBasClick();
               }else {
                   // For every other label the text itself is passed on, so a row "A" leads to
                   // setClick("A").
                   onClick.setClick(list.get(position));
               }
           }
       });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
      class ViewHolder extends RecyclerView.ViewHolder{
       RelativeLayout relativeLayout;
       TextView textView;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textView=itemView.findViewById(R.id.text);
        }
    }
    public interface OnClick{
        void setClick(String s);
    }
    public void setOnClick(OnClick onClick){
        this.onClick=onClick;
    }
    public interface SetBackgroundOnClick{
        void setBasClick();
    }
    public void setSetBackgroundOnClick(SetBackgroundOnClick SetBackgroundOnClick){
        this.SetBackgroundOnClick=SetBackgroundOnClick;
    }
    public interface ShowBetweenPopu{
        void setShowPopu();
    }
    public void setShowBetweenPopu(ShowBetweenPopu showBetweenPopu){
     this.showBetweenPopu=showBetweenPopu;
    }
    class onTouchListenerImpl implements View.OnTouchListener{

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // performClick is triggered only on ACTION_UP, and every event is consumed here.
            if (event.getAction() == MotionEvent.ACTION_UP){
                v.performClick();
            }
            return true;
        }
    }
}

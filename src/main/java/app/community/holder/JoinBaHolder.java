/*
 * Binds a JoinBaBean. The wrapped Ba goes through the base BaViewHolder binding, and then the row
 * adds an options button, a message count, a relative last-update label, and a level title with an
 * optional icon taken from the jacket. bindJoin does nothing when the bean or its Ba is null,
 * which leaves a recycled row showing its previous item. The options view and the container share
 * the holder's click listener and both carry the Ba id as their tag, so the listener can tell them
 * apart only by the view itself.
 */
package app.community.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.community.app.net.bean.JoinBaBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.community.R;

import app.util2.AppUtils;

public class JoinBaHolder extends BaViewHolder {

    public TextView updateTimeView;
    public TextView msgNumView;
    public ImageView optionsView;
    public TextView designationView;
    public SimpleDraweeView designationImgView;

    public JoinBaHolder(@NonNull View itemView, View.OnClickListener clickListener) {
        super(itemView, clickListener);
        updateTimeView = itemView.findViewById(R.id.update_time_tv);
        msgNumView = itemView.findViewById(R.id.msg_num_tv);
        optionsView = itemView.findViewById(R.id.options_img);
        designationView = itemView.findViewById(R.id.designation_tv);
        designationImgView = itemView.findViewById(R.id.designation_img);
    }

    public void bindJoin(JoinBaBean baInfo) {

        if (baInfo != null && baInfo.getBaInfo() != null) {
            super.bind(baInfo.getBaInfo());
            if (msgNumView != null) {
                msgNumView.setText("+12");
            }

            if (optionsView != null) {
                optionsView.setTag(baInfo.getBaInfo().getBaId());
                optionsView.setOnClickListener(clickListener);
            }
            // With no jacket, the update time, title, icon and read_src tag are cleared so this
            // recycled view keeps nothing from the item it last showed.
            if (baInfo.getJacket() == null) {
                updateTimeView.setText("");
                designationView.setText("");
                designationImgView.setVisibility(View.GONE);
                containerView.setTag(R.id.read_src, null);
                return;
            }

            /// 更新时间
            TextView view = updateTimeView;
            Context context = view.getContext();
            // The value is subtracted from System.currentTimeMillis()/1000, so it is treated as
            // seconds since the epoch. A value of zero or less leaves the label empty.
            long updateUtc = baInfo.getLastUpdateUtc();
            String tip = "";
            if (updateUtc <= 0){

            }else {
                long diff = System.currentTimeMillis()/1000 - updateUtc;
                // A timestamp later than the device clock gets the same seconds text as a very
                // recent update.
                if (diff < 0) {
                    tip = context.getString(R.string.pub_time_sec);

                } else {
                    // A year is counted as 365 days and a month as 30 days, and only the largest
                    // non-zero unit is shown. For example, diff = 90000 gives year 0 and month 0,
                    // then 90000 % 2592000 = 90000, so day = 1 and the day format is used with 1.
                    int year = (int) (diff/(365*24*60*60));
                    if (year > 0) {
                        tip = context.getString(R.string.pub_time_year_format, year);

                    } else {
                        // year is 0 on this path, so diff is under a year and diff1 equals diff.
                        int diff1 = (int) (diff%(365*24*60*60));

                        int month = (int) (diff1/(30*24*60*60));
                        if (month > 0) {
                            tip = context.getString(R.string.pub_time_month_format, month);

                        } else {
                            // This uses diff rather than diff1. Since month is 0 here, diff is
                            // under 30 days and the remainder is diff itself.
                            int diff2 = (int) (diff%(30*24*60*60));
                            int day = diff2/(24*60*60);
                            if (day > 0) {
                                tip = context.getString(R.string.pub_time_day_format, day);

                            } else {
                                int diff3 = (int) (diff%(24*60*60));
                                int hour = diff3/3600;
                                if (hour > 0) {
                                    tip = context.getString(R.string.pub_time_hour_format, hour);

                                } else {
                                    int diff4 = (int) (diff%(3600));
                                    int min = (diff4/60);
                                    if (min > 0) {
                                        tip = context.getString(R.string.pub_time_min_format, min);

                                    } else {
                                        // Any gap under 60 seconds, including exactly 0, falls
                                        // through to the seconds text.
                                        tip = context.getString(R.string.pub_time_sec);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            view.setText(tip);


            /////// 头衔
            String designation = baInfo.getJacket().getLevelTitle();
            designationView.setText(designation);
            // TextUtils.isEmpty covers both null and empty. Either one hides the icon view, so an
            // icon from an earlier item is not left showing.
            if (!TextUtils.isEmpty(baInfo.getJacket().getLevelIcon())) {
                String url = baInfo.getJacket().getLevelIcon();
                AppUtils.loadImage(designationImgView, url, true, true, 0, 0);
                designationImgView.setVisibility(View.VISIBLE);
            } else {
                designationImgView.setVisibility(View.GONE);
            }

            // read_src is set to 103 only on this full path; the no-jacket path above sets it to
            // null.
            containerView.setTag(R.id.read_src, 103);
        }
    }
}

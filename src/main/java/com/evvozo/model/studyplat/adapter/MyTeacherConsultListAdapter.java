/*
 * Fills consult_teacher_item rows for a list of teachers with an avatar, a sex icon, name, course,
 * phone and email, and lets a tap on the phone area open the dialer. Rows are recycled through a
 * ViewHolder kept in the view tag, so the texts, the phone icon's visibility and the dial listener
 * are set again on each bind. Empty values fall back to stock images or a placeholder text, and
 * the dial listener is set or cleared to match the teacher now in the row.
 */
package com.evvozo.model.studyplat.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvozo.entity.MyTeacher;
import com.evvozo.schoolmanageshiyuanfu.R;
import com.evvozo.utils.common.AdapterBase;
import com.evvozo.utils.common.Img2Binary;
import com.evvozo.utils.common.circleimageview.CircleImageView;

import java.util.List;

public class MyTeacherConsultListAdapter extends AdapterBase {
    private Context mContext;
    private List<MyTeacher> couClassTeacher;

    public MyTeacherConsultListAdapter(Context context, List<MyTeacher> list) {
        super(context, list);
        this.mContext = context;
        this.couClassTeacher = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        com.evvozo.model.studyplat.adapter.MyTeacherConsultListAdapter.ViewHolder viHolder;
        // A new row is inflated once and all its child views are looked up; the holder saved with
        // setTag spares those lookups when the list recycles the row.
        if (convertView == null) {
            viHolder = new com.evvozo.model.studyplat.adapter.MyTeacherConsultListAdapter.ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.consult_teacher_item, null);
            viHolder.teacherImg = (CircleImageView) convertView.findViewById(R.id.homework_help_teacherhead);
            viHolder.myteacher_name = (TextView) convertView
                    .findViewById(R.id.consult_teacher_name);
            viHolder.myteacher_kecheng = (TextView) convertView
                    .findViewById(R.id.consult_teacher_subject);
            viHolder.my_teacher_phone = (TextView) convertView
                    .findViewById(R.id.consult_teacher_phone);
            viHolder.my_teacher_email = (TextView) convertView
                    .findViewById(R.id.consult_teacher_email);
            viHolder.teacherSex = (ImageView) convertView.findViewById(R.id.consult_teacher_sex);
            viHolder.teacherPhone = (LinearLayout) convertView.findViewById(R.id.teacher_phone);
            viHolder.teacherPhoneImg = (ImageView) convertView.findViewById(R.id.img_teacher_phone);
            convertView.setTag(viHolder);
        } else {
            viHolder = (com.evvozo.model.studyplat.adapter.MyTeacherConsultListAdapter.ViewHolder) convertView.getTag();
        }
        // A non-empty photo string is decoded into a bitmap through Img2Binary. Otherwise the sex
        // picks a stock drawable: "女" gives the women image, while "男" or an empty sex gives the
        // man image.
        if (!TextUtils.isEmpty(couClassTeacher.get(position).getPhoto())) {
            viHolder.teacherImg.setImageBitmap(Img2Binary.convertStringToIcon(couClassTeacher.get(position).getPhoto()));
        } else {
            if (!TextUtils.isEmpty(couClassTeacher.get(position).getUserSex())) {
                if (couClassTeacher.get(position).getUserSex().equals("女")) {
                    viHolder.teacherImg.setImageResource(R.drawable.teacher_women);
                } else if (couClassTeacher.get(position).getUserSex().equals("男")) {
                    viHolder.teacherImg.setImageResource(R.drawable.teacher_man);
                }
            } else {
                viHolder.teacherImg.setImageResource(R.drawable.teacher_man);
            }
        }

        // The small sex icon follows the same rule, with an empty sex falling back to the man
        // icon.
        if (!TextUtils.isEmpty(couClassTeacher.get(position).getUserSex())) {
            if (couClassTeacher.get(position).getUserSex().equals("女")) {
                viHolder.teacherSex.setImageResource(R.drawable.teacher_sex_women);
            } else if (couClassTeacher.get(position).getUserSex().equals("男")) {
                viHolder.teacherSex.setImageResource(R.drawable.teacher_sex_man);
            }
        } else {
            viHolder.teacherSex.setImageResource(R.drawable.teacher_sex_man);
        }
        viHolder.myteacher_name.setText(couClassTeacher.get(position).getUserName());
        viHolder.myteacher_kecheng
                .setText(couClassTeacher.get(position).getCourseName());
        // Only a non-empty phone shows the number, reveals the phone icon and makes the phone area
        // start an ACTION_DIAL intent, which opens the dialer with the number filled in but does
        // not place the call.
        if (!TextUtils.isEmpty(couClassTeacher.get(position).getPhone())) {
            viHolder.my_teacher_phone.setText("电话： " + couClassTeacher.get(position).getPhone());
            viHolder.teacherPhoneImg.setVisibility(View.VISIBLE);
            viHolder.teacherPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list is read again at click time, so the number dialed is whatever entry
                    // sits at this position when the tap happens.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + couClassTeacher.get(position).getPhone()));
                    mContext.startActivity(intent);
                }
            });
        } else {
            viHolder.my_teacher_phone.setText("电话： 暂无");
            viHolder.teacherPhoneImg.setVisibility(View.GONE);
            // A recycled row may still carry the dial listener of another teacher
            viHolder.teacherPhone.setOnClickListener(null);
        }
        // Email gets no action, only its text, with a placeholder when it is empty.
        if (!TextUtils.isEmpty(couClassTeacher.get(position).getEmail())) {
            viHolder.my_teacher_email.setText("邮箱： " + couClassTeacher.get(position).getEmail());
        } else {
            viHolder.my_teacher_email.setText("邮箱： 暂无");
        }

        return convertView;
    }

    /**
     * Caches the child views found when a row is inflated, so later binds can reach them without
     * calling findViewById.
     */
    static class ViewHolder {
        TextView myteacher_name, myteacher_kecheng, my_teacher_email, my_teacher_phone;
        CircleImageView teacherImg;
        Button askHistory;
        Button askTeacher;
        ImageView teacherSex, teacherPhoneImg;
        LinearLayout teacherPhone;
    }

}

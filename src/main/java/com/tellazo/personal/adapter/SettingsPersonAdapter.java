/*
 * Backs the personal-settings list: each ShowList entry becomes a row with a left label and a
 * right value, and tapping a row opens the activity that edits that field. The constructor parses
 * the account info JSON held by the application into an AccountInfoUpdate. That object's birthday
 * flag decides whether the birthday row loses its right-side drawables and whether tapping it does
 * anything. Rows are matched by their exact Chinese left-label text, so a label must equal a case
 * string for its row to react. Each screen is started from the application context, with the row's
 * current right value passed as the "rightTitle" extra.
 */
package com.tellazo.personal.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.R;
import com.tellazo.personal.activity.SettingsPersonBirthdayActivity;
import com.tellazo.personal.activity.SettingsPersonDistrictActivity;
import com.tellazo.personal.activity.SettingsPersonEmailActivity;
import com.tellazo.personal.activity.SettingsPersonIdCardNoActivity;
import com.tellazo.personal.activity.SettingsPersonIncomeActivity;
import com.tellazo.personal.activity.SettingsPersonMaritalStatusActivity;
import com.tellazo.personal.activity.SettingsPersonNameActivity;
import com.tellazo.personal.activity.SettingsPersonPhoneActivity;
import com.tellazo.personal.activity.SettingsPersonSexActivity;
import com.tellazo.personal.model.entity.AccountInfoUpdate;
import com.tellazo.personal.model.entity.ShowList;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class SettingsPersonAdapter extends RecyclerView.Adapter<SettingsPersonAdapter.MyViewHolder>{

    private List<ShowList> showLists;
    private LayoutInflater mLayoutInflater;
    /**
     * Starts as an empty object so the birthday checks have an object to call when no account info
     * is stored; it is replaced by the parsed value otherwise.
     */
    private AccountInfoUpdate accountInfoUpdate;

    public SettingsPersonAdapter(List<ShowList> showLists) {
        this.showLists = showLists;
        mLayoutInflater = LayoutInflater.from(MyApplication.app());
        accountInfoUpdate = new AccountInfoUpdate();
        // An empty or null account info string skips parsing; otherwise Gson builds the object,
        // and malformed JSON would make Gson throw from this constructor.
        if(!TextUtils.isEmpty(MyApplication.app().getAccountInfo())){
            Gson gson = new Gson();
            accountInfoUpdate = gson.fromJson(MyApplication.app().getAccountInfo(),
                    new TypeToken<AccountInfoUpdate>() {}.getType());
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with the parent and attachToRoot false gives the row the RecyclerView's layout
        // params without adding it to the parent here.
        return new MyViewHolder(mLayoutInflater.inflate(R.layout.item_settings_person, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.leftTitle.setText(showLists.get(position).getLeftTitle());
        holder.rightTitle.setText(showLists.get(position).getRightTitle());
        // Only the final row hides its divider; with 9 entries, for example, that is position 8.
        if(position == showLists.size()-1){
            holder.underline.setVisibility(View.INVISIBLE);
        }
        // The user-name row ("用户名") has its compound drawables cleared and has no case in the
        // click switch below, so tapping it does nothing.
        if("用户名".equals(showLists.get(position).getLeftTitle())){
            holder.rightTitle.setCompoundDrawables(null,null,null,null);
        }
        // The birthday row ("生日") loses its drawables only when the account marks birthday updates
        // as "N"; any other value, including null, keeps them.
        if("生日".equals(showLists.get(position).getLeftTitle())&& "N".equals(accountInfoUpdate.getBirthUpdateEnable())){
            holder.rightTitle.setCompoundDrawables(null,null,null,null);
        }
        // The listener captures the position passed at this bind and reads the entry again at
        // click time, so it acts on whatever the list holds at that index when tapped.
        holder.title.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A switch on a String needs a non-null label, so a null left title would throw a
                // NullPointerException here; labels with no matching case do nothing.
                switch (showLists.get(position).getLeftTitle()){
                    case "性别":/*区分是哪个条目对应的布局*/
                        Intent sexIntent = new Intent(MyApplication.app(), SettingsPersonSexActivity.class);
                        // Starting an activity from the application context rather than from an
                        // activity requires FLAG_ACTIVITY_NEW_TASK; every case below sets it.
                        sexIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        sexIntent.putExtra("rightTitle",showLists.get(position).getRightTitle());
                        MyApplication.app().startActivity(sexIntent);
                        break;

                    case "生日":
                        // Matches the drawable check in binding: when birthday updates are "N" the
                        // tap opens no screen.
                        if("N".equals(accountInfoUpdate.getBirthUpdateEnable())){
                            break;
                        }
                        Intent birthdayIntent = new Intent(MyApplication.app(), SettingsPersonBirthdayActivity.class);
                        birthdayIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        birthdayIntent.putExtra("rightTitle",showLists.get(position).getRightTitle());
                        MyApplication.app().startActivity(birthdayIntent);
                        break;

                    case "所在地区":
                        Intent districtIntent = new Intent(MyApplication.app(), SettingsPersonDistrictActivity.class);
                        districtIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        districtIntent.putExtra("rightTitle",showLists.get(position).getRightTitle());
                        MyApplication.app().startActivity(districtIntent);
                        break;

                    case "月收入":
                        Intent incomeIntent = new Intent(MyApplication.app(), SettingsPersonIncomeActivity.class);
                        incomeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        incomeIntent.putExtra("rightTitle",showLists.get(position).getRightTitle());
                        MyApplication.app().startActivity(incomeIntent);
                        break;

                    case "婚姻状况":
                        Intent maritalStatusIntent = new Intent(MyApplication.app(), SettingsPersonMaritalStatusActivity.class);
                        maritalStatusIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        maritalStatusIntent.putExtra("rightTitle",showLists.get(position).getRightTitle());
                        MyApplication.app().startActivity(maritalStatusIntent);
                        break;

                    case "身份证号码":
                        Intent idCardNoIntent = new Intent(MyApplication.app(), SettingsPersonIdCardNoActivity.class);
                        idCardNoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        idCardNoIntent.putExtra("rightTitle",showLists.get(position).getRightTitle());
                        MyApplication.app().startActivity(idCardNoIntent);
                        break;

                    case "真实姓名":
                        Intent nameIntent = new Intent(MyApplication.app(), SettingsPersonNameActivity.class);
                        nameIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        nameIntent.putExtra("rightTitle",showLists.get(position).getRightTitle());
                        MyApplication.app().startActivity(nameIntent);
                        break;

                    case "邮箱":
                        Intent emailIntent = new Intent(MyApplication.app(), SettingsPersonEmailActivity.class);
                        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        emailIntent.putExtra("rightTitle",showLists.get(position).getRightTitle());
                        MyApplication.app().startActivity(emailIntent);
                        break;

                    case "手机号码":
                        Intent phoneIntent = new Intent(MyApplication.app(), SettingsPersonPhoneActivity.class);
                        phoneIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        phoneIntent.putExtra("rightTitle",showLists.get(position).getRightTitle());
                        MyApplication.app().startActivity(phoneIntent);
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows, so onBindViewHolder only indexes the list when it is
        // non-null.
        return showLists == null ? 0 : showLists.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{

        private TextView leftTitle;
        private TextView rightTitle;
        private FrameLayout title;
        private View underline;

        /**
         * Looks up the four row views once per inflated row; the FrameLayout title is the click
         * target for the whole row.
         */
        public MyViewHolder(View inflate) {
            super(inflate);
            leftTitle = (TextView) inflate.findViewById(R.id.tv_settings_person_left_title);
            rightTitle = (TextView) inflate.findViewById(R.id.tv_settings_person_right_title);
            underline = inflate.findViewById(R.id.v_settings_person_underline);
            title = (FrameLayout) inflate.findViewById(R.id.fl_settings_person_title);
        }
    }

}

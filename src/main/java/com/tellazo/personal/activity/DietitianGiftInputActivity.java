/*
 * Takes a dietitian number typed by the user and, once it is non-blank, opens
 * DietitianShareGiftActivity with the trimmed number as its string extra; otherwise it shows a
 * toast and stays.
 */
package com.tellazo.personal.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tellazo.personal.R;
import com.tellazo.personal.retail.view.MyTitleLayout;

public class DietitianGiftInputActivity extends BaseActivity {
  private MyTitleLayout myTitleLayout;
  private EditText etDietitianNum;
  private Button btnSubmitDietitianNum;

  @Override
  protected void initView() {
    setContentView(R.layout.activity_deititian_gift_input);
    myTitleLayout = (MyTitleLayout) findViewById(R.id.my_title_layout);
    etDietitianNum = (EditText) findViewById(R.id.et_dietitian_num);
    btnSubmitDietitianNum = (Button) findViewById(R.id.btn_submit_dietitian_num);
  }

  @Override
  protected void initData() {
    btnSubmitDietitianNum.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Trimming first means input of only spaces counts as empty and shows the toast, while "
        // 1024 " is passed on as "1024".
        if (TextUtils.isEmpty(etDietitianNum.getText().toString().trim())) {
          showToast("请输入营养师编号");
        } else {
          //跳进下一页
          startActivityWithStringExtra(DietitianShareGiftActivity.class, etDietitianNum.getText().toString().trim());
        }
      }
    });
  }

}

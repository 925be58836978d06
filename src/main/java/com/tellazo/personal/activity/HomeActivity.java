/*
 * Main shopping screen. It has a disabled search box that acts as a button, three fragments (ads,
 * hot products, activities) attached into fixed frames, and bottom tabs that each get their own
 * click listener. onCreate builds the views and fragments and then tries auto login. onResume
 * fills the ad pager once the application-wide ad list exists, and it starts the home data request
 * on each resume until setHotProductLoaded marks hot products as loaded. Leaving needs two back
 * presses within backPressInterval, and the second press also drops the session.
 */
package com.tellazo.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellazo.personal.R;
import com.tellazo.personal.activity.ad.AdViewPagerFragment;
import com.tellazo.personal.activity.category.SearchProductResultListActivity;
import com.tellazo.personal.activity.home.ActivitesFragment;
import com.tellazo.personal.activity.home.HotProductFragment;
import com.tellazo.personal.activity.home.LastSearchActivity;
import com.tellazo.personal.entity.json.ResponseAccount;
import com.tellazo.personal.entity.json.prodcut.ResGetHotProductList;
import com.tellazo.personal.service.SystemConfig;
import com.tellazo.personal.util.OverTimeAutoLogin;
import com.tellazo.personal.util.SaveUserPointsIntoSP;
import com.tellazo.personal.util.SharepreferenceUtils;
import com.tellazo.personal.util.Utils;
import com.brasarel.utils.UIUtil;
import com.brasarel.utils.ui.view.UISearchButton;
import com.brasarel.utils.ui.view.UISearchButtonListener;

import unnamed.HomeHandler;
import unnamed.CategoryClickListener;
import unnamed.ShoppingCartClickListener;
import unnamed.OrderClickListener;
import unnamed.AccountClickListener;
import unnamed.MessageClickListener;
import unnamed.HomeDataCallback;
import unnamed.LoadHomeDataRequest;

public class HomeActivity extends FragmentActivity implements View.OnClickListener, UISearchButtonListener {
  private static final String TAG = HomeActivity.class.getSimpleName();
  public static final String SEARCH_TEXT = "search_text";
  private AdViewPagerFragment adViewPagerFragment;
  private Fragment hotProductFragment;
  private Fragment activitesFragment;
  private UISearchButton searchButton;
  private EditText searchEditText;
  private TextView searchHintText;
  private RelativeLayout categoryLayout;
  private RelativeLayout shoppingCartLayout;
  private RelativeLayout orderLayout;
  private RelativeLayout accountLayout;
  private ImageView messageImage;
  /**
   * Set only after the ad pager has been filled. While MyApplication has no ad list it stays
   * false, so every resume checks again.
   */
  private boolean adListLoaded = false;
  private boolean hotProductLoaded = false;
  public ResGetHotProductList hotProductList = null;
  /**
   * 2秒内按两次back，退出
   */
  private long backPressInterval = 2000;
  /**
   * Time of the previous back press in milliseconds. Starting at 0 makes the first press always
   * show the warning, because the gap from 0 to the current time far exceeds 2000.
   */
  private long lastBackPressTime = 0;
  private RelativeLayout promoLayout;
  private ImageView promoImageView1;
  private ImageView promoImageView2;
  private ImageView promoImageView3;
  private ImageView promoImageView4;

  /**
   * Created at field initialisation with this activity, so the handler is available to outside
   * code through getHandler from construction onward.
   */
  private Handler handler = new HomeHandler(this);
  public static final int MSG_PUSH_MESSAGE_GET_UNREAD_NUMBER_OK = 2;

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_home);
    MyApplication.getInstance().addActivities(this);
    this.setTitle(getText(R.string.app_name));

    this.searchButton = (UISearchButton) this.findViewById(R.id.search_button);
    searchEditText = searchButton.getSearchEditText();
    searchHintText = searchButton.getHintText();

    // The edit box is cleared of focus, disabled and hidden, and the hint text is shown instead.
    // Typing is impossible here, and every tap goes to onClick, which starts the search flow.
    searchEditText.clearFocus();
    searchEditText.setFocusableInTouchMode(false);
    searchEditText.setEnabled(false);
    searchEditText.setVisibility(View.GONE);

    searchHintText.setVisibility(View.VISIBLE);
    searchHintText.setText(getString(R.string.search_hint));
    searchButton.setOnClickListener(this);

    // All three fragments are created with null arguments and attached immediately. The setters
    // also store the instances, so later updates such as updateViews go to the fragment that is
    // actually attached.
    this.adViewPagerFragment = AdViewPagerFragment.newInstance(null, false);
    this.hotProductFragment = HotProductFragment.newInstance(null);
    this.activitesFragment = ActivitesFragment.newInstance(null);

    this.setAdViewPagerFragment(this.adViewPagerFragment);
    this.setHotProductFragment(this.hotProductFragment);
    this.setActivitesFragment(this.activitesFragment);

    this.categoryLayout = (RelativeLayout) this.findViewById(R.id.category_layout);
    this.categoryLayout.setOnClickListener(new CategoryClickListener(this)); 
    
    this.shoppingCartLayout = (RelativeLayout) this.findViewById(R.id.shopping_cart_layout);
    this.shoppingCartLayout.setOnClickListener(new ShoppingCartClickListener(this));

    this.orderLayout = (RelativeLayout) this.findViewById(R.id.order_layout);
    this.orderLayout.setOnClickListener(new OrderClickListener(this));

    this.accountLayout = (RelativeLayout) this.findViewById(R.id.account_layout);
    this.accountLayout.setOnClickListener(new AccountClickListener(this));

    this.messageImage = (ImageView) findViewById(R.id.message_image);
    this.messageImage.setOnClickListener(new MessageClickListener(this));

    // Promotional artwork is only shown within a fixed time window (Unix seconds)
    long current = System.currentTimeMillis()/1000;
    // The promo views are looked up and filled only inside this window. Outside it the five promo
    // fields stay null, so any new code that touches them must check for null first.
    if (current > 1470902400 &&
        current < 1471795200) {
      promoLayout = (RelativeLayout) this.findViewById(R.id.promo_relative_layout);
      promoImageView1 = (ImageView) this.findViewById(R.id.promo_image_view_1);
      promoImageView2 = (ImageView) this.findViewById(R.id.promo_image_view_2);
      promoImageView3 = (ImageView) this.findViewById(R.id.promo_image_view_3);
      promoImageView4 = (ImageView) this.findViewById(R.id.promo_image_view_4);
      promoLayout.setBackgroundResource(R.drawable.btn_promo_banner);
      promoImageView1.setImageResource(R.drawable.btn_promo_question);
      promoImageView2.setImageResource(R.drawable.btn_promo_top_left_answer);
      promoImageView3.setImageResource(R.drawable.btn_promo_top_right_answer);
      promoImageView4.setImageResource(R.drawable.btn_promo_bottom_right_answer);
    }
    // Auto login runs last, after every view and listener is in place.
    autoLogin();
  }

  /**
   * Does nothing when the fragment is null or when the container id is not in the current layout.
   * Otherwise it adds the fragment to an empty frame or replaces the one already there, so calling
   * it again does not stack fragments in the same frame.
   */
  private void attachFragment(Fragment fragment, int container) {
    if (fragment != null) {
      final int frameId = container;
      if (findViewById(frameId) != null) {
        Log.i(TAG, "Portrait");
        FragmentManager fm = getSupportFragmentManager();
        Fragment currentFragment = fm.findFragmentById(frameId);
        if (currentFragment == null) {
          fm.beginTransaction().add(frameId, fragment).commit();
        } else {
          fm.beginTransaction().replace(frameId, fragment).commit();
        }
      }
    }
  }

  protected void setActivitesFragment(Fragment activitesFragment) {
    this.activitesFragment = activitesFragment;
    attachFragment(activitesFragment, R.id.activites_frame_layout);
  }

  protected void setAdViewPagerFragment(AdViewPagerFragment fragment) {
    this.adViewPagerFragment = fragment;
    attachFragment(fragment, R.id.ad_view_pager_frame_layout);
  }

  protected void setHotProductFragment(Fragment fragment) {
    this.hotProductFragment = fragment;
    attachFragment(fragment, R.id.hot_product_frame_layout);
  }

  @Override
  public void onResume() {
    super.onResume();
    // The ad list is filled by another screen's request, so it may still be null on the first
    // resume. The pager is updated only once, the first time the list is seen.
    if (this.adListLoaded == false && MyApplication.getInstance().getAdList() != null) {
      this.adViewPagerFragment.updateViews(MyApplication.getInstance().getAdList());
      this.adListLoaded = true;
    }
    // The request is started on every resume until the flag is set. For example, if one load never
    // marks completion, the next return to this screen tries again.
    if (!this.hotProductLoaded) {
      LoadHomeDataRequest loadHomeDataRequest = new LoadHomeDataRequest(this, this, new HomeDataCallback(this));
      loadHomeDataRequest.run();
    }
  }

  /**
   * Called from outside the class, since the flag is private. Once set, it stops onResume from
   * starting the home data request again.
   */
  public static void setHotProductLoaded(HomeActivity context) {
    context.hotProductLoaded = true;
  }

  public static Fragment getHotProductFragment(HomeActivity context) {
    return context.hotProductFragment;
  }

  public static String getTag() {
    return TAG;
  } 

  @Override
  public void onBackPressed() {
    long now = System.currentTimeMillis();
    // Worked example: lastBackPressTime is 0 and back is pressed at 10000 ms. The gap of 10000 is
    // at least 2000, so the toast shows and lastBackPressTime becomes 10000. A press at 11500
    // gives a gap of 1500, below 2000, so cookies are cleared, the logged flag and token are
    // reset, and the activity finishes.
    if ((now - lastBackPressTime) >= backPressInterval) {
      Toast toast = Toast.makeText(this, String.format(getString(R.string.VERIFY_EXIT_MESSAGE), getString(R.string.app_name)), Toast.LENGTH_SHORT);
      toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 50);
      toast.show();
      lastBackPressTime = now;
    } else {
      // The session state is cleared before finish so that a later launch does not treat the user
      // as logged in.
      Utils.clearCookie(this);
      SystemConfig.setLogged(false);
      ResponseAccount.getUserProfile().setTokenId(null);
      this.finish();
    }
  }

  public static Handler getHandler(HomeActivity context) {
    return context.handler;
  }

  public static final int MSG_GET_QUICK_PAY_OK=4;
  public static final int MSG_GET_HOT_PRODUCT_SUCCESS = 5;
  
  @Override
  public void onSearch(String text) {
    Intent intent = new Intent();
    String searchText = this.searchButton.getSearchText();
    if (TextUtils.isEmpty(searchText)) {
      intent.setClass(this, LastSearchActivity.class);
      intent.putExtra(LastSearchActivity.HOT, 2);
    } else { 
      SaveUserPointsIntoSP saveUserPointsIntoSP = new SaveUserPointsIntoSP(this);
      saveUserPointsIntoSP.saveDateIntoSP(searchText);
      intent.putExtra(HomeActivity.SEARCH_TEXT, searchText); 
      intent.setClass(this, SearchProductResultListActivity.class);
    }
    // This put sits after the branch, so LastSearchActivity also receives the current text, which
    // may be empty.
    intent.putExtra(HomeActivity.SEARCH_TEXT, searchText); 
    this.startActivity(intent);  
    UIUtil.slide2NextScreen(this);
  }

  @Override
  public void onClick(View v) {
    this.onSearch("");
  }
  
  /**
   * Reads "isAutoLogin" from the "isSavePassword" preferences, the same file and key that
   * LoginActivity uses for its auto-login check box. Auto login starts only when that value is
   * true.
   */
  public void autoLogin(){
	  SharepreferenceUtils savePasswordPrefs = new SharepreferenceUtils(this, "isSavePassword");
      Boolean isAutoLogin = savePasswordPrefs.getBooleanData("isAutoLogin");
      if(isAutoLogin){
    	  System.out.println(isAutoLogin+"firstAutoLogin^^^^^^^^^^^^^^^");
    	  new OverTimeAutoLogin().firstAutoLogin(HomeActivity.this);
      }
  }
}

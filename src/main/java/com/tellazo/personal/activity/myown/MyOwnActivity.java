package com.tellazo.personal.activity.myown;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.activity.MainActivity;
import com.tellazo.personal.entity.json.BasicRequest;
import com.tellazo.personal.entity.json.ResponseAccount;
import com.tellazo.personal.entity.json.customer.ReqGetUserPoints;
import com.tellazo.personal.entity.json.customer.ResGetUserPoints;
import com.tellazo.personal.entity.json.message.ResPushMsgGetUnreadQuantity;
import com.tellazo.personal.receiver.ReceiverAction;
import com.tellazo.personal.service.SystemConfig;
import com.tellazo.personal.util.SharepreferenceUtils;
import com.brasarel.utils.IOUtil;

import unnamed.AddressClickListener;
import unnamed.AvatarClickListener;
import unnamed.CouponClickListener;
import unnamed.LoadUnpaidOrderCountTask;
import unnamed.LoadUnreadMessageTask;
import unnamed.LoadUserPointsTask;
import unnamed.LogoutClickListener;
import unnamed.MessageClickListener;
import unnamed.MyOwnHandler;
import unnamed.OrderClickListener;
import unnamed.PointsClickListener;
import unnamed.ProfileClickListener;
import unnamed.SurveyClickListener;
import unnamed.UnreadMessageCallback;

/**
 * "My" tab. It shows the nickname, points and unread-message badge, and reloads counts when the
 * ReceiverAction broadcasts arrive.
 */
public class MyOwnActivity extends Activity {
    
    /**
     * What codes for messages handled by handler. Keep them distinct.
     */
    public static final int MSG_LOGOUT_OK = 1;
    public static final int MSG_PUSH_MESSAGE_GET_UNREAD_NUMBER_OK = 2;
    public static final int MSG_GET_USER_POINTS_OK = 3;
    public static final int MSG_GET_UNPAID_ORDER_COUNT_OK = 4;
    
    BasicRequest request;
    
    private RelativeLayout profileLayout;
    private RelativeLayout pointsLayout;
    private RelativeLayout couponLayout;
    private RelativeLayout orderLayout;
    private RelativeLayout messageLayout;
    private RelativeLayout surveyLayout;
    private RelativeLayout addressLayout;
    private RelativeLayout logoutLayout;
    
    TextView nickNameText;
    private TextView unreadBadge;
    private TextView pointsText;
    private TextView couponCountText;
    private ImageView avatarView;
    private LinearLayout headerLayout;

    private ResGetUserPoints userPoints = null;
    private ResPushMsgGetUnreadQuantity unreadQuantity = null;
    
    MyOwnReceiver receiver;

    private static final String className = MyOwnActivity.class.getSimpleName();
    
    public static String getClassName(){
        return className;
    }
    
    public static TextView getUnreadBadge(MyOwnActivity activity){
        return activity.unreadBadge;
    }
    public static TextView getPointsText(MyOwnActivity activity){
        return activity.pointsText;
    }
    public static BasicRequest getRequest(MyOwnActivity activity){
        return activity.request;
    }
    public static void setUserPoints(MyOwnActivity activity, ResGetUserPoints userPoints){
        activity.userPoints = userPoints;
    }
    public static ResGetUserPoints getUserPoints(MyOwnActivity activity){
        return activity.userPoints;
    }
    public static TextView getCouponCountText(MyOwnActivity activity){
        return activity.couponCountText;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_myown);
        
        nickNameText = (TextView)findViewById(R.id.username);

        // 获取未付款订单数量，未读的消息数量，积分
        IntentFilter filter = new IntentFilter();
        // The receiver is registered here and unregistered in onDestroy. It therefore stays active
        // while the activity is stopped in the background, not only while it is visible.
        filter.addAction(ReceiverAction.GET_UNPAID_ORDER_COUNT);
        filter.addAction(ReceiverAction.GET_USER_POINTS);
        filter.addAction(ReceiverAction.GET_UNREAD_MESSAGE);
        filter.addAction(ReceiverAction.UPDATEPERSONALINFO_OK);
        receiver = new MyOwnReceiver(this);
        registerReceiver(receiver, filter);
        
        // The created object is not kept. Only what its constructor does has any effect.
        new SharepreferenceUtils(this, "registerInfo");

        profileLayout = (RelativeLayout) findViewById(R.id.personalinfo_layout);
        pointsText = (TextView) findViewById(R.id.user_points);
        headerLayout = (LinearLayout) findViewById(R.id.header_layout);
        headerLayout.setOnClickListener(new ProfileClickListener(this));
        avatarView = (ImageView)findViewById(R.id.user_avatar);
        avatarView.setOnClickListener(new AvatarClickListener(this));
        pointsLayout = (RelativeLayout) findViewById(R.id.my_points_layout);
        couponCountText = (TextView)findViewById(R.id.my_coupon_number);
        pointsLayout.setOnClickListener(new PointsClickListener(this));
        couponLayout = (RelativeLayout) findViewById(R.id.my_coupon_layout);
        couponLayout.setOnClickListener(new CouponClickListener(this));
        orderLayout = (RelativeLayout) findViewById(R.id.order_layout);
        orderLayout.setOnClickListener(new OrderClickListener(this));
        messageLayout = (RelativeLayout) findViewById(R.id.my_message_layout);
        unreadBadge = (TextView)findViewById(R.id.my_message_unread_number);
        messageLayout.setOnClickListener(new MessageClickListener(this));
        surveyLayout = (RelativeLayout) findViewById(R.id.my_question_layout);
        surveyLayout.setOnClickListener(new SurveyClickListener(this));
        addressLayout = (RelativeLayout) findViewById(R.id.my_address_layout);
        addressLayout.setOnClickListener(new AddressClickListener(this));
        logoutLayout = (RelativeLayout) findViewById(R.id.logout_layout);
        logoutLayout.setOnClickListener(new LogoutClickListener(this));
    }

    @Override
    public void onStart() {
        super.onStart();
        // 如果登录则获取相应数据
        if (SystemConfig.isLogged()) {
            loadUnPaidOrderCount();
            loadUnreadMessageCount();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A non-null profile nickname takes priority. Otherwise the decrypted "username" value
        // from preferences is shown. getUserProfile() must not return null here.
        String nickName = ResponseAccount.getUserProfile().getNickName();
        if (nickName != null) {
            nickNameText.setText(ResponseAccount.getUserProfile().getNickName());
        } else {
            nickNameText.setText(IOUtil.
                    getDecryptedDataFromPreferences(this, "username"));
        }
        
        int userPoint = ResponseAccount.getUserProfile().getPoint();
        pointsText.setText(String.valueOf(userPoint));
        
        int unreadMsgNum = ResponseAccount.getUserProfile().getUnreadMsgNum();
        // Badge rule: hidden for 0 or below, the exact count for 1 to 99, and "99+" in 8-size text
        // above that. For example, 150 shows "99+".
        if (unreadMsgNum > 0){
            if (unreadMsgNum > 99) {
                unreadBadge.setVisibility(View.VISIBLE);
                unreadBadge.setTextSize(8);
                unreadBadge.setText("99+");
            } else {
                unreadBadge.setVisibility(View.VISIBLE);
                unreadBadge.setText(String.valueOf(unreadMsgNum));
            }
        } else {
            unreadBadge.setVisibility(View.GONE);
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate.
        if (receiver != null)
            unregisterReceiver(receiver);
    }

    public static void setUnreadQuantity(MyOwnActivity activity, ResPushMsgGetUnreadQuantity quantity) {
        activity.unreadQuantity = quantity;
    }
    public static ResPushMsgGetUnreadQuantity getUnreadQuantity(MyOwnActivity activity){
        return activity.unreadQuantity;
    }

    final void loadUnreadMessageCount() {
        LoadUnreadMessageTask task = new LoadUnreadMessageTask(this,
                this, new UnreadMessageCallback(this));
        task.run();
    }

    static void loadUserPoints(MyOwnActivity activity) {
        // The request is replaced before the task runs. getRequest returns this new
        // ReqGetUserPoints.
        activity.request = new ReqGetUserPoints();
        LoadUserPointsTask task = new LoadUserPointsTask(activity, activity);
        task.run();
    }

    /**
     * Created at field initialisation, before onCreate runs.
     */
    private Handler handler = new MyOwnHandler(this);

    public static Handler getHandler(MyOwnActivity activity) {
        return activity.handler;
    }

    public void loadUnPaidOrderCount() {
        LoadUnpaidOrderCountTask task = new LoadUnpaidOrderCountTask(this, this);
        task.run();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean done = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back handling: inside a parent, the parent switches to view 0 and false is returned
            // without calling super. The parent must be a MainActivity, or this cast throws
            // ClassCastException.
            MainActivity main = (MainActivity) getParent();
            if (main != null) {
                main.setDisplayView(0);
            } else {
                done = super.onKeyDown(keyCode, event);
            }   
        } else {
            done = super.onKeyDown(keyCode, event);
        }
        return done;
    }
}

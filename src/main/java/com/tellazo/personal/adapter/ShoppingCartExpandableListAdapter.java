/*
 * Drives the shopping cart's expandable list. Each product is a group row, and each group gets at
 * most one child row, taken from a second list at the same position, that shows quantity, line
 * total and, in edit mode, a voucher code area. Per-row voucher state lives in the parallel arrays
 * verifiedFlags and verifyCodes, sized to the group list by initVerifiedItem. The listeners and
 * the verify task read and change that state and the shared discount through the static accessors,
 * and the displayed prices follow on the next redraw. The four-argument constructor must be used
 * before any view method, since it sets the lists, inflater and image options.
 */
package com.tellazo.personal.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.activity.shoppingcart.ShoppingCartActivity;
import com.tellazo.personal.entity.product.OrderProductItem;
import com.tellazo.personal.util.AnimateFirstDisplayListener;
import com.tellazo.personal.util.ChangePrice;
import com.tellazo.personal.util.Utils;
import com.tellazo.personal.util.ui.view.SlideDeleteButtonView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CartChildViewHolder;
import unnamed.CartGroupViewHolder;
import unnamed.ChangeCodeClickListener;
import unnamed.ShoppingCartHandler;
import unnamed.VerifyClickListener;
import unnamed.VerifyItemTask;

/**
 * 商品详情List
 */
public class ShoppingCartExpandableListAdapter extends BaseExpandableListAdapter {

    public static final String TAG = ShoppingCartExpandableListAdapter.class.getSimpleName();
    /**
     * 上下文
     */
    private Context context;
    /**
     * 商品列表
     */
    private List<OrderProductItem> groups;
    /**
     * 商品列表
     */
    private List<OrderProductItem> childItems;
    /**
     * view加载
     */
    protected LayoutInflater inflater;
    /**
     * 默认的商品列表父级图片布局id
     */
    private int groupLayoutId = R.layout.shoppingcart_group_view_item;
    /**
     * 优惠券集合
     */
    private static Map<Integer, BigDecimal> discountPrices = new HashMap<Integer, BigDecimal>();
    /**
     * 是否可编辑状态
     */
    private boolean editable = false;
    /**
     * 当前获取的总价
     */
    private BigDecimal itemTotal;
    /**
     * 当前折扣价
     */
    private BigDecimal discount;
    /**
     * 已经发送请求的商品
     */
    private int[] verifiedFlags;
    /**
     * 已经验证过的优惠券
     */
    private String[] verifyCodes;

    /**
     * Callback that takes the index of the entry to remove; it is held in deleteListener, which
     * has package access.
     */
    public interface DeleteListener {
        void delete(int index);
    }

    DeleteListener deleteListener = null;
    /**
     * 默认的ImageLoader
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * 加载回调
     */
    private ImageLoadingListener imageLoadingListener = new AnimateFirstDisplayListener();
    public Handler handler = new ShoppingCartHandler(this);
    /**
     * 是否用过优惠券
     */
    private boolean ableUseVoucherCode = true;
    /**
     * 默认图片
     */
    private DisplayImageOptions displayOptions;

    @SuppressWarnings("unused")
    private Context activity;

    /**
     * Sets only activity; context, groups, childItems and inflater stay null, so the list and view
     * methods need the four-argument constructor.
     */
    public ShoppingCartExpandableListAdapter(ShoppingCartActivity mothod) {
        this.activity = mothod;
    }

    /**
     * 构造函数
     *
     * @param context
     * @param products
     */
    public ShoppingCartExpandableListAdapter(Context context, List<OrderProductItem> products,
                                             List<OrderProductItem> orders, boolean editable) {
        // products become the group rows and orders the child rows; both are read by group
        // position, so orders needs an entry for every group that is expanded.
        this.context = context;
        this.groups = products;
        this.childItems = orders;
        this.editable = editable;
        this.inflater = LayoutInflater.from(context);
        // 验证商品品项
        initVerifiedItem();

        // Shows default_product_img while loading, for an empty URI and on failure, caches in
        // memory and on disk, and rounds corners with radius 2 for the group pictures.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_product_img)
                .showImageForEmptyUri(R.drawable.default_product_img)
                .showImageOnFail(R.drawable.default_product_img)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(2)).build();
    }

    // 供外部的监听器和任务访问内部状态
    public static Context getContext(ShoppingCartExpandableListAdapter adapter) {
        return adapter.context;
    }

    public static List getGroups(ShoppingCartExpandableListAdapter adapter) {
        return adapter.groups;
    }

    /**
     * Returns the live array, not a copy, so a caller that sets an entry to 1 changes what
     * getMyChildView and getVerfiyCodeByItem see.
     */
    public static int[] getVerifiedFlags(ShoppingCartExpandableListAdapter adapter) {
        return adapter.verifiedFlags;
    }

    /**
     * Also the live array; a code written into a slot is seen at once by isVerifyCodeUnique.
     */
    public static String[] getVerifyCodes(ShoppingCartExpandableListAdapter adapter) {
        return adapter.verifyCodes;
    }

    public static BigDecimal getDiscount(ShoppingCartExpandableListAdapter adapter) {
        return adapter.discount;
    }

    /**
     * discount is one value for the whole adapter, so setting it changes the price of every
     * verified row drawn afterwards.
     */
    public static void setDiscount(ShoppingCartExpandableListAdapter adapter, BigDecimal discount) {
        adapter.discount = discount;
    }

    /**
     * 验证商品品项
     */
    public void initVerifiedItem() {
        // Sized from groups at the time of the call, and calling it again clears every flag and
        // code.
        verifiedFlags = new int[groups.size()];
        verifyCodes = new String[groups.size()];
        int len = verifiedFlags.length;
        for (int i = 0; i < len; i++) {
            // 0 marks a row as not verified; this class treats only the value 1 as verified.
            verifiedFlags[i] = 0;
        }

        // Filling every slot with "" instead of leaving null lets isVerifyCodeUnique call equals
        // on each slot without a NullPointerException.
        for (int i = 0; i < len; i++) {
            verifyCodes[i] = "";
        }
    }

    protected int getChildViewLayoutId() {
        return R.layout.shoppingcart_child_view_item;
    }

    public boolean isAbleUseVoucherCode() {
        return ableUseVoucherCode;
    }

    public void setAbleUseVoucherCode(boolean ableUseVoucherCode) {
        this.ableUseVoucherCode = ableUseVoucherCode;
    }

    @Override
    public long getChildId(int arg0, int arg1) {
        return arg1;
    }

    @Override
    public int getChildrenCount(int arg0) {
        // Each group has exactly one child when childItems has any entries and none otherwise; the
        // answer does not depend on which group is asked.
        return childItems.size() > 0 ? 1 : 0;
    }

    public DeleteListener getDeleteListener() {
        return deleteListener;
    }

    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    protected View getMyChildView(final int position, final int childposition,
                                  boolean isLastChild, View convertView, ViewGroup parent) {
        // The child item is looked up by group position, not child position, so childItems and
        // groups are paired index by index.
        final OrderProductItem product = childItems.get(position);
        CartChildViewHolder holder;
        if (convertView == null) {
            // Views are looked up once per new row and cached on the tag, and recycled rows reuse
            // that holder.
            convertView = inflater.inflate(getChildViewLayoutId(), null);
            holder = new CartChildViewHolder();
            holder.amountView = ((TextView) convertView
                    .findViewById(R.id.shoppingcart_amount));
            holder.priceView = ((TextView) convertView
                    .findViewById(R.id.shoppingcart_price));
            holder.deleteView = ((ImageView) convertView
                    .findViewById(R.id.order_item_delte));
            holder.categoryLayout = ((LinearLayout) convertView.findViewById(R.id.categary));
            holder.categoryView = ((RelativeLayout) convertView
                    .findViewById(R.id.view_category));
            holder.verifyView = ((RelativeLayout) convertView
                    .findViewById(R.id.view_verify));
            holder.offlinePriceView = ((TextView) convertView
                    .findViewById(R.id.shopping_cart_offlineprice));
            holder.codeEdit = ((EditText) convertView
                    .findViewById(R.id.activityCode_edit));
            holder.verifyButton = ((Button) convertView.findViewById(R.id.veriy));
            holder.changeButton = ((Button) convertView.findViewById(R.id.change));

            convertView.setTag(holder);
        } else {
            holder = (CartChildViewHolder) convertView.getTag();
        }

        int num = product.getQuantity();
        BigDecimal bigDecimal = new BigDecimal(num);
        // Line total is unit price times quantity, e.g. price 12.50 and quantity 3 give 37.50. It
        // is kept in a field, so it holds the total of whichever row was drawn last.
        itemTotal = product.getPrice().multiply(bigDecimal);
        // 只显示现在需支付的金额

        holder.amountView.setText(String.valueOf(product.getQuantity()));

        // Only rows whose flag is 1 take the adapter-wide discount: with discount 5.00 the row
        // above shows the rmb symbol plus 32.50, otherwise 37.50. A verified row also shows the
        // full total while discount is still null.
        BigDecimal rowDiscount = verifiedFlags[position] == 1 ? discount : null;
        if (rowDiscount == null) {
            // 没有优惠价

            holder.priceView.setText(context.getString(R.string.simbol_rmb)
                    + ChangePrice.bdmTo2Str(itemTotal));
        } else {
            // 使用过优惠券则显示折后价格
            holder.priceView.setText(context.getString(R.string.simbol_rmb)
                    + ChangePrice.bdmTo2Str(itemTotal.subtract(rowDiscount)));

        }
        // In edit mode the delete icon is hidden and the voucher area may appear; outside edit
        // mode the delete icon shows and the voucher area is always hidden.
        if (editable) {
            holder.deleteView.setVisibility(View.GONE);
            String promotionID = product.getProductPromotionId();
            // The voucher area appears only when vouchers are allowed and the product has a
            // non-empty promotion id.
            if (!ableUseVoucherCode || promotionID == null
                    || promotionID.equals("")) {
                // 不用填写优惠号码
                holder.categoryLayout.setVisibility(View.GONE);

            } else {
                // 有优惠号码
                holder.categoryLayout.setVisibility(View.VISIBLE);
                // Verified rows show verifyView with a change button; unverified rows show
                // categoryView with a verify button. Each bind attaches a new listener tied to
                // this row's current position and holder.
                if (verifiedFlags[position] == 1) {
                    // 已验证
                    holder.categoryView.setVisibility(View.GONE);
                    holder.verifyView.setVisibility(View.VISIBLE);
                    // discountPrices is static and shared by every adapter instance, keyed by the
                    // item id, which must parse as an int.
                    if (discountPrices.get(Integer.parseInt(product.getItemId())) != null) {
                        // Replaces the shared discount after this row's price was already set. The
                        // new value reaches this row's ChangeCodeClickListener and any rows drawn
                        // after it.
                        discount = discountPrices.get(Integer.parseInt(product
                                .getItemId()));
                    }
                    ChangeCodeClickListener listener = new ChangeCodeClickListener(this, position, holder, discount);

                    holder.changeButton.setOnClickListener(listener);

                } else {
                    // 没验证过
                    holder.categoryView.setVisibility(View.VISIBLE);
                    holder.verifyView.setVisibility(View.GONE);
                    VerifyClickListener veriyListener = new VerifyClickListener(this, position, holder);
                    holder.verifyButton.setOnClickListener(veriyListener);
                }

            }
        } else {

            holder.deleteView.setVisibility(View.VISIBLE);
            holder.categoryLayout.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // getMyChildView and getChildViewLayoutId are protected, so a subclass can change the
        // child row without overriding this method.
        convertView = getMyChildView(groupPosition, childPosition, isLastChild,
                convertView, parent);
        return convertView;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        OrderProductItem product = groups.get(groupPosition);
        final View convertViewFinal;
        CartGroupViewHolder holder;
        // A new row is the inflated group layout placed inside a SlideDeleteButtonView, with the
        // holder tagged on that wrapper. Recycled views passed back in are that wrapper, which is
        // why the cast below holds in both branches.
        if (convertView == null) {
            // 用包含删除布局的ROOT包装
            SlideDeleteButtonView sdbView = new SlideDeleteButtonView(context);
            convertViewFinal = sdbView;
            convertView = this.inflater.inflate(groupLayoutId, null);
            sdbView.addMainView(convertView);
            holder = new CartGroupViewHolder();
            holder.imageView = ((ImageView) convertView.findViewById(R.id.product_img));
            holder.nameView = ((TextView) convertView
                    .findViewById(R.id.product_info_product_name));
            holder.priceView = ((TextView) convertView
                    .findViewById(R.id.product_info_price));

            holder.formatView = ((TextView) convertView.findViewById(R.id.diaosu_format));
            holder.volumeView = ((TextView) convertView.findViewById(R.id.gongyingshang));
            holder.deliveryView = ((TextView) convertView.findViewById(R.id.delivery_way));
            holder.timeView = ((TextView) convertView.findViewById(R.id.time));
            convertViewFinal.setTag(holder);
        } else {
            convertViewFinal = convertView;
            holder = (CartGroupViewHolder) convertViewFinal.getTag();
        }
        // Sliding is switched off each time a row is bound, whether the row is new or recycled.
        SlideDeleteButtonView sdbView = (SlideDeleteButtonView) convertViewFinal;
        // 禁止侧滑删除
        sdbView.setEnableSlip(false);
        // 商品图片
        if (holder.imageView != null) {
            String picUrl = product.getPicURI();
            if (picUrl != null) {
                this.imageLoader.displayImage(picUrl, holder.imageView, displayOptions,
                        imageLoadingListener);
            }
        }
        // 商品名称
        holder.nameView.setText(product.getProductName());

        // 价格
        holder.priceView.setText(context.getString(R.string.simbol_rmb)
                + ChangePrice.bdmTo2Str(product.getPrice()));
        holder.formatView.setText(context.getString(R.string.order_list_pack)
                + product.getUnitQuantity());
        holder.volumeView.setText(product.getVolume());
        // getDeliveryMode() must be non-null; its mode name goes through
        // Utils.splitDeliverModeName before display.
        String deliveryTypeEnum = product.getDeliveryMode().getModeName();
        holder.deliveryView.setText(Utils.splitDeliverModeName(deliveryTypeEnum));

        String begintime = product.getStartDate();
        String endtime = product.getEndDate();
        // Start and end values keep only the text before their first space, e.g. "a b" becomes
        // "a"; both must be non-null.
        if (begintime.contains(" ")) {
            begintime = begintime.substring(0, begintime.indexOf(" "));
        }
        if (endtime.contains(" ")) {
            endtime = endtime.substring(0, endtime.indexOf(" "));
        }
        // The label reads: the redate_infromation string, the start value, the enddate_infromation
        // string, then the end value.
        String DateString = this.context.getResources().getString(R.string.redate_infromation) + begintime
                + this.context.getResources().getString(R.string.enddate_infromation) + endtime;
        holder.timeView.setText(DateString);

        return convertViewFinal;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Indexed by child position, which is 0 for the single child of each group.
        return childItems.get(childPosition);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }

    /**
     * 获取优惠券之后调用接口验证
     *
     * @param position
     */
    public static void verifyItem(ShoppingCartExpandableListAdapter adapter,
                                  int position, CartChildViewHolder holder) {
        // Creates a VerifyItemTask for this row and calls its run method directly, so the task's
        // body starts on the calling thread.
        VerifyItemTask task = new VerifyItemTask(adapter, adapter.context, holder, position);
        task.run();

    }

    public String getVerfiyCodeByItem(int position) {
        // A code is returned only for a verified row; an unverified row gives null even if a code
        // is stored.
        if (verifiedFlags[position] == 1) {
            // 已验证过的商品才可获取优惠券
            return verifyCodes[position];
        }
        return null;
    }

    public final boolean isVerifyCodeUnique(String verifyCode) {
        int len = verifyCodes.length;
        // Linear scan over every slot: with "A1" and "B2" stored, "B2" returns false and "C3"
        // returns true.
        for (int i = 0; i < len; i++) {
            if (verifyCodes[i].equals(verifyCode)) {
                return false;
            }
        }
        return true;
    }

    /*
     * 线下支付价格
     */
    public void offlinePrice() {
        View convertView = inflater.inflate(getChildViewLayoutId(), null);
        CartChildViewHolder holder = new CartChildViewHolder();
        holder.priceView = ((TextView) convertView.findViewById(R.id.shoppingcart_price));
        holder.priceView.setText(context.getString(R.string.simbol_rmb) + ChangePrice.bdmTo2Str(itemTotal));
    }

}

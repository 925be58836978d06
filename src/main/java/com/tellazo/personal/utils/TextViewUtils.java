/*
 * Builds styled text for TextViews with Android spans. The two title-tip methods lay out the tip,
 * a space and the result, then give the tip a rounded-background span and its own size and give
 * the rest a second size; they differ only in whether sizes are converted as dp or as sp. The
 * other methods apply a single colour or size span to a given range and set the text.
 */
package com.tellazo.personal.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.tellazo.personal.retail.view.RadiusBackgroundSpan;

public class TextViewUtils {
    public static void titleTipUtils(Context context, TextView textView, String tip , String result, float tipTextSize, int resutlTextSize, int radius, int backgroundColor, int textColor ){
        // Example: tip "VIP" and result "9.9" give "VIP 9.9", of length 7; the tip spans cover 0
        // to 3, and the result size covers 3 to 7, including the joining space.
        SpannableStringBuilder builder = new SpannableStringBuilder(tip+" "+result);
        // The background span also receives the result size in pixels.
        RadiusBackgroundSpan span = new RadiusBackgroundSpan(backgroundColor,textColor,radius,DensityUtil.dp2px(resutlTextSize));

        builder.setSpan(span,0,tip.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        AbsoluteSizeSpan spanSize = new 	AbsoluteSizeSpan(DensityUtil.dp2px(tipTextSize));

        builder.setSpan(spanSize,0,tip.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        AbsoluteSizeSpan spanSizeLast = new AbsoluteSizeSpan(DensityUtil.dp2px(resutlTextSize));

        builder.setSpan(spanSizeLast,tip.length(),builder.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(builder);
        textView.setText(sb);
    }

    public static void titleTipUtils2(Context context, TextView textView, String tip , String result, float tipTextSize, int resutlTextSize, int radius, int backgroundColor, int textColor ){
        SpannableStringBuilder builder = new SpannableStringBuilder(tip+" "+result);
        // Sizes here are converted as sp, so they follow the user's font scale, and the (int) cast
        // drops fractional pixels.
        RadiusBackgroundSpan span = new RadiusBackgroundSpan(backgroundColor,textColor,radius,(int)spToPixels(context,resutlTextSize));

        builder.setSpan(span,0,tip.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        AbsoluteSizeSpan spanSize = new 	AbsoluteSizeSpan((int)spToPixels(context,tipTextSize));

        builder.setSpan(spanSize,0,tip.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        AbsoluteSizeSpan spanSizeLast = new AbsoluteSizeSpan((int)spToPixels(context,resutlTextSize));

        builder.setSpan(spanSizeLast,tip.length(),builder.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(builder);
        textView.setText(sb);
    }


    /**
     * Example: 14 sp at a scaledDensity of 3.0 gives 42.0 pixels.
     */
    public static float spToPixels(Context context, float sp) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return sp * scaledDensity;
    }

    public static void setRedColorSpan(TextView textView, String str, int start, int end) {
        setColorSpan(textView, str, start, end, Color.RED);
    }

    public static void setColorSpan(TextView textView, String str, int start, int end, int color) {

        SpannableStringBuilder spannable = new SpannableStringBuilder(str);

        ForegroundColorSpan span = new ForegroundColorSpan(color);
        // The range starts at start and stops before end, and it must lie within str or setSpan
        // throws.
        spannable.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(spannable);

    }

    public static void setSizeSpan(TextView textView, String str, int start, int end, int dp){
        SpannableString builder = new SpannableString(str);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DensityUtil.dp2px(  dp));
        // Only the characters from start up to end take the dp size, and the rest keep the
        // TextView's own size.
        builder.setSpan(sizeSpan,start,end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }
}

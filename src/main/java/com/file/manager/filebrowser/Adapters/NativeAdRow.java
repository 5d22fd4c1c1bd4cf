/*
 * Requests one native ad per ad row and shows it in the row's frame. The constructor hides the
 * frame and calls showNativeAd. That method builds an AdLoader with two callbacks: the native-ad
 * callback inflates the ads_grid layout, fills it through populateUnifiedNativeAdView and puts it
 * in the frame, and the AdListener makes the frame visible on a successful load. Any exception
 * thrown while starting the request is swallowed.
 */
package com.file.manager.filebrowser.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.file.manager.filebrowser.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * The row drawn for a null entry of ImageAdapter, ImageAlbumAdapter and MusicAlbumAdapter: a
 * native ad cell. Its ad frame starts hidden and is made visible only once an ad loads, so a
 * failed load leaves an empty row.
 */
class NativeAdRow extends RecyclerView.ViewHolder {

    /**
     * The ad is requested once, here. Ad rows need nothing at bind time.
     */
    NativeAdRow(@NonNull View root, @NonNull FrameLayout layoutAds) {
        super(root);
        try {
            // GONE rather than INVISIBLE, so the frame takes no space in the row until an ad
            // arrives.
            layoutAds.setVisibility(View.GONE);
            showNativeAd(root.getContext(), layoutAds);
        } catch (Exception e) {

        }
    }

    private static void showNativeAd(Context context, final FrameLayout frameLayout) {
        // The ad unit id comes from the native_id string resource.
        AdLoader.Builder builder = new AdLoader.Builder(context, context.getString(R.string.native_id));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                try {
                    // Inflated without a parent and then added to the frame. If the cast or a view
                    // lookup fails, the error is printed and nothing is added to the frame.
                    UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(context).inflate(R.layout.ads_grid, null);
                    populateUnifiedNativeAdView(unifiedNativeAd, adView);
                    // Clears the frame first so it holds only this ad's view.
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Any video in the ad starts muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOptions).build());

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                frameLayout.setVisibility(View.VISIBLE);
            }

            // A failed load does nothing, so the frame stays GONE.
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    private static void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Each asset view is registered with the ad view before setNativeAd is called at the end.
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // With no icon, the icon view keeps the visibility the layout gives it.
        if (nativeAd.getIcon() != null) {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            // INVISIBLE keeps the advertiser view's space, so the rest of the layout does not
            // shift when there is no advertiser.
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);
    }
}

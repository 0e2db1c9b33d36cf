/*
 * Manages Google Mobile Ads banner, "middle" banner and interstitial ads, plus a Facebook Audience
 * Network interstitial, for one activity. The create methods add each view to the activity's
 * content, start a child-directed load and leave the view hidden. bannerOnlyView, middleOnlyView,
 * admobsView and fullOnlyView then change visibility or show ads on the UI thread. For
 * interstitials, the Facebook ad is shown when it is loaded; otherwise the Google ad is shown if
 * ready, or a new load is requested. The flags bInterAdReady and bMiddleLoaded are set by the
 * listeners and read by the show paths. The show methods do nothing for an ad whose create method
 * has not run or failed.
 */
package com.evvolia.admob;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.brisario.bricksballbricker.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class EvvoliaAdMob {

    /**
     * Replaced on each loadFbAd call. The show paths swap in their own listener just before
     * showing it.
     */
    private InterstitialAd interstitialAd;
    /**
     * Created only by the error path in ShowAdRunnable. destroy clears its pending retry.
     */
    private Handler retryHandler = null;

	private adListenerCallback adListenerMiddle = null;

	protected AdView admiddleview = null;

    protected com.google.android.gms.ads.InterstitialAd fullview = null;
    protected Activity mAct = null;
    /**
     * Limits the extra middle-banner load requested by the show methods to one per createMiddleAd
     * call.
     */
    private int requestCount = 0;
    
	private boolean bInterAdReady = false;
	private boolean bMiddleLoaded = false;

    public EvvoliaAdMob( Activity p_activity) {
        mAct = p_activity;
    }

    public void loadFbAd(final Activity mAct){
        // A new Facebook interstitial replaces the previous one on every call, after the previous
        // one is destroyed. The listener is set after loadAd is called.
        if (interstitialAd != null) interstitialAd.destroy();
        interstitialAd = new InterstitialAd(mAct,  mAct.getString(R.string.fb_int));
        interstitialAd.loadAd();
        interstitialAd.setAdListener(new InterstitialAdListener() {

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Each dismissal loads a fresh Facebook ad for the next show. With this listener,
                // an error is only logged and no reload is tried.
                loadFbAd(mAct);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.w("msg","onError " +adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.w("msg","onAdLoaded ");
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
    }

	protected AdView adview = null;

    public interface adListenerCallback {
		void adClosed();
		void adFailedToLoad();
		void adLeftApplication();
		void adLoaded();
		void adOpened();
	}
		
	public AdView getBannerAd() {
		return adview;
	}

	public AdView getMiddleAd() {
		return admiddleview;
	}

	public com.google.android.gms.ads.InterstitialAd getFullAd() {
		return fullview;
	}

	public void createBannerAd(int p_gravity, String p_strUnitId, int limitHeight, int designHeight) {
		if (mAct == null) return; 
		FrameLayout.LayoutParams initialFrm = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, p_gravity);
		try {
			AdSize bannerSize = AdSize.BANNER;
			// getBannerType returns 1 when a smart banner fits the scaled height limit, 2 when
			// only a standard banner fits, and 0 when neither fits. On 0, adview stays null and
			// the show methods skip the banner.
			switch (getBannerType(limitHeight, designHeight)) {
			case 1:
				bannerSize = AdSize.SMART_BANNER; break;
			case 2:
				bannerSize = AdSize.BANNER; break;
			default:
				adview = null;
				return;
			}
			adview = new AdView(mAct);
			adview.setAdSize(bannerSize);
			adview.setAdUnitId(p_strUnitId);
			mAct.addContentView(adview, initialFrm);
			// Loading starts while the view is still hidden: it ends GONE and becomes visible only
			// through bannerOnlyView(true) or admobsView.
			adview.loadAd(getAdRequest());
			adview.setVisibility(View.VISIBLE);
			adview.setVisibility(View.GONE);
			adview.setAdListener(new BannerAdListener());
		} catch (Exception e) {
			// A partly built view is destroyed and cleared, so the other methods treat the banner
			// as absent.
			if (adview != null) {
				adview.destroy();
				adview = null;
			}
		}
	}

	public void createMiddleAd(AdSize p_adsize, int p_gravity, String p_strUnitId, adListenerCallback p_listener) {
		if (mAct == null) return;
		// Resetting these lets a later show call request one more load if this first load does not
		// succeed.
		requestCount = 0;
		bMiddleLoaded = false;
		adListenerMiddle = p_listener;
		
		FrameLayout.LayoutParams initialFrm = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, p_gravity);
		
		try {
			admiddleview = new AdView(mAct);
			admiddleview.setAdSize(p_adsize);
			admiddleview.setAdUnitId(p_strUnitId);
			mAct.addContentView(admiddleview, initialFrm);
			admiddleview.loadAd(getAdRequest());
			admiddleview.setVisibility(View.VISIBLE);
			admiddleview.setVisibility(View.GONE);
			admiddleview.setAdListener(new MiddleAdListener());
		} catch (Exception e) {
			if (admiddleview != null) {
				admiddleview.destroy();
				admiddleview = null;
			}
		}
	}
			
	public void createFullAd(String p_strUnitId) {
		if (mAct == null) return; 
		// Google readiness is cleared until FullAdListener.onAdLoaded. The Facebook interstitial
		// is loaded first, so an exception there leaves fullview null as well.
		bInterAdReady = false;
		try {
            loadFbAd(mAct);
			fullview = new com.google.android.gms.ads.InterstitialAd(mAct);

			fullview.setAdUnitId(p_strUnitId);
			fullview.loadAd(getAdRequest());
			fullview.setAdListener(new FullAdListener());
		} catch (Exception e) {
			fullview = null;
		}

	}

	public void bannerOnlyView(final boolean b) {
    	if (mAct == null) return;
		// Visibility changes are posted to the UI thread, because Android views may only be
		// changed there and callers may run on other threads.
		mAct.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (adview != null) {
					if (b) {
						adview.setVisibility(View.VISIBLE);
					} else {
						adview.setVisibility(View.GONE);
					}
				}
			}
		});
	}
	
	public void middleOnlyView(final boolean b) {
    	if (mAct == null) return; 
		mAct.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (admiddleview != null) {
					if (b) {
						// A new load is requested only if the middle ad has not loaded and no
						// retry has been made. For example, after a failed first load, the first
						// show call retries once, and later calls only make the view visible.
						if (!bMiddleLoaded && requestCount == 0) {
							requestCount = 1;
							admiddleview.loadAd(getAdRequest());
						}
						admiddleview.setVisibility(View.VISIBLE);
					} else {
						admiddleview.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	public void fullOnlyView() {
		if (mAct == null) return;
		mAct.runOnUiThread(new ShowAdRunnable());
	}

	public void admobsView(final boolean bBanner, final boolean bMiddle, final boolean bFull) {
		if (mAct == null) return; 
		mAct.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (admiddleview != null) {
					if (bMiddle) {
						if (!bMiddleLoaded && requestCount == 0) {
							requestCount = 1;
							admiddleview.loadAd(getAdRequest());
						}
						admiddleview.setVisibility(View.VISIBLE);
					} else {
						admiddleview.setVisibility(View.GONE);
					}
				}

                // The Facebook interstitial is preferred when it has loaded. Its listener is
                // replaced so that both dismissal and error load a new one.
                if (interstitialAd != null && bFull) {
                    Log.w("msg","C06466 interstitialAd show " +interstitialAd.isAdLoaded());
                    if (interstitialAd.isAdLoaded()) {
                        interstitialAd.setAdListener(new InterstitialAdListener() {


                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                loadFbAd(mAct);
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                loadFbAd(mAct);
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                            }

                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onInterstitialDisplayed(Ad ad) {
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                            }
                        });
                        interstitialAd.show();
                        Log.w("msg","C06466 interstitialAd.show();");

                    } else {
                        // The Google fallback here checks the bInterAdReady flag, whereas
                        // ShowAdRunnable asks fullview.isLoaded(). If the ad is not ready, a load
                        // is requested and nothing is shown on this call.
                        if (fullview != null && bFull) {
                            if (bInterAdReady) {
                                fullview.show();
                            } else {
                                fullview.loadAd(getAdRequest());
                            }
                        }
                    }
                }
                else {
                    if (fullview != null && bFull) {
                        if (bInterAdReady) {
                            fullview.show();
                        } else {
                            fullview.loadAd(getAdRequest());
                        }
                    }
                }
                if (adview != null) {
					if (bBanner) {
						adview.setVisibility(View.VISIBLE);
					} else {
						adview.setVisibility(View.GONE);
					}
				}
			}
		});
	}


	/**
	 * Only the two banner views receive pause and resume; neither interstitial is involved.
	 */
	public void pause() {
      	if (adview != null) {
    		adview.pause();
    	}
      	if (admiddleview != null) {
      		admiddleview.pause();
    	}
	}

	public void resume() {
		if (adview != null) {
    		adview.resume();
		}
      	if (admiddleview != null) {
    		admiddleview.resume();
      	}
	}
	
	public void destroy() {
        // Pending retries are removed first, so a delayed loadFbAd cannot run after teardown.
        if (retryHandler != null) {
            retryHandler.removeCallbacksAndMessages(null);
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
		if (adview != null) {
    		adview.destroy();
    	}
      	if (admiddleview != null) {
    		admiddleview.destroy();
      	}
	}

	protected AdRequest getAdRequest() {
		// Every request is tagged for child-directed treatment and carries the
		// is_designed_for_families extra for the AdMob adapter.
		Bundle extras = new Bundle();
		extras.putBoolean("is_designed_for_families", true);
		return new AdRequest.Builder() 
				.addNetworkExtrasBundle(AdMobAdapter.class, extras) 
				.tagForChildDirectedTreatment(true) 
				.build(); 
	}
	
	private int getBannerType(int limitHeight, int designHeight) {
		float screenHeight = mAct.getResources().getDisplayMetrics().heightPixels;
		int smartBannerHeight = AdSize.SMART_BANNER.getHeightInPixels(mAct);
		int bannerHeight = AdSize.BANNER.getHeightInPixels(mAct);
		// The scale converts limitHeight from design units to screen pixels. For example, a 1920
		// px screen with designHeight 960 gives a scale of 2, so a limit of 80 becomes 160 px. A
		// 168 px smart banner would then not fit, but a 150 px standard banner would, so the
		// result is 2. With designHeight 0 the float scale is infinite, so any positive limit
		// yields 1.
		float scale = screenHeight / designHeight;

		return (smartBannerHeight <= limitHeight * scale ? 1 : (bannerHeight <= limitHeight * scale ? 2 : 0)); 
	}

	class BannerAdListener extends AdListener {
		@Override
		public void onAdLoaded() {
			super.onAdLoaded();
			// Once loaded, the banner is raised above the content views that were added before it.
			adview.bringToFront();
		}
		
		@Override
		public void onAdFailedToLoad(int error) {
			System.out.println("onAdFailedToLoad" + error);
		}
	}
	
	class MiddleAdListener extends AdListener {
		@Override
		public void onAdClosed() {
			super.onAdClosed();
			if (adListenerMiddle != null) adListenerMiddle.adClosed();
		}

		@Override
		public void onAdFailedToLoad(int error) {
			super.onAdFailedToLoad(error);
			if (adListenerMiddle != null) adListenerMiddle.adFailedToLoad();
		}

		@Override
		public void onAdLeftApplication() {
			super.onAdLeftApplication();
			if (adListenerMiddle != null) adListenerMiddle.adLeftApplication();
		}

		@Override
		public void onAdLoaded() {
			super.onAdLoaded();
			// Recording the load stops the show methods from requesting the middle ad again.
			bMiddleLoaded = true;
			admiddleview.bringToFront();
			if (adListenerMiddle != null) adListenerMiddle.adLoaded();
		}
		
		@Override
		public void onAdOpened() {
			super.onAdOpened();
			if (adListenerMiddle != null) adListenerMiddle.adOpened();
		}
		
	}
		
	class FullAdListener extends AdListener {
		@Override
		public void onAdClosed() {
			super.onAdClosed();
			// After a close, the ad counts as not ready until the reload started here completes.
			bInterAdReady = false;
			fullview.loadAd(getAdRequest());
		}
		
		@Override
		public void onAdLoaded() {
			super.onAdLoaded();
			bInterAdReady = true;
		}
	}

	class ShowAdRunnable implements Runnable {
		@Override
		public void run() {
            // Shows the Facebook interstitial if it has loaded. Otherwise it starts a new Facebook
            // load and falls back to the Google interstitial, which is shown if it has loaded or
            // else reloaded.
            Log.w("msg","C06466 interstitialAd show" +interstitialAd);
            if (interstitialAd != null){
                Log.w("msg","C06466 interstitialAd show" +interstitialAd.isAdLoaded());
                if(interstitialAd.isAdLoaded()) {
                    interstitialAd.setAdListener(new InterstitialAdListener() {


                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            loadFbAd(mAct);
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // After an error, the Facebook reload is retried 2000 ms later on the
                            // handler of the current thread, unless destroy() comes first.
                            retryHandler = new Handler();
                            retryHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadFbAd(mAct);
                                }
                            },2000);

                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                        }
                    });
                    interstitialAd.show();
                }
                else {
                    // This reload only prepares a Facebook ad for a later call; the Google ad is
                    // the one considered now.
                    loadFbAd(mAct);
                    Log.w("msg","C06466" +"EvvoliaAdMob.this.fullview " +fullview);
                    Log.w("msg","C06466" +"EvvoliaAdMob.this.fullview " +(fullview != null && fullview.isLoaded()));
                    if (fullview != null) {

                        if (fullview.isLoaded()) {
                            fullview.show();
                        } else {
                            fullview.loadAd(getAdRequest());
                        }
                    }
                }
            }
            else {
                loadFbAd(mAct);
                Log.w("msg","C06466" +"EvvoliaAdMob.this.fullview " +fullview);
                Log.w("msg","C06466" +"EvvoliaAdMob.this.fullview " +(fullview != null && fullview.isLoaded()));
                if (fullview != null) {
                    if (fullview.isLoaded()) {
                        fullview.show();
                    } else {
                        fullview.loadAd(getAdRequest());
                    }
                }
            }
        }
	}

}

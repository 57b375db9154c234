package app.fragments;

import android.util.Log;
import android.widget.ImageView;

import androidx.viewpager2.widget.ViewPager2;

import kotlin.jvm.internal.Intrinsics;

final public class MainPageChangeCallback extends ViewPager2.OnPageChangeCallback {
    public final DayPagerFragment host;

    public MainPageChangeCallback(DayPagerFragment host) {
        this.host = host;
    }

    @Override
    public final void onPageScrolled(int i, float f, int i2) {
    }

    @Override
    public void onPageSelected(int i) {
        Log.e("=====Selected_Page", String.valueOf(i));
        ImageView getImgView;
        int visibility;

        // Page 0 hides the left button, page 8 hides the right button, and any other page shows
        // both. 8 is View.GONE and 0 is View.VISIBLE. Pages 0 and 8 also show the other button,
        // so a jump by tab leaves exactly one shown.
        if (i != 0) {
            if (i == 8) {
                host.btnImgLeft.setVisibility(0);
                getImgView = host.getBtnImgRight();
                visibility = 8;
            } else {
                ImageView imageView = host.btnImgLeft;
                if (imageView == null) {
                    // A null leftButton throws here, before setVisibility is reached.
                    Intrinsics.throwUninitializedPropertyAccessException("btnImgLeft");
                }
                imageView.setVisibility(0);
                getImgView = host.getBtnImgRight();
                visibility = 0;
            }
        } else {
            host.getBtnImgRight().setVisibility(0);
            getImgView = host.btnImgLeft;
            visibility = 8;
            if (getImgView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnImgLeft");
            }
        }
        getImgView.setVisibility(visibility);
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }
}

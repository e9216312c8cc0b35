/*
 * Second welcome page; it ignores setData's arguments and shows its own title, description and
 * direction-dependent image.
 */
package com.zalnezo.esar.ui.fragments;

import com.zalnezo.esar.R;
import com.zalnezo.esar.utils.ViewUtils;

public class WelcomeSecondFragment extends WelcomeFragment {
    @Override
    public void setData(String title, String desc, int color) {
        // This mirrors the first page: RTL gets image 1, LTR image 2.
        int image = ViewUtils.isRTL()?R.drawable.social_login_image_1:R.drawable.social_login_image_2;
        super.setData(getString(R.string.the_car_pays_itself),getString(R.string.rent_out_a_car),image );
    }
}

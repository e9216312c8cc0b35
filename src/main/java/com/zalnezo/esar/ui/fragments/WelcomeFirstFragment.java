/*
 * First welcome page; it ignores setData's arguments and shows its own title, description and
 * direction-dependent image.
 */
package com.zalnezo.esar.ui.fragments;

import com.zalnezo.esar.R;
import com.zalnezo.esar.utils.ViewUtils;

public class WelcomeFirstFragment extends WelcomeFragment {
    @Override
    public void setData(String title, String desc, int color) {
        // RTL layouts get image 2 and LTR layouts image 1.
        int image = ViewUtils.isRTL()?R.drawable.social_login_image_2:R.drawable.social_login_image_1;
        super.setData(getString(R.string.rent_a_car_anywhere),getString(R.string.find_the_perfect_car),image);
    }
}

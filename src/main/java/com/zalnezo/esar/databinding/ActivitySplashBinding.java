/*
 * Holds the splash screen's five image views as final fields: top, middle and bottom logos plus
 * images named for English and Arabic. The subclass locates them once and passes them to the
 * protected constructor. That constructor first gives the binding component, root and observed
 * field count to ViewDataBinding and then stores each view.
 */
package com.zalnezo.esar.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.zalnezo.esar.R;

/** Hand-written equivalent of what the data binding compiler generates for res/layout/activity_splash.xml. */
public abstract class ActivitySplashBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView splashTopLogo;

    @NonNull
    public final android.widget.ImageView splashMiddleLogo;

    @NonNull
    public final android.widget.ImageView splashBottomLogo;

    @NonNull
    public final android.widget.ImageView splashEsarEnglish;

    @NonNull
    public final android.widget.ImageView splashEsarArabic;

    /**
     * Parameter order matches slots 1 to 5 as the subclass casts them.
     */
    protected ActivitySplashBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.ImageView splashTopLogo,
            android.widget.ImageView splashMiddleLogo,
            android.widget.ImageView splashBottomLogo,
            android.widget.ImageView splashEsarEnglish,
            android.widget.ImageView splashEsarArabic) {
        super(_bindingComponent, _root, _localFieldCount);
        this.splashTopLogo = splashTopLogo;
        this.splashMiddleLogo = splashMiddleLogo;
        this.splashBottomLogo = splashBottomLogo;
        this.splashEsarEnglish = splashEsarEnglish;
        this.splashEsarArabic = splashEsarArabic;
    }

}

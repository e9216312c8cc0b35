/*
 * Wraps every subclass screen in a shared profile frame. onCreate inflates the frame, fixes which
 * parts are shown, wires the WhatsApp icon to log an event and open the chat, and installs the
 * frame through the superclass. The overridden setContentView(id) then inflates subclass layouts
 * into the frame's container. Subclasses must call it after super.onCreate, because the container
 * is only set there.
 */
package com.zalnezo.esar.ui.activities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.zalnezo.esar.R
import com.zalnezo.esar.io.model.Model
import com.zalnezo.esar.utils.firebase.analytics.Analytics
import com.zalnezo.esar.utils.intents.IntentUtil

open class BaseProfileActivity : BaseActivity() {

    var mModel: Model? = Model.getInstance()
    private lateinit var actContent: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        val layout = LayoutInflater.from(this).inflate(R.layout.activity_profile_base, null)
                                                                        as LinearLayout
        actContent = layout.findViewById(R.id.container)
        layout.findViewById<ImageView>(R.id.profile_base_car_image_view).setVisibility(View.GONE)
        layout.findViewById<LinearLayout>(R.id.profile_base_show_hide_linear_layout).setVisibility(
            View.VISIBLE
        )
        layout.findViewById<View>(R.id.profile_base_view_to_show_hide).setVisibility(View.VISIBLE)
        layout.findViewById<ImageView>(R.id.whats_app_iv).setOnClickListener {
            Analytics.logWhatsEvent()
            IntentUtil.openWhatsApp(this)
        }

        // Calls the superclass version directly, because the override below would instead put the
        // frame inside its own container.
        super.setContentView(layout)
    }

    // Inflates the subclass layout into the shared profile frame instead of replacing it
    override fun setContentView(id: Int) {
        val inflater: LayoutInflater =
            (this@BaseProfileActivity.getSystemService(LAYOUT_INFLATER_SERVICE)) as LayoutInflater
        val params = ViewGroup.LayoutParams(
                     ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Inflated against actContent for its layout params, but added with match-width,
        // wrap-height params that replace the root's own. Each call appends another child and
        // replaces nothing.
        val v: View = inflater.inflate(id, actContent, false)
        actContent.addView(v, params)
    }
}

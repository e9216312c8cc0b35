/*
 * Hosts the trip-and-messages fragment and hands it the trip id, chat id, active tab and fragment
 * name that the activity is started with. start packs these values into intent extras. onCreate
 * sets the layout, then getActivityArguments reads the extras back and places the fragment in the
 * container.
 */
package com.zalnezo.esar.ui.presentation.userMessages

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.commit
import com.zalnezo.esar.R
import com.zalnezo.esar.ui.activities.BaseActivity
import com.zalnezo.esar.ui.fragments.TripAndMessagesParentFragment

class UserMessagesActivity : BaseActivity() {

    companion object {
        private const val TRIP_ID = "tripId"
        private const val ACTIVE_TAB = "activeTab"
        private const val CHAT_ID = "chatId"
        private const val FRAGMENT_NAME = "fragmentName"

        /**
         * The extras are written under the same keys that getActivityArguments reads back.
         */
        fun start(context: Context, tripId: Int, activeTab: Int, chatId: Int, fragmentName: String) {
            val placesIntent = Intent(context, UserMessagesActivity::class.java).apply {
                putExtra(TRIP_ID, tripId)
                putExtra(ACTIVE_TAB, activeTab)
                putExtra(CHAT_ID, chatId)
                putExtra(FRAGMENT_NAME, fragmentName)
            }
            context.startActivity(placesIntent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_messages)
        getActivityArguments()
    }

    private fun getActivityArguments() {
        // A missing numeric extra comes back as -1 and a missing name comes back as an empty
        // string. Both pass to the fragment unchanged.
        val tripId = intent.getIntExtra(TRIP_ID, -1)
        val activeTab = intent.getIntExtra(ACTIVE_TAB, -1)
        val chatId = intent.getIntExtra(CHAT_ID, -1)
        val fragmentName = intent.getStringExtra(FRAGMENT_NAME) ?: ""
        val fragment = TripAndMessagesParentFragment().apply {
            // The bundle uses snake_case keys instead of the extra names. For example, the tripId
            // extra is stored as trip_id.
            arguments = Bundle().apply {
                putInt("trip_id", tripId)
                putInt("chat_id", chatId)
                putInt("active_tab", activeTab)
                putString("which_fr", fragmentName)
            }
        }
        supportFragmentManager.commit {
            // replace removes any fragment already in the container before it adds this one.
            replace(R.id.user_messages_container, fragment, null)
        }
    }
}

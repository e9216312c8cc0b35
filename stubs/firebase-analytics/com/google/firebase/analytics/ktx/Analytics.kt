// Stand-in for Firebase Analytics KTX (com.google.firebase.analytics.ktx), which no registry serves
// here: Firebase.analytics gives the one in-memory FirebaseAnalytics stand-in.
package com.google.firebase.analytics.ktx

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase

private val instance = FirebaseAnalytics()

val Firebase.analytics: FirebaseAnalytics
    get() = instance

// Stand-in for the Firebase KTX entry point (com.google.firebase.ktx.Firebase), which no registry
// serves here: only the receiver of extension properties such as Firebase.analytics.
package com.google.firebase.ktx

object Firebase

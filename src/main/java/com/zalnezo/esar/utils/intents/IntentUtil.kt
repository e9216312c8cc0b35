package com.zalnezo.esar.utils.intents

const val WHATS_APP_NUMBER = "+966500000000"

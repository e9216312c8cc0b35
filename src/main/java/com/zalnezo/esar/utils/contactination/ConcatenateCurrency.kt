/*
 * Appends the R.string.sr text, resolved through ctx, after txt with one space between.
 */
package com.zalnezo.esar.utils.contactination

import android.content.Context
import com.zalnezo.esar.R

class ConcatenateCurrency{

    companion object{ @JvmStatic
    fun concatSar(ctx:Context,txt:String):String{
        return "$txt ${ctx.getString(R.string.sr)}"
    }
    }

}

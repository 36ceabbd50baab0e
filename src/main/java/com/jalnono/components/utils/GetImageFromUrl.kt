/*
 * Downloads one image off the main thread and shows it in a RoundImageView. A placeholder assigned
 * before execute is shown first, then the decoded bitmap replaces it.
 */
package com.jalnono.components.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.AsyncTask
import android.util.Log
import com.jalnono.components.items.RoundImageView
import java.net.URL

private class GetImageFromUrl(bmImage: RoundImageView) : AsyncTask<String, Void, Bitmap>() {
    var bmImage: RoundImageView

    lateinit var placeholder: Drawable

    init {
        this.bmImage = bmImage
    }

    override fun onPreExecute() {
        super.onPreExecute()
        // The isInitialized check keeps an unset placeholder from throwing.
        if (::placeholder.isInitialized) bmImage.setImageDrawable(placeholder)
    }

    protected override fun doInBackground(vararg urls: String): Bitmap? {
        // Only the first URL passed to execute is used.
        val urldisplay = urls[0]
        var bitmap: Bitmap? = null
        try {
            val `in` = URL(urldisplay).openStream()
            bitmap = BitmapFactory.decodeStream(`in`)
        } catch (e: Exception) {
            Log.e("Error", e.message ?: e.toString())
            e.printStackTrace()
        }
        return bitmap
    }

    protected override fun onPostExecute(result: Bitmap?) {
        bmImage.setImageBitmap(result)
    }
}
